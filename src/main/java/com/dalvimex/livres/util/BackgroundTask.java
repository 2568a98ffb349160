package com.dalvimex.livres.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.dalvimex.livres.activities.R;
import com.dalvimex.livres.widgets.MyToast;

/**
 * Runs onLoadStarted on a new thread, then posts onLoadFinished through a Handler bound to the
 * thread that built this object. That thread must be the UI thread.
 */
public abstract class BackgroundTask {

	private Context context;

	public BackgroundTask(Context c) {
		context = c;
	}

	/*
	 * The Handler that gets information back from the worker thread
	 */
	public final Handler uiThreadCallback = new Handler();

	/*
	 * The worker thread currently running, if any.
	 */
	public Thread myThread;

	/**
	 * this method should be called to start the background work.
	 */
	public void doWork() {

		Thread thread = new Thread() {
			public void run() {
				// run the background work
				onLoadStarted();
				// Run the display code back in the UI thread
				uiThreadCallback.post(new Runnable() {
					public void run() {
						// run the display logic in the UI thread.
						onLoadFinished();

					}

				});

			}

		};

		CheckConnection checkConnection = new CheckConnection(context);

		if (checkConnection.verifierconnexion()) {
			// A call made while the previous worker is still alive only interrupts it and starts
			// nothing. The next call starts a new thread.
			if (myThread != null && myThread.isAlive()) {
				myThread.interrupt();// interrupt the running task
				myThread = null;

			} else {
				myThread = thread;
				myThread.start();
			}
		} else {
			// With no connection, neither callback runs.
			new MyToast(context, context.getString(R.string.no_connection),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * runs the background work in the worker thread.
	 */
	abstract public void onLoadStarted();

	/**
	 * called in the UI thread once the worker thread finishes.
	 */
	abstract public void onLoadFinished();

}
