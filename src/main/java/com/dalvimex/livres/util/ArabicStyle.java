/*
 * Helpers for showing Arabic text. reshape swaps Arabic letters for their joined forms with the
 * platform's ICU ArabicShaping, and isArabicSupportByDevice tells whether the release joins
 * letters itself.
 */
package com.dalvimex.livres.util;

import android.content.Context;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Arabic text for screens that can't join its letters themselves.
 */
public class ArabicStyle {

	/**
	 * Gives each Arabic letter its joined presentation form; other characters stay as they are.
	 */
	public static String reshape(Context context, String text) {
		if (text == null)
			return null;
		try {
			// If shaping fails, the input is returned unchanged rather than null.
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			e.printStackTrace();
			return text;
		}
	}

	/**
	 * Releases before Honeycomb don't join Arabic letters.
	 */
	public static boolean isArabicSupportByDevice(Context context) {
		return Constants.isHoneycombOrNewer();
	}
}
