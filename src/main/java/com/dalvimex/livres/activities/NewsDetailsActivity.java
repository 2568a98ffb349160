/*
 * Shows one news item taken from the launching intent: its title, a date row, an optional photo
 * and an optional description. All the work happens in setViews, which onCreate calls once after
 * the layout is set. The stored language decides which date row is shown and which logo is used. A
 * device check decides whether the description is rendered as HTML in a WebView or as plain text
 * in a TextView.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvimex.livres.model.News;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.BitmapManagerArticle;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.langageSetting;

public class NewsDetailsActivity extends Activity{
		 /**
		  * Filled by setViews from the intent extras and null before then.
		  */
		 News article;
		 /**
		  * Starts as "fr" and is replaced by the stored setting at the start of setViews.
		  */
		 private String langage ="fr";
		    /** Called when the activity is first created. */
		    @Override
		    protected void onCreate(Bundle savedInstanceState) 
		    {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.article_details);
		        // Must run after setContentView, because setViews looks up every view by id in the
		        // article_details layout.
		        setViews();
		    }
		    
		    public void setViews(){
		    	langageSetting langue=new langageSetting(this);
				langage = langue.getLangage();
		    	Bundle extras=this.getIntent().getExtras();
		    	// The intent extras must hold a News under the key "article"; with no extras at
		    	// all, getExtras returns null and this line throws.
		    	article=(News)extras.getSerializable("article");
		    	((TextView)this.findViewById(R.id.txt_title)).setText(Constants.convertToArabic(article.getTitle(), this));
		    	
		    	// Exactly one of the two date rows (linAr or linFr) stays visible. In the linAr
		    	// branch the label also goes through Constants.convertToArabic; both branches
		    	// format the date with the current language.
		    	if (langage == langageSetting.ARABIC_CODE){
		    		((LinearLayout)findViewById(R.id.linAr)).setVisibility(View.VISIBLE);
		    		((LinearLayout)findViewById(R.id.linFr)).setVisibility(View.GONE);
		    		((TextView)findViewById(R.id.tvDateCreation_ar)).setText(Constants.convertToArabic(getString(R.string.date_debut_ar), this));
		    		((TextView)findViewById(R.id.txt_date_ar)).setText(Constants.getDate(langage, article.getDate()));
		    	}else{
		    		((LinearLayout)findViewById(R.id.linAr)).setVisibility(View.GONE);
		    		((LinearLayout)findViewById(R.id.linFr)).setVisibility(View.VISIBLE);
		    		((TextView)findViewById(R.id.tvDateCreation_fr)).setText(getString(R.string.date_debut));
		    		((TextView)findViewById(R.id.txt_date_fr)).setText(Constants.getDate(langage, article.getDate()));
		    	}
		    	
		    	// The placeholder is set on the shared singleton, so it also applies to any other
		    	// loads made through BitmapManagerArticle.INSTANCE.
		    	BitmapManagerArticle.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(this.getResources(),R.drawable.img_actualite));
		    	ImageView photo=(ImageView)this.findViewById(R.id.photo);
		    	// A photo is requested only for a non-empty value containing a dot. For example
		    	// "img/a.jpg" is loaded, while "none" is skipped and the ImageView keeps its
		    	// layout content.
		    	if(article.getPhoto()!=null && article.getPhoto().length()>0 && article.getPhoto().contains(".")){
		    		// The requested size keeps a 1.3 ratio: a screen width of 720 asks for 720 x
		    		// 553, since 720/1.3 = 553.8 and the int cast truncates it.
		    		BitmapManagerArticle.INSTANCE.loadBitmap(article.getPhoto(), photo,SplashScreen.mScreenWidth, (int) ((SplashScreen.mScreenWidth)/1.3));
		    	}
		    	// A null or empty description hides both the TextView and the WebView.
		    	if(TextUtils.isEmpty(article.getDescription())){
		    		((TextView)this.findViewById(R.id.txt_description)).setVisibility(View.GONE);
		    	  	((WebView)findViewById(R.id.webview)).setVisibility(View.GONE);
		    		
		    	}else {
			    	WebView wv=(WebView)findViewById(R.id.webview);
			    	// When this check passes, the WebView shows the raw HTML. Otherwise the markup
			    	// is stripped to text for the TextView.
			    	if(ArabicStyle.isArabicSupportByDevice(NewsDetailsActivity.this)){
			    		((TextView)this.findViewById(R.id.txt_description)).setVisibility(View.GONE);
			    		/******* WebView utilisé pour l'arabe   ******/
			    		wv.setScrollContainer(false);
			    		wv.setBackgroundColor(Color.TRANSPARENT);
			    	    WebSettings webSettings = wv.getSettings();
	                    // Images referenced in the description are not fetched from the network,
	                    // and scripts and plugins do not run.
	                    webSettings.setBlockNetworkImage(true);
	                    webSettings.setJavaScriptEnabled(false);
			            webSettings.setPluginsEnabled(false);
			            webSettings.setBuiltInZoomControls(true);
			            webSettings.setSupportZoom(false);
			            // The description follows an opening font tag that sets black text and is
			            // never closed.
			            String htm="<font color='black';font-size: 16px>"+article.getDescription();
			    	    // A null base URL is used, and the string is passed as UTF-8 HTML.
			    	    wv.loadDataWithBaseURL(null, htm, "text/html", "UTF-8", null);
			    	}
			    	else{
			    		// Html.fromHtml turns the markup into plain text before convertToArabic
			    		// runs on it.
			    		wv.setVisibility(View.GONE);
			    		((TextView)this.findViewById(R.id.txt_description)).setText(Constants.convertToArabic(Html.fromHtml(article.getDescription()).toString(), this));
			    	}
		    	}
		    	// Uses the same language test as the date rows to swap in the dra_ar logo.
		    	if(langage == langageSetting.ARABIC_CODE){
		    	   ((ImageView)NewsDetailsActivity.this.findViewById(R.id.tn_logo)).setBackgroundResource(R.drawable.dra_ar);
		    	}
		    }
		    
}
