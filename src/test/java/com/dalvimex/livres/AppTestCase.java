/*
 * Hosts the app under Robolectric for every screen test. setUpHost switches the SDK-sandbox
 * feature flags off and starts one CatalogServer on first use, kept in a static field until
 * stopServer clears it. The app loads on its own threads, so the helpers run the main looper
 * through waitFor, and waitForLoad counts a load as finished once the latest dialog is gone.
 * openTab sets the language before building GlobalActivity. The list helpers count and click rows
 * past the pull-to-refresh header.
 */
package com.dalvimex.livres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.dalvimex.livres.activities.GlobalActivity;
import com.dalvimex.livres.activities.R;
import com.dalvimex.livres.util.langageSetting;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.CatalogServer;

/**
 * The host the app runs in here: Robolectric, with the web service's stand-in serving the
 * catalog of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Shared by all tests in the JVM; null means no server is running, so the next setUpHost
	 * starts a new one.
	 */
	private static CatalogServer server;

	@Before
	public void setUpHost() throws Exception {
		// LocalActivityManager starts a tab's activity only with the SDK-sandbox activity flag off.
		Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
		flags.setAccessible(true);
		// Swaps the static flag holder by reflection for one that answers false to every flag.
		flags.set(null, new CustomFeatureFlags((name, value) -> false));
		// Starting only when null keeps one server across tests, and brings it back after a test
		// called stopServer.
		if (server == null) {
			server = new CatalogServer(new File("stubs/catalog.json"));
			server.start(CatalogServer.PORT);
		}
	}

	/** Lets the last load finish inside its own test. */
	@After
	public void finishLoads() {
		// Without this wait, a load started by one test could finish during the next and change
		// that test's rows or toasts.
		waitForLoad();
	}

	protected static void stopServer() {
		server.stop();
		server = null;
	}

	/** Runs the main looper until done holds, while the app's workers run. */
	protected static void waitFor(BooleanSupplier done) {
		// The wait is bounded at 20 seconds; after that the test fails instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs what the worker threads posted to the main thread, so results delivered through
			// the looper are visible before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				// Gives the background threads time to run between looper passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the last load's progress dialog is gone. */
	protected static void waitForLoad() {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A null dialog means none was ever shown, which also counts as loaded.
			return dialog == null || !dialog.isShowing();
		});
	}

	protected static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// Gives null when no toast was shown, otherwise the text of the toast view's msg field.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.msg)).getText().toString();
	}

	protected static Intent nextStartedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as the app started it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The class is loaded by the name the intent carries, so T is whatever the caller assigns;
		// a mismatched assignment fails with ClassCastException at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume with this intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the tab host in that language, then the tab of that tag ("1" news … "5" albums). */
	protected static Activity openTab(String langage, String tag) {
		// This must come before the host is built, so that the tab's activity is created in this
		// language.
		new langageSetting(RuntimeEnvironment.getApplication()).setLangage(langage);
		GlobalActivity host = Robolectric.buildActivity(GlobalActivity.class).setup().get();
		ViewGroup bar = (ViewGroup) host.findViewById(R.id.scrolLNavLinearLayout);
		// The navigation buttons are found by tag; clicking one makes the LocalActivityManager
		// start that tab's activity under the same tag, which the next line looks up.
		bar.findViewWithTag(tag).performClick();
		return host.getLocalActivityManager().getActivity(tag);
	}

	/** The list's rows, its pull-to-refresh header aside. */
	protected static int rows(Activity activity) {
		ListView list = listView(activity).getRefreshableView();
		// An unset adapter counts as zero rows. For example, 31 adapter items with one header and
		// no footer give 30 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static PullToRefreshListView listView(Activity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.list_view);
	}

	/** Clicks the list's row at that index, as a tap does (the header stands before it). */
	protected static void clickRow(Activity activity, int index) {
		ListView list = listView(activity).getRefreshableView();
		// With one header, index 0 becomes position 1; the position is passed as both position and
		// id.
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(null, position, position);
	}

	/** Pulls from the end of the list: what the user's pull calls, once the list allows it. */
	@SuppressWarnings("unchecked")
	protected static void pull(Activity activity) throws Exception {
		PullToRefreshListView list = listView(activity);
		// Fails early unless the list is in pull-from-end mode, so a pull is never faked on a list
		// that no longer offers one.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());
		// The listener is private in PullToRefreshBase, so it is read by reflection and called the
		// way the end of a pull gesture calls it.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		field.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) field.get(list)).onRefresh(list);
	}

	/** Clicks that button with the service down: the reload fails, and nothing of the last list stays. */
	protected static void reloadFailsAndEmptiesTheList(Activity activity, int button) {
		// With the server stopped the next request fails; setUpHost starts the server again for
		// the next test.
		stopServer();
		activity.findViewById(button).performClick();
		waitForLoad();
		assertEquals(activity.getString(R.string.error_loading), toastText());
		assertEquals(0, rows(activity));
	}

	/**
	 * Binds the first row, waits for its downloaded image of that width, then binds the same view
	 * to the second row, which has no image: the view that shows it is returned.
	 */
	protected static ImageView recycleFirstRowForSecond(Activity activity, int width) {
		ListView list = listView(activity).getRefreshableView();
		// Binding with a null convert view inflates a fresh row for the first item.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		ImageView photo = (ImageView) row.findViewById(R.id.photo);
		// Waits until the photo holds a bitmap of the expected width, that is, until the
		// downloaded image has replaced the first drawable.
		waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == width);
		// Passing the row back as the convert view makes the adapter reuse it, so the photo view
		// has to drop the first item's image.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
		return photo;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
