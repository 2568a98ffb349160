/*
 * Wraps the system ConnectivityManager to report whether the active network is connected, using
 * the Context given at construction.
 */
package com.dalvimex.livres.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckConnection {

	private Context context;

	public CheckConnection(Context c) {
		context = c;
	}

	public boolean verifierconnexion() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both give false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
