/*
 * Builds and shows a toast with the custom layout inside its constructor, so creating the object
 * is the whole call.
 */
package com.dalvimex.livres.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvimex.livres.activities.R;

/**
 * Shows the text at once in the app's toast layout.
 */
public class MyToast {

	public MyToast(Context context, String text, int duration) {
		// No parent is given because the toast holds the view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		((TextView) view.findViewById(R.id.msg)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		toast.show();
	}
}
