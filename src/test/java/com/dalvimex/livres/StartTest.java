/*
 * Drives the app's start-up screens under Robolectric. SplashScreen must start LangageActivity and
 * finish only after SPLASH_TIME milliseconds of main-looper time. Each LangageActivity button
 * stores a language code through langageSetting and starts GlobalActivity. GlobalActivity fills a
 * bar with five tabs tagged "1" to "5", left to right for French and reversed for Arabic, and
 * opens on NewsActivity. Every tab test saves the language before building the host, so the host's
 * setup already sees it. shown() finds the visible tab by matching each tab activity's decor view
 * against the host's content area.
 */
package com.dalvimex.livres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalvimex.livres.activities.AlbumActivity;
import com.dalvimex.livres.activities.GlobalActivity;
import com.dalvimex.livres.activities.LangageActivity;
import com.dalvimex.livres.activities.LivreActivity;
import com.dalvimex.livres.activities.NewsActivity;
import com.dalvimex.livres.activities.R;
import com.dalvimex.livres.activities.SplashScreen;
import com.dalvimex.livres.util.langageSetting;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher, the language choice and the tab host. */
public class StartTest extends AppTestCase {

	@Test
	public void launcherShowsSplashThenLanguageChoice() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// mScreenWidth is static and must already be positive once setup() has returned.
		assertTrue(SplashScreen.mScreenWidth > 0);
		// Nothing may be started before the splash delay has run out.
		assertEquals(null, nextStartedActivity());
		// Advances the main looper clock by exactly the splash delay, which releases the delayed
		// start.
		ShadowLooper.idleMainLooper(SplashScreen.SPLASH_TIME, TimeUnit.MILLISECONDS);
		assertEquals(LangageActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void eachLanguageButtonSavesItsCodeAndOpensTabs() {
		LangageActivity activity = Robolectric.buildActivity(LangageActivity.class).setup().get();
		// buttons and codes are parallel arrays: clicking buttons[i] must save codes[i], e.g.
		// btn_frensh saves "fr".
		int[] buttons = { R.id.btn_arabe, R.id.btn_frensh, R.id.btn_en };
		String[] codes = { "ar", "fr", "en" };
		for (int i = 0; i < buttons.length; i++) {
			// One activity instance takes all three clicks, so each button must still work after
			// an earlier click has already started GlobalActivity.
			activity.findViewById(buttons[i]).performClick();
			assertEquals(codes[i], new langageSetting(activity).getLangage());
			Intent started = nextStartedActivity();
			assertEquals(GlobalActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void frenchTabsInOrderOpenOnNews() {
		// Saved through the application context, so the GlobalActivity built on the next line
		// reads French during its setup.
		new langageSetting(RuntimeEnvironment.getApplication()).setLangage("fr");
		GlobalActivity host = Robolectric.buildActivity(GlobalActivity.class).setup().get();
		ViewGroup bar = (ViewGroup) host.findViewById(R.id.scrolLNavLinearLayout);
		assertEquals(5, bar.getChildCount());
		// In French, child i carries tag i+1, so the tags read 1 to 5 from left to right.
		for (int i = 0; i < 5; i++)
			assertEquals("" + (i + 1), bar.getChildAt(i).getTag());
		// Besides the order, the host must land on the news tab right after setup.
		assertTrue(shown(host) instanceof NewsActivity);
	}

	@Test
	public void arabicTabsReversedOpenOnNews() {
		new langageSetting(RuntimeEnvironment.getApplication()).setLangage("ar");
		GlobalActivity host = Robolectric.buildActivity(GlobalActivity.class).setup().get();
		ViewGroup bar = (ViewGroup) host.findViewById(R.id.scrolLNavLinearLayout);
		// In Arabic the order is mirrored: child 0 has tag 5 and child 4 has tag 1, e.g. i=1 gives
		// 5-1=4.
		for (int i = 0; i < 5; i++)
			assertEquals("" + (5 - i), bar.getChildAt(i).getTag());
		assertTrue(shown(host) instanceof NewsActivity);
	}

	@Test
	public void clickingATabShowsItsScreenInsideTheHost() {
		new langageSetting(RuntimeEnvironment.getApplication()).setLangage("fr");
		GlobalActivity host = Robolectric.buildActivity(GlobalActivity.class).setup().get();
		ViewGroup bar = (ViewGroup) host.findViewById(R.id.scrolLNavLinearLayout);
		// Buttons are found by tag rather than by position, so this lookup does not depend on the
		// language order; tag 2 must show LivreActivity and tag 5 AlbumActivity.
		bar.findViewWithTag("2").performClick();
		assertTrue(shown(host) instanceof LivreActivity);
		bar.findViewWithTag("5").performClick();
		assertTrue(shown(host) instanceof AlbumActivity);
	}

	/** The tab's activity whose window the host's content area shows. */
	private static Activity shown(GlobalActivity host) {
		// The host shows a tab by putting that tab activity's decor view into this layout.
		ViewGroup content = (ViewGroup) host.findViewById(R.id.contentViewLayout);
		// Exactly one child is expected; two would mean an earlier tab's view was never removed.
		assertEquals(1, content.getChildCount());
		// Tab activities are registered in the host's LocalActivityManager under the same ids as
		// the button tags; a tab not yet opened gives null and is skipped.
		for (String tag : new String[] { "1", "2", "3", "4", "5" }) {
			Activity tab = host.getLocalActivityManager().getActivity(tag);
			// Compares identity, so only the window actually on screen counts, not merely a tab
			// that exists.
			if (tab != null && tab.getWindow().getDecorView() == content.getChildAt(0))
				return tab;
		}
		// Null means the shown view belongs to no opened tab, which makes the callers' instanceof
		// checks fail.
		return null;
	}
}
