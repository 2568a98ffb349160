/*
 * Wraps one background load in a blocking progress dialog. DoTraitemnt shows a non-cancelable
 * dialog, hands onLoadStarted and onLoadFinished to a BackgroundTask, and closes the dialog just
 * before onLoadFinished runs. Each call creates its own dialog and task.
 */
package com.dalvimex.livres.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dalvimex.livres.activities.R;

/**
 * Shows the progress dialog while onLoadStarted runs off the UI thread, then runs onLoadFinished on
 * the UI thread.
 */
public abstract class ProgressTraitment {

	private Context context;

	public ProgressTraitment(Context c) {
		context = c;
	}

	public abstract void onLoadStarted();

	public abstract void onLoadFinished();

	public void DoTraitemnt(String title, String message) {
		// A screen inside the tab host has no window of its own: its dialog goes on the host's.
		Context host = context;
		if (context instanceof Activity && ((Activity) context).getParent() != null)
			host = ((Activity) context).getParent();
		final Dialog dialog = new Dialog(host, R.style.progress_dialog);
		dialog.setContentView(R.layout.progress_dialog);
		dialog.setTitle(title);
		// Not cancelable, so the user cannot close it before the load ends.
		dialog.setCancelable(false);
		dialog.show();

		BackgroundTask task = new BackgroundTask(context) {
			@Override
			public void onLoadStarted() {
				ProgressTraitment.this.onLoadStarted();
			}

			@Override
			public void onLoadFinished() {
				dialog.dismiss();
				ProgressTraitment.this.onLoadFinished();
			}
		};
		task.doWork();
		// No worker started (no connection): nothing will close the dialog.
		if (task.myThread == null)
			dialog.dismiss();
	}
}
