/*
 * Drives the news tab (tag "1"), NewsDetailsActivity and PresentationActivity in French, English
 * and Arabic. French details show day-first dates in their French block. Arabic ones show
 * year-first dates, reshaped right-aligned text and the Arabic block. An empty answer and a
 * stopped server each end in their own toast. Photos download in the background, so the tests wait
 * for the bitmap's width to tell the downloaded image from the placeholder.
 */
package com.dalvimex.livres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvimex.livres.activities.NewsDetailsActivity;
import com.dalvimex.livres.activities.PresentationActivity;
import com.dalvimex.livres.activities.R;
import com.dalvimex.livres.util.langageSetting;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The news list, a news item's details and the presentation. */
public class NewsTest extends AppTestCase {

	@Test
	public void newsTabShowsAPageAndAPullAddsTheNext() throws Exception {
		Activity news = openTab("fr", "1");
		waitForLoad();
		// The first page has 30 items and the second has 1, which makes 31 rows and switches
		// pulling off.
		assertEquals(30, rows(news));
		pull(news);
		waitFor(() -> rows(news) == 31);
		assertEquals(PullToRefreshBase.Mode.DISABLED, listView(news).getMode());
	}

	@Test
	public void aRecycledRowOfANewsItemWithoutPhotoShowsThePlaceholder() {
		Activity news = openTab("fr", "1");
		waitForLoad();
		// The first item's photo is 120 pixels wide and the second item has none, so the recycled
		// view must fall back to img_actualite.
		ImageView photo = recycleFirstRowForSecond(news, 120);
		assertEquals(R.drawable.img_actualite, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anEmptyAnswerToastsNoResult() {
		Activity news = openTab("en", "1");
		waitForLoad();
		// The catalog has no English news, so the list stays empty and no_result is shown.
		assertEquals(0, rows(news));
		assertEquals(news.getString(R.string.no_result), toastText());
	}

	@Test
	public void theServiceDownToastsErrorLoading() {
		// The server is stopped before the tab opens, so the very first load fails.
		stopServer();
		Activity news = openTab("fr", "1");
		waitForLoad();
		assertEquals(news.getString(R.string.error_loading), toastText());
	}

	@Test
	public void aRowOpensItsDetailsWithTheDateInFrenchOrder() throws Exception {
		Activity news = openTab("fr", "1");
		waitForLoad();
		clickRow(news, 0);
		Intent intent = nextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
		NewsDetailsActivity details = start(intent);
		assertEquals("Salon du livre de Tunis", text(details.getWindow().getDecorView(), R.id.txt_title));
		// The French block reads day-month-year; the Arabic test reads the same date as
		// year-month-day.
		assertEquals("20-04-2013", text(details.getWindow().getDecorView(), R.id.txt_date_fr));
		// linAr holds the Arabic fields and is hidden in French; the Arabic test hides linFr
		// instead.
		assertEquals(View.GONE, details.findViewById(R.id.linAr).getVisibility());
		// The description reaches the webview as HTML, so its bold tag is still present.
		assertTrue(shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<b>29e</b>"));
		// the photo comes from the stand-in, in place of the placeholder
		ImageView photo = (ImageView) details.findViewById(R.id.photo);
		waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 120);
	}

	@Test
	public void arabicNewsAreReshapedRightAlignedWithYearFirstDates() throws Exception {
		Activity news = openTab("ar", "1");
		waitForLoad();
		assertEquals(1, rows(news));
		ListView list = listView(news).getRefreshableView();
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		TextView title = (TextView) row.findViewById(R.id.title);
		// The shown title differs from the raw Arabic text, since reshaping replaces its letters.
		assertNotEquals("معرض تونس الدولي للكتاب", title.getText().toString());
		// 0xFE70 to 0xFEFC is the Unicode block of Arabic Presentation Forms-B, which the reshaped
		// text is made of.
		assertTrue(title.getText().toString().chars().anyMatch(c -> c >= 0xFE70 && c <= 0xFEFC));
		// The mask keeps only the horizontal part of the gravity, so vertical settings do not
		// affect the check.
		assertEquals(Gravity.RIGHT, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		clickRow(news, 0);
		NewsDetailsActivity details = start(nextStartedActivity());
		assertEquals("2013-04-20", text(details.getWindow().getDecorView(), R.id.txt_date_ar));
		assertEquals(View.GONE, details.findViewById(R.id.linFr).getVisibility());
	}

	@Test
	public void theHeaderButtonOpensThePresentation() throws Exception {
		Activity news = openTab("fr", "1");
		waitForLoad();
		// On the news tab the header icon opens the presentation instead of a menu.
		news.findViewById(R.id.ic_menu).performClick();
		Intent intent = nextStartedActivity();
		assertEquals(PresentationActivity.class.getName(), intent.getComponent().getClassName());
		PresentationActivity presentation = start(intent);
		// The presentation loads its text after starting, so its dialog must close before the
		// title is read.
		waitForLoad();
		assertEquals("Le livre tunisien", text(presentation.getWindow().getDecorView(), R.id.txt_title));
		assertTrue(shadowOf((WebView) presentation.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<b>livres</b>"));
		// In French the text goes to the webview and the description view is hidden; the Arabic
		// test reverses both.
		assertEquals(View.GONE, presentation.findViewById(R.id.txt_description).getVisibility());
	}

	@Test
	public void theArabicPresentationShowsItsTextRightAligned() throws Exception {
		// Set directly, because this test builds PresentationActivity without the tab host.
		new langageSetting(RuntimeEnvironment.getApplication()).setLangage("ar");
		PresentationActivity presentation = start(new Intent(RuntimeEnvironment.getApplication(), PresentationActivity.class));
		waitForLoad();
		TextView description = (TextView) presentation.findViewById(R.id.txt_description);
		assertTrue(description.getText().toString().chars().anyMatch(c -> c >= 0xFE70 && c <= 0xFEFC));
		assertEquals(Gravity.RIGHT, description.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(View.GONE, presentation.findViewById(R.id.webview).getVisibility());
	}
}
