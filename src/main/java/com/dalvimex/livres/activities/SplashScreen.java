/*
 * Launch screen that shows the splash layout and stores the display width in the static
 * mScreenWidth. After SPLASH_TIME it opens LangageActivity.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: shows the splash, records the screen width, then opens the language choice.
 */
public class SplashScreen extends Activity {

	/** How long the splash shows, in milliseconds. */
	public static final int SPLASH_TIME = 2000;

	/** The screen width in pixels, read by the screens that size their pictures on it. */
	public static int mScreenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Set before anything else starts, so later screens find the width already stored.
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(SplashScreen.this, LangageActivity.class));
				// Finishing removes the splash from the back stack, so Back from the language
				// screen does not return here.
				finish();
			}
		}, SPLASH_TIME);
	}
}
