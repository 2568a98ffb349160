package com.dalvimex.livres.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class langageSetting {

	public static String FRENSH_CODE = "fr";
	public static String ARABIC_CODE = "ar";
	public static String ENGLISH_CODE="en";
	private String langage;
	private SharedPreferences prefs;
	private Context context;
	
	public langageSetting(Context c) {
		super();
		context=c;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getLangage() {
		// Rereads the stored code on every call and falls back to French. The key must match the
		// one in setLangage. Interned, as the screens compare it with == to the codes above.
		langage=prefs.getString("lg", langageSetting.FRENSH_CODE).intern();
		return langage;
	}

	public void setLangage(String langage) {
		this.langage = langage;
		SharedPreferences.Editor ed = prefs.edit();
	    ed.putString("lg", langage);
	    ed.commit();
	}
	
	
}
