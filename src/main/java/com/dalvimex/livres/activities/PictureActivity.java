/*
 * Shows the photo URLs of an Album from the launching intent in a Gallery that fills the screen.
 * onCreate copies the URLs into myRemoteImages, sets the placeholder on the shared BitmapManager,
 * and installs an ImageAdapter. That adapter inflates R.layout.album per item and asks
 * BitmapManager to load each URL. Both adapter classes read the outer activity's width, height and
 * URL array, so they depend on onCreate having filled them first. ImageAdapter1 builds plain
 * ImageViews instead and is not installed by onCreate.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvimex.livres.model.Album;
import com.dalvimex.livres.util.BitmapManager;

public class PictureActivity extends Activity {
	/**
	 * The screen width and height are read once in onCreate and used to size each item frame and
	 * each requested bitmap.
	 */
	int width;
	int height;
    private String[] myRemoteImages;
    private Album album;
    int nbphoto;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Display display = getWindowManager().getDefaultDisplay(); 
        width = display.getWidth();  // deprecated
        height = display.getHeight();  // deprecated
        Bundle extras=getIntent().getExtras();
    	// Read before the getIntent check below, so the extras must hold an Album under "album".
    	album =(Album)extras.getSerializable("album");
        // The img_gr placeholder is set on the shared BitmapManager before any load is requested.
        BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(this.getResources(),R.drawable.img_gr));
        if (this.getIntent() != null) {
           
            nbphoto=album.getPhotos().size();
            myRemoteImages=new String[nbphoto];
            // The URLs are copied into a fixed array, so the adapter count does not follow later
            // changes to the album list.
            for(int i=0;i<nbphoto;i++){
            	myRemoteImages[i]=album.getPhotos().get(i);
            }
            
            // The Gallery is created in code and becomes the whole content view, with no layout
            // resource around it.
            Gallery gal = new Gallery(this);
            gal.setAdapter(new ImageAdapter(this));
            setContentView(gal);
           
                
        }


    }

    /**
     * Needs myRemoteImages to be filled before the Gallery first asks for a count.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater = null;
        public ImageAdapter(Context c) {
            mContext = c;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public int getCount() {
             return myRemoteImages.length;
        }

        public Object getItem(int pos) {
            // Returns the URL string at that position.
            return myRemoteImages[pos];
        }

        public long getItemId(int pos) {
            return pos;
        }


        /**
         * A new item is inflated only when there is no convertView to reuse, and its ViewHolder is
         * stored as the view's tag. The URL is bound again on every call, including calls that
         * reuse a view.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi=convertView;
            
            ViewHolder v;
            if(convertView==null) {
                vi = inflater.inflate(R.layout.album, null);
                v=new ViewHolder();
                // Each frame is 10 pixels smaller than the screen in both directions; a 480 x 800
                // screen gives 470 x 790.
                int largeur=width-10;
                int hauteur=height-10;
                
                v.photo = (ImageView)vi.findViewById(R.id.image);
             v.frame=(LinearLayout) vi.findViewById(R.id.contenu);
             // The view was inflated with a null parent, so it gets its Gallery.LayoutParams here.
             v.frame.setLayoutParams(new Gallery.LayoutParams(largeur, hauteur));
             v.frame.setPadding(3, 3, 3, 3);
                vi.setTag(v);
            } else {
                v = (ViewHolder) vi.getTag();
            }
            
                String url=myRemoteImages[position];
                if(url!=null){
                    // The URL is stored as the ImageView's tag before the load is requested.
                    v.photo.setTag(url);
                    // Bitmaps are requested 30 pixels smaller than the screen, so 480 x 800 asks
                    // for 450 x 770.
                    BitmapManager.INSTANCE.loadBitmap(url,v.photo ,width-30,height-30);
                }
                else{
                    // A null entry in the array shows ic_launcher instead of a remote image.
                    v.photo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_launcher));
                }
            
            return vi;
        }
        /* class to gain faster access to view items */
        public class ViewHolder {
            ImageView photo;
            TextView titre;
            TextView date;
            LinearLayout frame;
        }
    }

    /**
     * Adapter loading the remote images directly into plain ImageViews.
     */
    public class ImageAdapter1 extends BaseAdapter {

           private Context myContext;


          public ImageAdapter1(Context c) {

               myContext = c;

         }

          
          public int getCount() {

                 return myRemoteImages.length;

          }

          /**
           * Unlike ImageAdapter.getItem, this returns the position rather than the URL.
           */
          public Object getItem(int position) {

                  return position;

         }

         public long getItemId(int position) {

                   return position;

         }

        /**
         * Builds a new ImageView on every call and ignores convertView. The bitmap is requested at
         * 200 x 200. FIT_CENTER is set after CENTER_CROP, so FIT_CENTER is the scale type that
         * stays. The item is given the full screen size.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

        	ImageView i = new ImageView(myContext);
          i.setAdjustViewBounds(true);

          i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	 i.setPadding(20, 20, 20, 20);
        	BitmapManager.INSTANCE.loadBitmap(myRemoteImages[position], i,200,200);

          		i.setScaleType(ImageView.ScaleType.FIT_CENTER);

        			i.setLayoutParams(new Gallery.LayoutParams(width, height));

          return i;

         }
     /*
      * Returns the scale of the view, depending on its offset from the selected one.
      */
     public float getScale(boolean focused, int offset) {
             /*Formula: 1 / (2 ^ |offset|) */
             return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));

         }

   }
}
