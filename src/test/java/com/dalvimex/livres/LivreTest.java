/*
 * Drives the books tab (tag "2"), LivreActivity started with author or publisher extras, and
 * LivreDetailsActivity reached from a row click. The adapter's item 0 is the pull-to-refresh
 * header, so both the book helper and clickRow shift indexes by one. Details activities are built
 * from the intent the click produced. The menu tests then check the intent that the details menu
 * sends back to LivreActivity.
 */
package com.dalvimex.livres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.dalvimex.livres.activities.LivreActivity;
import com.dalvimex.livres.activities.LivreDetailsActivity;
import com.dalvimex.livres.activities.R;
import com.dalvimex.livres.model.Livre;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The book list, its suggestions and a book's details. */
public class LivreTest extends AppTestCase {

	private static Livre book(Activity activity, int index) {
		// Adds one for the header at adapter position 0.
		return (Livre) listView(activity).getRefreshableView().getAdapter().getItem(index + 1);
	}

	@Test
	public void booksTabPagesAndAKeywordSearchListsOnlyMatchingBooks() throws Exception {
		Activity books = openTab("fr", "2");
		waitForLoad();
		assertEquals(30, rows(books));
		pull(books);
		// The second page brings three more books, 33 in all, and being short it switches pulling
		// off.
		waitFor(() -> rows(books) == 33);
		assertEquals(PullToRefreshBase.Mode.DISABLED, listView(books).getMode());

		((AutoCompleteTextView) books.findViewById(R.id.autoCompleteTextView)).setText(" Carthage ");
		books.findViewById(R.id.btn_search).performClick();
		waitForLoad();
		assertEquals(2, rows(books));
		for (int i = 0; i < 2; i++)
			assertTrue(book(books, i).getTitre().contains("Carthage"));
		// Ends with a failing search to check that the failed load empties the list.
		reloadFailsAndEmptiesTheList(books, R.id.btn_search);
	}

