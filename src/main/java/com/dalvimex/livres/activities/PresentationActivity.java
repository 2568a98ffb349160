/*
 * Downloads a presentation text through ProgressTraitment and shows its title and description.
 * onCreate reads the language, sets the layout and calls getPresentation. That method builds the
 * service URL, asks Parser for a Presentation in that language, and calls setViews only when the
 * result is not null. setViews shows text detected as Arabic in a right-aligned TextView, and any
 * other text as HTML in a WebView.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvimex.livres.model.Presentation;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.ProgressTraitment;
import com.dalvimex.livres.util.langageSetting;
import com.dalvimex.livres.webservices.Parser;

public class PresentationActivity extends Activity implements OnClickListener{
		 /**
		  * Stays null until the load sets it; setViews reads it, so it is called only after a
		  * non-null result.
		  */
		 Presentation article;
		 private String langage ="fr";
		    @Override
		    protected void onCreate(Bundle savedInstanceState) 
		    {
		        super.onCreate(savedInstanceState);
		        langageSetting langue=new langageSetting(this);
				// The language is read before the load starts because Parser.getPresentation
				// receives it.
				langage = langue.getLangage();
		        setContentView(R.layout.presentation_layout);
		        getPresentation();
		        
		    }
		    
		    public  void setViews(){
		    	((TextView)this.findViewById(R.id.txt_title)).setText(convertToArabic(article.getTitre()));
		    	// The description is shown only when it is not null and not "", "-1", "0" or
		    	// "null". Otherwise both description views keep their layout state.
		    	if(article.getDescription()!=null && !article.getDescription().equals("") &&  !article.getDescription().equals("-1") && !article.getDescription().equals("0") &&  !article.getDescription().equals("null")){
		    		 // The test here is on the text itself, whereas NewsDetailsActivity tests what
		    		 // the device supports.
		    		 if(Constants.isArabicText(article.getDescription())){
		    		 		((WebView)findViewById(R.id.webview)).setVisibility(View.GONE);
		    		 		((TextView)this.findViewById(R.id.txt_description)).setText(convertToArabic(Html.fromHtml(article.getDescription()).toString()));
		    		 		((TextView)this.findViewById(R.id.txt_description)).setGravity(Gravity.RIGHT);
		    		 		
		    		 	}else{
		    		 		 ((TextView)this.findViewById(R.id.txt_description)).setVisibility(View.GONE);
		    		 		 /******* WebView utilisé ******/
				    		WebView wv=(WebView)findViewById(R.id.webview);
				    		wv.setScrollContainer(false);
				    		wv.setBackgroundColor(Color.TRANSPARENT);
				    	    WebSettings webSettings = wv.getSettings();
		                    // Images referenced in the markup are not fetched from the network,
		                    // and scripts and plugins do not run.
		                    webSettings.setBlockNetworkImage(true);
		                    webSettings.setJavaScriptEnabled(false);
				            webSettings.setPluginsEnabled(false);
				            webSettings.setBuiltInZoomControls(true);
				            webSettings.setSupportZoom(false);
				            // The description follows an opening font tag that sets black text and
				            // is never closed.
				            String htm="<font color='black';font-size: 16px>"+article.getDescription();
				    	    wv.loadDataWithBaseURL(null, htm, "text/html", "UTF-8", null);
		    		 	}
		    		
		    			
		    	}
		    	if(langage == langageSetting.ARABIC_CODE){
		    	   ((ImageView)PresentationActivity.this.findViewById(R.id.tn_logo)).setBackgroundResource(R.drawable.dra_ar);
		    	}
		    }
		    
		    private void getPresentation(){
		    	 new ProgressTraitment(this)
			 	{
			 		@Override
			 		public  void onLoadStarted()
			 		{
			 			// The two string resources are joined as they are, with no separator added
			 			// between them.
			 			String url=PresentationActivity.this.getString(R.string.domain)+PresentationActivity.this.getString(R.string.presentation_ws);
			 			article=Parser.getPresentation(url,langage);
			 		}
			 		@Override
			 		public void onLoadFinished() 
			 		{
			 			// When the parser returns null, setViews is not called and the layout
			 			// keeps its initial content.
			 			if(article!=null){
			 				setViews();
			 			}
			 		}
			 		
			 	}.DoTraitemnt("","");
		    }
		    
		    /**
		     * Text not detected as Arabic is returned unchanged. Detected text has its digits
		     * replaced through replaceIntAR before ArabicStyle.reshape runs.
		     */
		    private String convertToArabic(String str){
		    	if(Constants.isArabicText(str)){
		    		str=Constants.replaceIntAR(str);
		    		str=ArabicStyle.reshape(this, str);
		    	}
		    	return str;
		    }
		    
		    /**
		     * Every view id reaches the default branch, so a click leaves the screen unchanged.
		     */
		    @Override
		    	public void onClick(View v) {
		    		int id=v.getId();
		    		switch (id) {
		    		
		    		default:
		    			break;
		    		}
		    	}
}
