/*
 * Shows one book passed as the serializable extra "article" and offers jumps to lists of books by
 * the same author or the same publisher. onCreate picks the Arabic or default layout from the
 * saved language, then setViews fills each field through displayData. displayData hides values
 * that look empty together with their label and row, and alternates white and blue backgrounds
 * over the rows it shows. Text detected as Arabic goes through convertToArabic before display. The
 * menu icon opens a two-item dialog that starts LivreActivity with either the first author's id or
 * the publisher's id, the other id set to -1.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvimex.livres.model.Auteur;
import com.dalvimex.livres.model.Livre;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.BitmapManagerArticle;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.langageSetting;
import com.dalvimex.livres.widgets.MyToast;
import com.dalvimex.livres.widgets.ScaleImageView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class LivreDetailsActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in setViews from the intent; the menu handlers read its authors and publisher id later.
	 */
	Livre article;
	private String langage = "fr";
	/**
	 * Flipped by each row displayData shows, so shown rows alternate colours; hidden rows do not
	 * flip it, so if the publisher row is hidden the ISBN row takes the colour the publisher row
	 * would have had.
	 */
	private boolean whiteColor = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		langageSetting setting = new langageSetting(this);
		langage = setting.getLangage();
		if (setting.getLangage() == langageSetting.ARABIC_CODE)
			setContentView(R.layout.livre_details_layout_ar);
		else
			setContentView(R.layout.livre_details_layout);
		setViews();
	}

	public void setViews() {

		// The intent must carry a Livre under "article", as LivreActivity sends on an item click.
		article = (Livre) getIntent().getExtras().getSerializable("article");

		((TextView) findViewById(R.id.txt_title)).setText(convertToArabic(article.getTitre()));

		BitmapManagerArticle.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_launcher));
		
		ScaleImageView photo = (ScaleImageView) findViewById(R.id.photo);
		// Only a non-empty value containing a dot is loaded as an image link, with "thumbnail/"
		// removed: "covers/thumbnail/a.jpg" loads "covers/a.jpg".
		if (article.getCouverture() != null && article.getCouverture().length()>0 && article.getCouverture().contains(".")) {
			String link = article.getCouverture().replace("thumbnail/", "");
			UrlImageViewHelper.setUrlDrawable(photo, link, R.drawable.img_gr);
		} else {
			photo.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_gr));
		}

		// Three cases: an empty description hides both views, Arabic text goes to the TextView
		// with its HTML tags stripped by Html.fromHtml, and anything else is rendered as HTML in
		// the WebView.
		if (TextUtils.isEmpty(article.getDescription())) {
			((WebView) findViewById(R.id.webview)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.txt_description)).setVisibility(View.GONE);
		} else if (Constants.isArabicText(article.getDescription())) {
			((WebView) findViewById(R.id.webview)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.txt_description))
					.setText(convertToArabic(Html.fromHtml(article.getDescription()).toString()));
		} else {
			((TextView) findViewById(R.id.txt_description)).setVisibility(View.GONE);
			WebView wv = (WebView) findViewById(R.id.webview);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.TRANSPARENT);
			WebSettings webSettings = wv.getSettings();
			// Network images, JavaScript and plugins are off, so only the inline HTML text is
			// rendered.
			webSettings.setBlockNetworkImage(true);
			webSettings.setJavaScriptEnabled(false);
			webSettings.setPluginsEnabled(false);
            webSettings.setBuiltInZoomControls(true); 	
			webSettings.setSupportZoom(false);
			// The font tag prefix sets black text, which shows over the transparent background set
			// above.
			String content = "<font color='black';font-size: 16px>"+article.getDescription();
			wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		}

		// The title id is passed as its own label, so an empty-looking title hides the title view
		// and its parent; a shown title also takes the first, white, row colour.
		displayData(R.id.txt_title, article.getTitre(), R.id.txt_title);
		String auteurs = "";		
		String auteursSecondaires = "";
		// Authors of type 1 are listed as main authors and all others as secondary, each name
		// joined with " / ".
		if(article.getAuteurs()!=null){
			for (int i = 0; i < article.getAuteurs().size(); i++) {				
				if(article.getAuteurs().get(i).getType()==1)
					auteurs += " / " + article.getAuteurs().get(i).getName();
				else
					auteursSecondaires += " / " + article.getAuteurs().get(i).getName();
			}
			// substring(2) drops the leading " /": " / A / B" becomes " A / B".
			if(auteurs!="")
				auteurs = auteurs.substring(2);
			if(auteursSecondaires!="")
				auteursSecondaires = auteursSecondaires.substring(2);
			displayData(R.id.txt_auteur, auteurs, R.id._auteur);
			displayData(R.id.txt_auteur_secondaire, auteursSecondaires, R.id._auteur_secondaire);
		}		
		
		displayData(R.id.txt_editor, article.getEditeurName(), R.id._editor);
		displayData(R.id.txt_isbn, article.getIdentifiant(), R.id._isbn);
		
		// Numbers are turned into strings here, so 0 and -1 become "0" and "-1", which displayData
		// hides.
		displayData(R.id.txt_num_edition, ""+article.getNumEdition(), R.id._num_edition);
		displayData(R.id.txt_date_pub, article.getDatePublication(), R.id._date_pub);
		displayData(R.id.txt_collection, article.getCollection(), R.id._collection);
		displayData(R.id.txt_theme, article.getTheme(), R.id._theme);

		String genres = "";
		if(article.getGenres()!=null){
			for (int i = 0; i < article.getGenres().size(); i++) {
				genres += " / " + article.getGenres().get(i);
			}
			if(genres!="")
				genres = genres.substring(2);
			displayData(R.id.txt_genre, genres, R.id._genre);
		}
		
		displayData(R.id.txt_page, ""+article.getNbrPage(), R.id._page);
		displayData(R.id.txt_volume, ""+article.getNbrVolume(), R.id._volume);
		// The joined string always contains " * ", so it never matches a hidden value and this row
		// is always shown, even when both sizes are zero.
		displayData(R.id.txt_dimension, article.getLargeur()+" * "+article.getLongueur(), R.id._dimension);		

		// In Arabic mode every label, including those on hidden rows, gets its Arabic text, right
		// alignment and size 14.
		if (new langageSetting(this).getLangage() == langageSetting.ARABIC_CODE) {
			displayTxt(R.id._auteur, convertToArabic(getString(R.string.authors_ar)));
			displayTxt(R.id._auteur_secondaire, convertToArabic(getString(R.string.secondary_author_ar)));
			displayTxt(R.id._editor, convertToArabic(getString(R.string.editor_ar)));
			displayTxt(R.id._isbn, convertToArabic(getString(R.string.isbn_ar)));
			displayTxt(R.id._num_edition, convertToArabic(getString(R.string.num_edition_ar)));
			displayTxt(R.id._date_pub, convertToArabic(getString(R.string.pub_date_ar)));
			displayTxt(R.id._collection, convertToArabic(getString(R.string.collection_ar)));
			displayTxt(R.id._theme, convertToArabic(getString(R.string.theme_ar)));
			displayTxt(R.id._genre, convertToArabic(getString(R.string.genre_ar)));
			
			displayTxt(R.id._page, convertToArabic(getString(R.string.page_ar)));
			displayTxt(R.id._volume, convertToArabic(getString(R.string.volume_ar)));
			displayTxt(R.id._dimension, convertToArabic(getString(R.string.dimension_ar)));
		}
				
		((ImageView) findViewById(R.id.ic_menu)).setOnClickListener(this);
	}
	
	/**
	 * A value that is null, "", "-1", "0" or "null" hides the label, the value and the value's
	 * parent row; a value that is shown also flips whiteColor.
	 */
	private void displayData(int id, String value, int label){
		TextView txt = ((TextView) findViewById(id));				
		if(value==null || value.equals("") || value.equals("-1") || value.equals("0") || value.equals("null")){
			TextView labeltxt = ((TextView) findViewById(label));
			labeltxt.setVisibility(View.GONE);
			txt.setVisibility(View.GONE);		
			((View) txt.getParent()).setVisibility(View.GONE);
		}else{
			txt.setText(convertToArabic(value));
			// In Arabic, values are right-aligned, except the title.
			if(langage==langageSetting.ARABIC_CODE && txt.getId()!=R.id.txt_title)
				txt.setGravity(Gravity.RIGHT);
			if(whiteColor){
				((View) txt.getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contour_white));
				whiteColor = false;
			}else{
				((View) txt.getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contour_blue));
				whiteColor = true;
			}
		}			
	}

	/**
	 * Sets a label's text, right-aligned at size 14; it is called only for Arabic mode.
	 */
	private void displayTxt(int id, String value) {
		TextView txt = ((TextView) findViewById(id));
		txt.setText(convertToArabic(value));
		txt.setGravity(Gravity.RIGHT);
		txt.setTextSize(14);
	}

	/**
	 * Only text that Constants.isArabicText accepts is changed, through Constants.replaceIntAR and
	 * then ArabicStyle.reshape; other text is returned as it came.
	 */
	private String convertToArabic(String text) {
		if (Constants.isArabicText(text)) {
			text = Constants.replaceIntAR(text);			
			text = ArabicStyle.reshape(LivreDetailsActivity.this, text);
		}
		return text;
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_menu:
			AlertDialog.Builder builder = new AlertDialog.Builder(LivreDetailsActivity.this);
			// Order matters: index 0 is "same author" and index 1 is "same editor", matching the
			// item == 0 test in both handlers.
			final CharSequence[] items = { getString(R.string.same_author), getString(R.string.same_editor) };
			String title = getString(R.string.app_name);
			
			// The Arabic branch differs only in the converted title and item texts; its click
			// handler does the same as the other branch.
			if (new langageSetting(LivreDetailsActivity.this).getLangage() == langageSetting.ARABIC_CODE) {
				title = getString(R.string.app_name_ar);
				CharSequence[] items_ar = { Constants.convertToArabic(getString(R.string.same_author_ar), LivreDetailsActivity.this),
						Constants.convertToArabic(getString(R.string.same_editor_ar), LivreDetailsActivity.this) };
				builder.setTitle(Constants.convertToArabic(title, LivreDetailsActivity.this));
				builder.setItems(items_ar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent intent = new Intent(LivreDetailsActivity.this, LivreActivity.class);
						if (item == 0) {
							if(article.getAuteurs()!=null){
								// Only the first author in the list is used, whatever its type.
								int auteurId = article.getAuteurs().get(0).getId();
								if(auteurId!=-1){
									intent.putExtra(Livre.AUTEURS, auteurId);
									// The other id is sent as -1, so LivreActivity filters by the
									// author alone.
									intent.putExtra(Livre.EDITEUR_ID, -1);
									startActivity(intent);
								}else{
									String Msg = getString(R.string.no_result);
									if(langage == langageSetting.ARABIC_CODE)
										Msg = Constants.convertToArabic(getString(R.string.no_result_ar),LivreDetailsActivity.this);
									new MyToast(LivreDetailsActivity.this, Msg, Toast.LENGTH_SHORT);
								}
							}else{
								String Msg = getString(R.string.no_result);
								if(langage == langageSetting.ARABIC_CODE)
									Msg = Constants.convertToArabic(getString(R.string.no_result_ar),LivreDetailsActivity.this);
								new MyToast(LivreDetailsActivity.this, Msg, Toast.LENGTH_SHORT);
							}
						} else {
							// A publisher id of -1 means there is none, and a toast is shown
							// instead of opening a list.
							int editeurId = article.getEditeurId();
							if(editeurId!=-1){
								intent.putExtra(Livre.AUTEURS, -1);
								intent.putExtra(Livre.EDITEUR_ID, editeurId);
								startActivity(intent);
							}else{
								String Msg = getString(R.string.no_result);
								if(langage == langageSetting.ARABIC_CODE)
									Msg = Constants.convertToArabic(getString(R.string.no_result_ar),LivreDetailsActivity.this);
								new MyToast(LivreDetailsActivity.this, Msg, Toast.LENGTH_SHORT);
							}							
						}
					}
				});
			} else {
				builder.setTitle(title);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent intent = new Intent(LivreDetailsActivity.this, LivreActivity.class);
						if (item == 0) {
							if(article.getAuteurs()!=null){
								int auteurId = article.getAuteurs().get(0).getId();
								if(auteurId!=-1){
									intent.putExtra(Livre.AUTEURS, auteurId);
									intent.putExtra(Livre.EDITEUR_ID, -1);
									startActivity(intent);
								}else{
									String Msg = getString(R.string.no_result);
									if(langage == langageSetting.ARABIC_CODE)
										Msg = Constants.convertToArabic(getString(R.string.no_result_ar),LivreDetailsActivity.this);
									new MyToast(LivreDetailsActivity.this, Msg, Toast.LENGTH_SHORT);
								}
							}else{
								String Msg = getString(R.string.no_result);
								if(langage == langageSetting.ARABIC_CODE)
									Msg = Constants.convertToArabic(getString(R.string.no_result_ar),LivreDetailsActivity.this);
								new MyToast(LivreDetailsActivity.this, Msg, Toast.LENGTH_SHORT);
							}
						} else {
							int editeurId = article.getEditeurId();
							if(editeurId!=-1){
								intent.putExtra(Livre.AUTEURS, -1);
								intent.putExtra(Livre.EDITEUR_ID, editeurId);
								startActivity(intent);
							}else{
								String Msg = getString(R.string.no_result);
								if(langage == langageSetting.ARABIC_CODE)
									Msg = Constants.convertToArabic(getString(R.string.no_result_ar),LivreDetailsActivity.this);
								new MyToast(LivreDetailsActivity.this, Msg, Toast.LENGTH_SHORT);
							}							
						}
					}
				});
			}
			// The dialog shows the same two choices in either language, each opening LivreActivity
			// or showing a "no result" toast.
			AlertDialog alert = builder.create();
			alert.show();
			break;

		default:
			break;
		}

	}
}