	@Test
	public void aRecycledRowOfABookWithoutCoverShowsThePlaceholder() {
		Activity books = openTab("fr", "2");
		waitForLoad();
		// The first book's cover is 60 pixels wide and the second book has none, so the reused
		// view must show img_actualite again.
		ImageView cover = recycleFirstRowForSecond(books, 60);
		assertEquals(R.drawable.img_actualite, shadowOf(cover.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theAuthorAndEditorExtrasFilterTheList() throws Exception {
		Intent byAuthor = new Intent(RuntimeEnvironment.getApplication(), LivreActivity.class)
				.putExtra(Livre.AUTEURS, 1).putExtra(Livre.EDITEUR_ID, -1);
		Activity books = start(byAuthor);
		waitForLoad();
		// Seven books have author 1, and each lists that author first.
		assertEquals(7, rows(books));
		for (int i = 0; i < rows(books); i++)
			assertEquals(1, book(books, i).getAuteurs().get(0).getId());

		Intent byEditor = new Intent(RuntimeEnvironment.getApplication(), LivreActivity.class)
				.putExtra(Livre.AUTEURS, -1).putExtra(Livre.EDITEUR_ID, 2);
		Activity editorBooks = start(byEditor);
		waitForLoad();
		// Twelve books belong to publisher 2.
		assertEquals(12, rows(editorBooks));
		for (int i = 0; i < rows(editorBooks); i++)
			assertEquals(2, book(editorBooks, i).getEditeurId());
	}

	@Test
	public void typingFillsTheSuggestions() {
		Activity books = openTab("fr", "2");
		waitForLoad();
		AutoCompleteTextView field = (AutoCompleteTextView) books.findViewById(R.id.autoCompleteTextView);
		field.setText("carthage");
		// Suggestions come from a background request after typing, so the test waits until the
		// adapter holds both titles, in the order the server gives them.
		waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() == 2);
		ListAdapter suggestions = field.getAdapter();
		assertEquals("Histoire de Carthage", suggestions.getItem(0));
		assertEquals("Carthage et Rome", suggestions.getItem(1));
	}

	@Test
	public void detailsAlternateShownRowsAndHideEmptyOnes() throws Exception {
		Activity books = openTab("fr", "2");
		waitForLoad();
		clickRow(books, 0);
		LivreDetailsActivity full = start(nextStartedActivity());
		assertEquals("Albert Memmi", text(full.getWindow().getDecorView(), R.id.txt_auteur).trim());
		assertEquals("Hélé Béji", text(full.getWindow().getDecorView(), R.id.txt_auteur_secondaire).trim());
		// The dimension row joins the two sizes with " * ".
		assertEquals("14 * 21", text(full.getWindow().getDecorView(), R.id.txt_dimension));
		// The shown rows are listed top to bottom; their parents alternate backgrounds, white at
		// even indexes and blue at odd ones.
		int[] rowsInOrder = { R.id.txt_title, R.id.txt_auteur, R.id.txt_auteur_secondaire, R.id.txt_editor, R.id.txt_isbn };
		for (int i = 0; i < rowsInOrder.length; i++)
			assertEquals(i % 2 == 0 ? R.drawable.bg_contour_white : R.drawable.bg_contour_blue,
					shadowOf(((View) full.findViewById(rowsInOrder[i]).getParent()).getBackground()).getCreatedFromResId());

		clickRow(books, 1);
		LivreDetailsActivity sparse = start(nextStartedActivity());
		// The second book lacks these fields, so their whole rows, the parents of the text views,
		// are gone.
		for (int id : new int[] { R.id.txt_isbn, R.id.txt_num_edition, R.id.txt_date_pub, R.id.txt_page, R.id.txt_auteur_secondaire }) {
			assertEquals(View.GONE, ((View) sparse.findViewById(id).getParent()).getVisibility());
		}
		assertEquals(View.VISIBLE, ((View) sparse.findViewById(R.id.txt_editor).getParent()).getVisibility());
		// The publisher row stays visible while the webview is gone.
		assertEquals(View.GONE, sparse.findViewById(R.id.webview).getVisibility());
	}

	@Test
	public void theMenuOpensBooksBySameAuthorOrSameEditor() throws Exception {
		Activity books = openTab("fr", "2");
		waitForLoad();
		clickRow(books, 0);
		Intent details = nextStartedActivity();
		for (int item = 0; item < 2; item++) {
			// Each pass builds a new details activity from the same intent and picks one item from
			// its menu.
			LivreDetailsActivity activity = start(details);
			assertEquals(R.drawable.br_plus, shadowOf(((ImageView) activity.findViewById(R.id.ic_menu)).getDrawable()).getCreatedFromResId());
			activity.findViewById(R.id.ic_menu).performClick();
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(menu).clickOnItem(item);
			Intent intent = nextStartedActivity();
			assertEquals(LivreActivity.class.getName(), intent.getComponent().getClassName());
			// Item 0 asks for books by author 1 with the publisher filter off; item 1 asks for
			// publisher 1 with the author filter off.
			assertEquals(item == 0 ? 1 : -1, intent.getIntExtra(Livre.AUTEURS, 0));
			assertEquals(item == 0 ? -1 : 1, intent.getIntExtra(Livre.EDITEUR_ID, 0));
		}
	}

	@Test
	public void aBookWithNoAuthorToastsNoResult() throws Exception {
		// A title alone leaves the author list null, as DataTest shows.
		Livre book = Livre.parseCollection("[{\"titre\":\"Sans auteur\"}]").get(0);
		// The book is passed under the "article" key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivreDetailsActivity.class).putExtra("article", book);
		LivreDetailsActivity activity = start(intent);
		activity.findViewById(R.id.ic_menu).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// With no author, the first menu item starts nothing and shows no_result.
		assertEquals(null, nextStartedActivity());
		assertEquals(activity.getString(R.string.no_result), toastText());
	}
}
