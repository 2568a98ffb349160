/*
 * Shows the details of one Revue. It picks the default or the Arabic layout from the language
 * setting, reads the Revue from the intent, loads its cover, then fills each labelled row through
 * displayData. displayData hides rows whose value is empty or a value such as "-1" or "0", and
 * gives shown rows alternating white and blue backgrounds through the shared whiteColor flag. The
 * order of calls in setViews therefore decides the colours. Arabic values are reshaped by
 * convertToArabic before display.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalvimex.livres.model.Revue;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.langageSetting;
import com.dalvimex.livres.widgets.ScaleImageView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * Shows one Revue received as the serializable extra "article"; empty rows are hidden.
 */
public class RevueDetailsActivity extends Activity {

	Revue article;
	private String langage = "fr";
	/**
	 * True when the next shown row takes the white background; only rows that are displayed flip
	 * it.
	 */
	private boolean whiteColor = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		langage = new langageSetting(this).getLangage();
		if (langage == langageSetting.ARABIC_CODE)
			setContentView(R.layout.revue_detail_layout_ar);
		else
			setContentView(R.layout.revue_detail_layout);
		setViews();
	}

	public void setViews() {
		// Requires the "article" extra set by the caller; without extras this call fails.
		article = (Revue) getIntent().getExtras().getSerializable("article");

		ScaleImageView photo = (ScaleImageView) findViewById(R.id.photo);
		// A cover counts as present only when its text contains a dot. UrlImageViewHelper shows
		// img_gr until the download ends, and the "thumbnail/" segment is removed from the URL
		// before loading.
		if (article.getCouverture() != null && article.getCouverture().contains("."))
			UrlImageViewHelper.setUrlDrawable(photo, article.getCouverture().replace("thumbnail/", ""), R.drawable.img_gr);
		else
			photo.setBackgroundResource(R.drawable.img_gr);

		// Order matters for the alternating backgrounds: only rows that are shown flip whiteColor.
		displayData(R.id.txt_title, article.getTitre(), R.id.txt_title, 0);
		displayData(R.id.txt_fondateur, article.getFondateur(), R.id._fondateur, R.string.fondateur_ar);
		displayData(R.id.txt_directeur, article.getDirecteur(), R.id._directeur, R.string.directeur_ar);
		displayData(R.id.txt_imprimerie, article.getImprimerie(), R.id._imprimerie, R.string.imprimerie_ar);
		displayData(R.id.txt_distributeur, article.getDistributeur(), R.id._distributeur, R.string.distributeur_ar);
		displayData(R.id.txt_adresse, article.getAdresse(), R.id._adresse, R.string.adresse_ar);
		displayData(R.id.txt_serie, article.getSerie(), R.id._serie, R.string.serie_ar);
		displayData(R.id.txt_date_debut, article.getDateDebut(), R.id._date_debut, R.string.date_debut_ar);
		displayData(R.id.txt_date_fin, article.getDateFin(), R.id._date_fin, R.string.date_fin_ar);
		displayData(R.id.txt_prix, article.getPrix(), R.id._prix, R.string.prix_ar);
		displayData(R.id.txt_abonnement, article.getAbonnement(), R.id._abonnement, R.string.abonnement_ar);
	}

	/**
	 * An absent value ("", "-1", "0", "null" or null) hides the label, the value and their row. A
	 * shown row takes the next of the alternating backgrounds and, in Arabic, its Arabic label.
	 */
	private void displayData(int id, String value, int label, int arabicLabel) {
		TextView txt = (TextView) findViewById(id);
		// The value's parent view is treated as its row; the label is found by its own id and
		// hidden separately.
		View row = (View) txt.getParent();
		// Example: a price of "0" or a date of "null" hides the whole row and leaves whiteColor
		// unchanged.
		if (value == null || value.equals("") || value.equals("-1") || value.equals("0") || value.equals("null")) {
			findViewById(label).setVisibility(View.GONE);
			txt.setVisibility(View.GONE);
			row.setVisibility(View.GONE);
			return;
		}
		txt.setText(convertToArabic(value));
		// Example: title shown on white, fondateur hidden, directeur shown, so directeur gets the
		// blue background.
		row.setBackgroundResource(whiteColor ? R.drawable.bg_contour_white : R.drawable.bg_contour_blue);
		whiteColor = !whiteColor;
		// The title is left out here because it passes 0 as its Arabic label, which getString
		// could not resolve.
		if (langage == langageSetting.ARABIC_CODE && id != R.id.txt_title) {
			txt.setGravity(Gravity.RIGHT);
			TextView labelTxt = (TextView) findViewById(label);
			labelTxt.setText(convertToArabic(getString(arabicLabel)));
			labelTxt.setGravity(Gravity.RIGHT);
		}
	}

	private String convertToArabic(String str) {
		// Only text recognised as Arabic is changed; replaceIntAR runs first and reshaping works
		// on its output.
		if (Constants.isArabicText(str)) {
			str = Constants.replaceIntAR(str);
			str = ArabicStyle.reshape(this, str);
		}
		return str;
	}
}
