/*
 * Drives the publishers tab (tag "4") the same way as the books tab: paging by pull, keyword
 * search, suggestions while typing, and MaisonDetailsActivity reached from a row click. The
 * details menu sends LivreActivity the publisher's id with the author filter off. In Arabic the
 * detail labels go through ArabicStyle.reshape.
 */
package com.dalvimex.livres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.dalvimex.livres.activities.LivreActivity;
import com.dalvimex.livres.activities.MaisonDetailsActivity;
import com.dalvimex.livres.activities.R;
import com.dalvimex.livres.model.Livre;
import com.dalvimex.livres.model.MaisonEdition;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The publisher list, its suggestions and a publisher's details. */
public class MaisonTest extends AppTestCase {

	@Test
	public void publishersTabPagesAndAKeywordSearchNarrowsTheList() throws Exception {
		Activity publishers = openTab("fr", "4");
		waitForLoad();
		assertEquals(30, rows(publishers));
		pull(publishers);
		// The second page holds one more publisher, 31 in all.
		waitFor(() -> rows(publishers) == 31);
		((AutoCompleteTextView) publishers.findViewById(R.id.autoCompleteTextView)).setText("sud");
		publishers.findViewById(R.id.btn_search).performClick();
		waitForLoad();
		assertEquals(1, rows(publishers));
		// Adapter position 1 is the first row after the header.
		MaisonEdition found = (MaisonEdition) listView(publishers).getRefreshableView().getAdapter().getItem(1);
		assertEquals("Sud Éditions", found.getRaisonSocial());
		// The failing search must empty the list of the one publisher it found.
		reloadFailsAndEmptiesTheList(publishers, R.id.btn_search);
	}

	@Test
	public void typingFillsTheSuggestions() {
		Activity publishers = openTab("fr", "4");
		waitForLoad();
		AutoCompleteTextView field = (AutoCompleteTextView) publishers.findViewById(R.id.autoCompleteTextView);
		field.setText("alif");
		// The suggestion arrives from a background request, so the test waits for it.
		waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() == 1);
		assertEquals("Alif Éditions", field.getAdapter().getItem(0));
	}

	@Test
	public void detailsHideEmptyRowsAndTheMenuOpensThePublishersBooks() throws Exception {
		Activity publishers = openTab("fr", "4");
		waitForLoad();
		// The second publisher has a seat address but no register, ISBN, fax, web address or
		// description, so those rows are hidden.
		clickRow(publishers, 1);
		MaisonDetailsActivity details = start(nextStartedActivity());
		assertEquals("79 rue de Palestine, Tunis", text(details.getWindow().getDecorView(), R.id.txt_siege));
		for (int id : new int[] { R.id.txt_registre, R.id.txt_isbn, R.id.txt_fax, R.id.txt_web })
			assertEquals(View.GONE, ((View) details.findViewById(id).getParent()).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.txt_description).getVisibility());

		details.findViewById(R.id.ic_menu).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = nextStartedActivity();
		assertEquals(LivreActivity.class.getName(), intent.getComponent().getClassName());
		// The publisher clicked has id 2, and -1 switches the author filter off.
		assertEquals(2, intent.getIntExtra(Livre.EDITEUR_ID, 0));
		assertEquals(-1, intent.getIntExtra(Livre.AUTEURS, 0));
	}

	@Test
	public void arabicDetailsShowArabicLabels() throws Exception {
		Activity publishers = openTab("ar", "4");
		waitForLoad();
		clickRow(publishers, 0);
		MaisonDetailsActivity details = start(nextStartedActivity());
		String label = text(details.getWindow().getDecorView(), R.id._siege);
		// The view holds the reshaped form of siege_social_ar, not the raw resource text.
		assertEquals(com.dalvimex.livres.util.ArabicStyle.reshape(details, details.getString(R.string.siege_social_ar)), label);
		// The Arabic details show the same br_plus menu icon.
		assertEquals(R.drawable.br_plus, shadowOf(((ImageView) details.findViewById(R.id.ic_menu)).getDrawable()).getCreatedFromResId());
	}
}
