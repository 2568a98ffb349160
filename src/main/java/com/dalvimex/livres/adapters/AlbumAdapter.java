/*
 * Binds a list of Album items to list rows: the constructor picks an Arabic or default row layout
 * and sets the shared BitmapManager placeholder, and getView fills each row with the album title
 * and one image. Rows are recycled through a ViewHolder kept in the view tag. In video mode the
 * image URL is built from the first video entry, otherwise the first photo is used, and a row with
 * no usable URL shows the img_actualite drawable.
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
import com.dalvimex.livres.model.Album;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.BitmapManager;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.langageSetting;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {
    
    private Context activity;
    private ArrayList<Album> produit;
    /**
     * Static, so all instances share one inflater; each constructor replaces it with one from its
     * own context.
     */
    private static LayoutInflater inflater=null;
    private String langage;
    /**
     * Chooses the image source in getView: a video thumbnail when true, the first photo when
     * false.
     */
    private boolean isVideo;
    private int res;

    public AlbumAdapter(Context a, ArrayList<Album> _produit, String langage, boolean isVideo) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.produit = _produit;
        this.langage=langage;
        this.isVideo = isVideo;
        BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_actualite));
        // Only ARABIC_CODE selects ar_maison_item; every other language value falls back to
        // maison_item.
        if(langage==langageSetting.ARABIC_CODE)
        	res = R.layout.ar_maison_item;
        else res = R.layout.maison_item;  
    }

    public int getCount() {
        return produit.size();
    }
    
    
    public Object getItem(int position) {
        return produit.get(position);
    }
    
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views cached; otherwise the cached holder is read back from the tag.
        if (convertView == null) {       	
                holder = new ViewHolder();
                
                convertView = inflater.inflate(res, parent, false);
                holder.title= (TextView) convertView.findViewById(R.id.title);
                holder.photo= (ImageView) convertView.findViewById(R.id.photo);
             
                convertView.setTag(holder);    
               
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        String title=produit.get(position).getTitle();
        // Gravity is set in both branches because a recycled row keeps the alignment of the item
        // it showed before.
        if(Constants.isArabicText(title))
        {
        	 title=Constants.replaceIntAR(title);
        	 title=ArabicStyle.reshape(activity, title);
        	 holder.title.setGravity(Gravity.RIGHT);
        }
        else
        	holder.title.setGravity(Gravity.LEFT);
        
        holder.title.setText(title);
        
       	String picture="";
       		
       	if(isVideo)
       	{
       		// With no videos, picture stays empty and the row falls through to the placeholder
       		// below: isVideo true with an empty videos list gives "" and then img_actualite.
       		if(produit.get(position).getVideos()!=null && produit.get(position).getVideos().size()!=0)
       			picture=Constants.VIDEO_THUMBNAIL_URL+produit.get(position).getVideos().get(0)+Constants.DEFAULT_THUMBNAIL;
       	}
       	else if(produit.get(position).getPhotos()!=null && produit.get(position).getPhotos().size()!=0)
       		picture=produit.get(position).getPhotos().get(0);
       	
      
                
        // Setting the drawable in the else branch also clears an image left on a recycled row.
        if (picture!=null && picture.length()>0 && picture.contains("."))
        	 BitmapManager.INSTANCE.loadBitmap(picture, holder.photo, 100, 80);
        else
        	holder.photo.setImageResource(R.drawable.img_actualite);
         
        return convertView;
    }
    
  
    
    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder{

        ImageView photo;
        TextView title;
       

    }
}
