/*
 * Drives the reviews tab (tag "3") and RevueDetailsActivity. The tests check that the tab hosts
 * RevueActivity and that rows and detail labels follow the stored language, compared by value and
 * not by instance. They also check that an empty field hides its whole row.
 */
package com.dalvimex.livres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dalvimex.livres.activities.R;
import com.dalvimex.livres.activities.RevueActivity;
import com.dalvimex.livres.activities.RevueDetailsActivity;
import com.dalvimex.livres.util.ArabicStyle;

import org.junit.Test;

/** The review list and a review's details. */
public class RevueTest extends AppTestCase {

	@Test
	public void reviewsTabListsAPageAndAPullAddsTheNext() throws Exception {
		Activity reviews = openTab("fr", "3");
		waitForLoad();
		assertEquals(RevueActivity.class, reviews.getClass());
		assertEquals(30, rows(reviews));
		pull(reviews);
		// The second page adds two reviews, 32 in all.
		waitFor(() -> rows(reviews) == 32);
	}

	@Test
	public void aRowOpensItsDetailsWithEmptyRowsHidden() throws Exception {
		Activity reviews = openTab("fr", "3");
		waitForLoad();
		clickRow(reviews, 0);
		Intent intent = nextStartedActivity();
		assertEquals(RevueDetailsActivity.class.getName(), intent.getComponent().getClassName());
		RevueDetailsActivity details = start(intent);
		View root = details.getWindow().getDecorView();
		assertEquals("IBLA", text(root, R.id.txt_title));
		assertEquals("Pères Blancs", text(root, R.id.txt_fondateur));
		assertEquals("1937", text(root, R.id.txt_date_debut));
		// These fields are empty for the first review, so the rows that hold them are gone.
		for (int id : new int[] { R.id.txt_date_fin, R.id.txt_imprimerie, R.id.txt_abonnement })
			assertEquals(View.GONE, ((View) details.findViewById(id).getParent()).getVisibility());
		// French labels come from the resources unchanged, unlike the reshaped Arabic ones.
		assertEquals(details.getString(R.string.fondateur), text(root, R.id._fondateur));
	}

	@Test
	public void aStoredArabicCodeReadBackAsAnotherStringGivesArabicRows() {
		// what the preferences give back after a restart: equal to "ar", not the same instance
		Activity reviews = openTab(new String("ar"), "3");
		waitForLoad();
		ListView list = listView(reviews).getRefreshableView();
		// A freshly inflated row shows which layout the adapter chose for the language.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(row instanceof FrameLayout); // ar_livre_item, not livre_item
	}

	@Test
	public void arabicDetailsShowArabicLabels() throws Exception {
		Activity reviews = openTab("ar", "3");
		waitForLoad();
		clickRow(reviews, 0);
		RevueDetailsActivity details = start(nextStartedActivity());
		View root = details.getWindow().getDecorView();
		// The Arabic end-date label is the reshaped date_fin_ar string.
		assertEquals(ArabicStyle.reshape(details, details.getString(R.string.date_fin_ar)), text(root, R.id._date_fin));
		// The first review has no director, so that row is hidden in Arabic as well.
		assertEquals(View.GONE, ((View) details.findViewById(R.id.txt_directeur).getParent()).getVisibility());
	}
}
