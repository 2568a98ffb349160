/*
 * ImageView that keeps its picture's aspect ratio at the width its parent offers. It reads the
 * drawable or, when there is none, the background, which is what RevueDetailsActivity sets for a
 * missing cover.
 */
package com.dalvimex.livres.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as wide as it is given, as high as its picture's aspect asks at that width.
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable picture = getDrawable() != null ? getDrawable() : getBackground();
		// Without a picture of known size, normal measuring applies.
		if (picture == null || picture.getIntrinsicWidth() <= 0 || picture.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: offered 480 pixels with a 200 by 100 picture, the view is 480 by 240; integer
		// division rounds down.
		setMeasuredDimension(width, width * picture.getIntrinsicHeight() / picture.getIntrinsicWidth());
	}
}
