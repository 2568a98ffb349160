/*
 * Shows one publishing house passed in the intent under "article": its name, logo, description and
 * a series of labelled fields, with Arabic text reshaped and right-aligned when the language
 * setting is Arabic. setViews fills the screen once from onCreate. displayData either fills a
 * field and gives its row the next alternating background, or hides the whole row. whiteColor
 * carries the alternation across calls, so the order of those calls decides the colours. The menu
 * icon opens a dialog whose single entry lists this publisher's books in LivreActivity.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvimex.livres.model.Livre;
import com.dalvimex.livres.model.MaisonEdition;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.BitmapManagerArticle;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.langageSetting;
import com.dalvimex.livres.widgets.ScaleImageView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class MaisonDetailsActivity extends Activity implements View.OnClickListener {

	MaisonEdition article;
	private String langage = "fr";
	private boolean whiteColor = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		langageSetting setting = new langageSetting(this);
		langage = setting.getLangage();

		// The layout is chosen before setViews runs, and every findViewById there uses the same
		// ids whichever layout is loaded.
		if(setting.getLangage()==langageSetting.ARABIC_CODE)
			setContentView(R.layout.maison_details_layout_ar);
		else
			setContentView(R.layout.maison_detail_layout);
		setViews();
	}

	public void setViews() {

		// The starting intent must carry a MaisonEdition under "article", as MaisonActivity puts
		// it.
		article = (MaisonEdition) getIntent().getExtras().getSerializable("article");
		((TextView) findViewById(R.id.txt_title)).setText(convertToArabic(article.getRaisonSocial()));
		
		
		BitmapManagerArticle.INSTANCE.setPlaceholder(BitmapFactory
				.decodeResource(getResources(), R.drawable.ic_launcher));
		ScaleImageView photo = (ScaleImageView) findViewById(R.id.photo);
		// A logo counts only if it is non-empty and contains a dot; otherwise the img_gr drawable
		// is set as the background.
		if (article.getLogo() != null && article.getLogo().length() > 0
				&& article.getLogo().contains(".")) {
			// Every "thumbnail/" segment is removed from the link before loading, and img_gr
			// serves as the placeholder drawable.
			String link = article.getLogo().replace("thumbnail/", "");
			
			UrlImageViewHelper.setUrlDrawable(photo, link,
					R.drawable.img_gr);
		} else {
			photo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.img_gr));
		}
		// The same empty markers that displayData uses ("", "-1", "0", "null") hide both
		// description views.
		if (article.getDescription()!=null && !article.getDescription().equals("") && !article.getDescription().equals("-1") && !article.getDescription().equals("0") && !article.getDescription().equals("null")) {
			// An Arabic description is stripped of HTML and shown as reshaped plain text; any
			// other description is rendered as HTML in the WebView.
			if (Constants.isArabicText(article.getDescription())) {
				((WebView) findViewById(R.id.webview)).setVisibility(View.GONE);
				((TextView) findViewById(R.id.txt_description)).setText(convertToArabic(Html.fromHtml(article.getDescription()).toString()));
			} else {
				((TextView) findViewById(R.id.txt_description))
						.setVisibility(View.GONE);
				WebView wv = (WebView) findViewById(R.id.webview);
				wv.setScrollContainer(false);
				wv.setBackgroundColor(Color.TRANSPARENT);
				WebSettings webSettings = wv.getSettings();
				// The description HTML is rendered with scripts, plugins and network images
				// disabled, so only its text and markup show.
				webSettings.setBlockNetworkImage(true);
				webSettings.setJavaScriptEnabled(false);
				webSettings.setPluginsEnabled(false);
				webSettings.setBuiltInZoomControls(true);
				webSettings.setSupportZoom(false);
				String content = "<font color='black';font-size: 16px>" +  article.getDescription();
				wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			}
		} else {
			((WebView) findViewById(R.id.webview)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.txt_description))
					.setVisibility(View.GONE);
		}

		// The title view is passed as its own label, so an empty name hides the title and its
		// parent. Each shown row flips whiteColor and hidden rows do not: for example, title shown
		// gets white, registre hidden, then siege shown gets blue.
		displayData(R.id.txt_title, article.getRaisonSocial(),R.id.txt_title);
		displayData(R.id.txt_registre, article.getRegistreCommerce(),R.id._registre);
		displayData(R.id.txt_siege, article.getSiegeSocial(),R.id._siege);
		displayData(R.id.txt_date_creation, article.getDateCreation(),R.id._date_creation);
		displayData(R.id.txt_isbn, article.getIsbn(),R.id._isbn);
		displayData(R.id.txt_tel, article.getTel(),R.id._tel);
		displayData(R.id.txt_fax, article.getFax(),R.id._fax);
		displayData(R.id.txt_web, article.getSiteWeb(),R.id._web);
		
		langageSetting setting = new langageSetting(this);
				
		if(setting.getLangage() == langageSetting.ARABIC_CODE)
		{
			// Labels are replaced with their Arabic strings after the values are filled, at size
			// 14 and right-aligned. Only text and style change here, so rows hidden earlier stay
			// hidden.
			displayTxt(R.id._registre,convertToArabic(getString(R.string.registre_commercial_ar)));
			displayTxt(R.id._siege,convertToArabic(getString(R.string.siege_social_ar)));
			displayTxt(R.id._date_creation,convertToArabic(getString(R.string.date_debut_ar)));
			displayTxt(R.id._isbn,convertToArabic(getString(R.string.isbn_ar)));
			displayTxt(R.id._tel,convertToArabic(getString(R.string.tel_ar)));
			displayTxt(R.id._fax,convertToArabic(getString(R.string.fax_ar)));
			displayTxt(R.id._web,convertToArabic(getString(R.string.site_web_ar)));
		}		
		
					
		((ImageView) findViewById(R.id.ic_menu)).setOnClickListener(this);
	}
	
	private void displayData(int id, String value,int label) {
		TextView txt = (TextView) findViewById(id);
		if(value!=null && !value.equals("") && !value.equals("-1") && !value.equals("0") && !value.equals("null"))
		{
			txt.setText(convertToArabic(value));
			// In Arabic, every value except the title is right-aligned.
			if(langage==langageSetting.ARABIC_CODE && txt.getId()!= R.id.txt_title)
				txt.setGravity(Gravity.RIGHT);	
			
			// alternate row backgrounds
			if(whiteColor)
			{
				((View)txt.getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contour_white));
				whiteColor = false;
			}
			else
			{
				((View)txt.getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contour_blue));
				whiteColor = true;
			}	
				
		}			
		else
		{
			// Hides the label, the value and the value's parent row.
			TextView labeltxt = (TextView) findViewById(label);
			labeltxt.setVisibility(View.GONE);	
			txt.setVisibility(View.GONE);
			((View)txt.getParent()).setVisibility(View.GONE);
		}			
	}
	
	private void displayTxt(int id, String value) {
		TextView txt = (TextView) findViewById(id);
		txt.setText(convertToArabic(value));
		txt.setGravity(Gravity.RIGHT);
		txt.setTextSize(14);
	}
			
	/**
	 * Only text detected as Arabic is changed: replaceIntAR runs first, then ArabicStyle.reshape.
	 * Any other text is returned as given.
	 */
	private String convertToArabic(String str) {
		if (Constants.isArabicText(str)) {		
			str = Constants.replaceIntAR(str);
			str = ArabicStyle.reshape(this, str);
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		String title;
		switch (v.getId()) {
		case R.id.ic_menu:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final CharSequence[] items = { getString(R.string.same_editor) };
			title = getString(R.string.app_name);

			// Both branches start LivreActivity the same way, with AUTEURS set to -1 and
			// EDITEUR_ID set to this publisher's id. The Arabic branch only converts the title and
			// entry text. The tapped index is not read, since the list has one entry.
			if (new langageSetting(this).getLangage() == langageSetting.ARABIC_CODE) {
				title = getString(R.string.app_name_ar);
				final CharSequence[] items_ar = { Constants.convertToArabic(
						getString(R.string.same_editor_ar), this) };
				builder.setTitle(Constants.convertToArabic(title, this));
				builder.setItems(items_ar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent intent = new Intent(MaisonDetailsActivity.this,
								LivreActivity.class);
						intent.putExtra(Livre.AUTEURS, -1);  
						intent.putExtra(Livre.EDITEUR_ID, article.getId());     
						startActivity(intent);
					}
				});
			} else {
				builder.setTitle(title);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent intent = new Intent(MaisonDetailsActivity.this,
								LivreActivity.class);
						intent.putExtra(Livre.AUTEURS, -1);  
						intent.putExtra(Livre.EDITEUR_ID, article.getId());     
						startActivity(intent);
					}
				});
			}

			AlertDialog alert = builder.create();
			alert.show();

			break;
		}
	}

}
