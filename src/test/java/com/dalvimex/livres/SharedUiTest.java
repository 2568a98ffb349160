/*
 * Checks under Robolectric that ProgressTraitment shows a dialog while its work runs, calls
 * onLoadStarted off the main thread and onLoadFinished on it, then dismisses the dialog. It also
 * checks that with no active network it only shows a toast, and that ArabicStyle.reshape maps
 * Arabic letters into presentation forms while leaving Latin text alone. The shared calls list
 * records each callback together with the thread it ran on, so a test can assert both their order
 * and their thread.
 */
package com.dalvimex.livres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalvimex.livres.activities.R;
import com.dalvimex.livres.util.ArabicStyle;
import com.dalvimex.livres.util.ProgressTraitment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The progress dialog and its worker, and Arabic shaping. */
public class SharedUiTest extends AppTestCase {

	/**
	 * Filled only by the callbacks of work(). JUnit 4 builds a fresh test instance per test
	 * method, so the list starts empty in each test.
	 */
	private final List<String> calls = new ArrayList<String>();

	private ProgressTraitment work(Activity activity) {
		return new ProgressTraitment(activity) {
			@Override
			public void onLoadStarted() {
				// The entry is tagged by thread so the test can tell a background call from a
				// main-looper call.
				calls.add(Looper.myLooper() == Looper.getMainLooper() ? "started on UI" : "started");
			}

			@Override
			public void onLoadFinished() {
				calls.add(Looper.myLooper() == Looper.getMainLooper() ? "finished on UI" : "finished");
			}
		};
	}

	@Test
	public void theDialogShowsWhileTheWorkRunsAndIsGoneAfter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The test follows only the dialog and the callbacks, not what the work loads, so empty
		// arguments are enough.
		work(activity).DoTraitemnt("", "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The callbacks arrive from another thread, so the test polls until both are recorded
		// before asserting anything.
		waitFor(() -> calls.size() == 2);
		// Both order and thread matter: the start ran off the main looper and the finish on it.
		assertEquals(List.of("started", "finished on UI"), calls);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void withNoConnectionItToastsAndRunsNeitherCallback() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app is made to see no connection.
		shadowOf(manager).setActiveNetworkInfo(null);
		work(activity).DoTraitemnt("", "");
		// Drains pending main-looper tasks so anything DoTraitemnt posted has run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.no_connection), toastText());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(calls.isEmpty());
	}

	@Test
	public void reshapeJoinsArabicLettersAndLeavesLatinTextAsItWas() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String shaped = ArabicStyle.reshape(activity, "كتاب");
		assertNotEquals("كتاب", shaped);
		// 0xFE70–0xFEFC is the Unicode Arabic Presentation Forms-B block, which holds the joined
		// contextual letter shapes; every char of the result must lie there.
		assertTrue(shaped.chars().allMatch(c -> c >= 0xFE70 && c <= 0xFEFC));
		// Text without Arabic letters, digits included, must come back unchanged.
		assertEquals("Livres 2013", ArabicStyle.reshape(activity, "Livres 2013"));
	}
}
