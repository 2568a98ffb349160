/*
 * Binds a list of Livre books to list rows, each showing the title and the cover image. The
 * constructor chooses the Arabic or default row layout and sets the shared BitmapManager
 * placeholder. getView recycles rows through a ViewHolder kept in the view tag, right-aligns and
 * reshapes Arabic titles, and loads the cover through BitmapManager or shows img_actualite when
 * the cover string is not usable.
 */
package com.dalvimex.livres.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvimex.livres.activities.R;
import com.dalvimex.livres.model.Livre;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.BitmapManager;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.langageSetting;

import java.util.ArrayList;

public class LivreAdapter extends BaseAdapter {
    
    private Context activity;
    private ArrayList<Livre> produit;
    /**
     * Static and shared by all instances; each constructor overwrites it.
     */
    private static LayoutInflater inflater=null;
    private String langage;
    private int res;

    public LivreAdapter(Context a, ArrayList<Livre> _produit, String langage) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.produit = _produit;
        this.langage=langage;
        // ARABIC_CODE selects ar_livre_item; any other language gets livre_item.
        if(langage==langageSetting.ARABIC_CODE)
        	res = R.layout.ar_livre_item;
        else res = R.layout.livre_item;
        BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_actualite));  
    }

    public int getCount() {
        return produit.size();
    }
    
    
    public Object getItem(int position) {
        return produit.get(position);
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        
        // New rows are inflated and their views cached in a holder; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {       	
                holder = new ViewHolder();
                
                convertView = inflater.inflate(res, parent, false);
                holder.title= (TextView) convertView.findViewById(R.id.title);
                holder.photo= (ImageView) convertView.findViewById(R.id.photo);
             
                convertView.setTag(holder);    
               
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        
        
        String title=produit.get(position).getTitre();
        // Arabic titles get digit replacement and reshaping before display; both gravity branches
        // are needed because a recycled row keeps its previous alignment.
        if(Constants.isArabicText(produit.get(position).getTitre()))
        {
        	 title=Constants.replaceIntAR(title);
        	 title=ArabicStyle.reshape(activity, title);
        	 holder.title.setGravity(Gravity.RIGHT);
        }
        else
        	holder.title.setGravity(Gravity.LEFT);
        
        holder.title.setText(title);
      
        // The cover is loaded only if it is non-null, non-empty and contains a dot; an empty cover
        // string, for example, shows img_actualite.
        if (produit.get(position).getCouverture()!=null && produit.get(position).getCouverture().length()>0 && produit.get(position).getCouverture().contains("."))
        	
        	BitmapManager.INSTANCE.loadBitmap(produit.get(position).getCouverture(), holder.photo, 100, 80);
        else
        	holder.photo.setImageResource(R.drawable.img_actualite);
         
        return convertView;
    }
    
  
    
    /**
     * Holds the title and photo views of one row.
     */
    class ViewHolder{

        ImageView photo;
        TextView title;

    }
}
