/*
 * Binds a list of News articles to list rows showing title, formatted date and photo. The layout
 * choice keys on the French code: FRENSH_CODE gets article_item and every other language the
 * Arabic row layout. Newly inflated rows get Arabic styling when the language is ARABIC_CODE; each
 * bind then sets the title text and alignment, formats the date through Constants.getDate with the
 * adapter's language, and loads the photo or shows img_actualite.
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
import com.dalvimex.livres.model.News;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.BitmapManager;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.langageSetting;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    
    private Context activity;
    private ArrayList<News> produit;
    /**
     * Static and shared by all instances; each constructor overwrites it.
     */
    private static LayoutInflater inflater=null;
  
    private String langage;
    private int res;

    public NewsAdapter(Context a, ArrayList<News> _produit,String langage) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.produit = _produit;
        this.langage=langage;
        // Any language other than FRENSH_CODE, including an unknown value, selects
        // ar_article_item.
        if(langage==langageSetting.FRENSH_CODE)
        	res=R.layout.article_item;
        else res=R.layout.ar_article_item;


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
        
        // New rows are inflated, styled and cached in a holder; recycled rows reuse the holder
        // from their tag and keep the styling applied when they were created.
        if (convertView == null) {   
        	
        	    holder = new ViewHolder();           	  
                convertView = inflater.inflate(res, parent, false);
                holder.title= (TextView) convertView.findViewById(R.id.title);
                holder.date= (TextView) convertView.findViewById(R.id.date);
                // Applied once per inflated row. The title gravity set here is overwritten on
                // every bind by the Arabic-text check below, so only the text size and the date
                // gravity persist. A language that is neither FRENSH_CODE nor ARABIC_CODE gets the
                // Arabic layout without this styling.
                if(langage==langageSetting.ARABIC_CODE){
                	holder.title.setGravity(Gravity.RIGHT);
                	holder.title.setTextSize(16);
                	holder.date.setGravity(Gravity.RIGHT);}
                holder.photo= (ImageView) convertView.findViewById(R.id.photo);            
                convertView.setTag(holder);         
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
           
        String title=produit.get(position).getTitle();
        // Alignment follows the title's own script rather than the adapter's language, so a
        // non-Arabic title in an Arabic list is left-aligned.
        if(Constants.isArabicText(title))
        {
        	 title=Constants.replaceIntAR(title);
        	 title=ArabicStyle.reshape(activity, title);
        	 holder.title.setGravity(Gravity.RIGHT);
        }
        else
        	holder.title.setGravity(Gravity.LEFT);
        
        holder.title.setText(title);

        // The date is formatted on every bind using the adapter's language.
        holder.date.setText(Constants.getDate(langage,produit.get(position).getDate()));
                        
        // A photo is loaded only when it is non-null, non-empty and contains a dot. Otherwise the
        // placeholder image replaces whatever a recycled row still shows.
        if (produit.get(position).getPhoto()!=null &&  produit.get(position).getPhoto().length()>0 && produit.get(position).getPhoto().contains("."))
        	BitmapManager.INSTANCE.loadBitmap(produit.get(position).getPhoto(), holder.photo, 100, 80);
        else
        	holder.photo.setImageResource(R.drawable.img_actualite);
         
        return convertView;
    }
    
  
    
    /**
     * Caches the photo, title and date views of one row.
     */
    class ViewHolder{

        ImageView photo;
        TextView title;
        TextView date;

    }
}
