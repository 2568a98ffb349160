/*
 * Adapter that turns a list of MaisonEdition into list rows showing the house name and its logo.
 * The constructor picks the Arabic or the default row layout from the language and sets the
 * placeholder of the shared BitmapManager.INSTANCE. getView reuses rows through a ViewHolder,
 * reshapes and right-aligns Arabic names, and hands logo URLs to BitmapManager for background
 * loading.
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
import com.dalvimex.livres.model.MaisonEdition;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.BitmapManager;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.langageSetting;

import java.util.ArrayList;

/**
 * Lists publishing houses, one row each, showing the name and the logo.
 */
public class MaisonAdapter extends BaseAdapter {

    private Context activity;
    private ArrayList<MaisonEdition> produit;
    /**
     * Static, so every adapter instance uses the inflater of the last one constructed.
     */
    private static LayoutInflater inflater=null;
    private int res;

    public MaisonAdapter(Context a, ArrayList<MaisonEdition> _produit, String langage) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.produit = _produit;
        if(langage==langageSetting.ARABIC_CODE)
        	res = R.layout.ar_maison_item;
        else res = R.layout.maison_item;
        // The placeholder is set on the shared singleton, so it also applies to every other user
        // of BitmapManager.INSTANCE.
        BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_actualite));
    }

    public int getCount() {
        return produit.size();
    }

    public Object getItem(int position) {
        return produit.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and looked up; recycled rows carry their holder in the tag.
        if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(res, parent, false);
                holder.title= (TextView) convertView.findViewById(R.id.title);
                holder.photo= (ImageView) convertView.findViewById(R.id.photo);
                convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        String title=produit.get(position).getRaisonSocial();
        // Gravity is set in both branches because a recycled row keeps the gravity of the name it
        // showed before.
        if(Constants.isArabicText(title))
        {
        	 title=Constants.replaceIntAR(title);
        	 title=ArabicStyle.reshape(activity, title);
        	 holder.title.setGravity(Gravity.RIGHT);
        }
        else
        	holder.title.setGravity(Gravity.LEFT);
        holder.title.setText(title);

        String logo=produit.get(position).getLogo();
        // A logo counts as a URL only when it is non-empty and contains a dot; it is decoded to
        // about 100 by 80 pixels.
        if (logo!=null && logo.length()>0 && logo.contains("."))
        	BitmapManager.INSTANCE.loadBitmap(logo, holder.photo, 100, 80);
        else
        	holder.photo.setImageResource(R.drawable.img_actualite);

        return convertView;
    }

    class ViewHolder{
        ImageView photo;
        TextView title;
    }
}
