/*
 * Shared JSON helpers for the models. They read text and number values with defaults, build a
 * typed list from a JSON array through a Factory that each model supplies, and read a list of
 * strings stored under a key. They return defaults or null instead of throwing, and print any
 * parse error.
 */
package com.dalvimex.livres.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the values of a web service JSON object for the models.
 */
public class Functions {

	/**
	 * The value under key as text, or defaultValue itself when the key is missing or null.
	 */
	public static String setAttribute(String key, JSONObject json, String defaultValue) {
		if (json == null || json.isNull(key))
			return defaultValue;
		// optString turns non-text values into text, so a number 12 comes back as "12".
		return json.optString(key, defaultValue);
	}

	/**
	 * The value under key as a number, or defaultValue when it is missing, null or not a number.
	 */
	public static int setIntAttribute(String key, JSONObject json, int defaultValue) {
		if (json == null || json.isNull(key))
			return defaultValue;
		// A numeric string such as "12" is converted to 12 by optInt.
		return json.optInt(key, defaultValue);
	}

	/**
	 * Builds one item per object of a JSON array. Null for null or empty text and for text that
	 * is not a JSON array; an element that is not an object ends the list there.
	 */
	public static <T> ArrayList<T> parseCollection(String wsResponse, Factory<T> factory) {
		if (wsResponse == null || wsResponse.length() == 0)
			return null;
		ArrayList<T> data = null;
		try {
			JSONArray obj = new JSONArray(wsResponse);
			data = new ArrayList<T>();
			for (int i = 0; i < obj.length(); i++)
				data.add(factory.create(obj.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Builds a model from one JSON object.
	 */
	public interface Factory<T> {
		T create(JSONObject json);
	}

	/**
	 * The texts of the array under key, given as an array or as its JSON text; null when the key
	 * is missing or null, or the value is no array.
	 */
	public static ArrayList<String> parseList(JSONObject json, String key) {
		// A JSONArray value comes back from setAttribute as its JSON text and is parsed again
		// here. Example: ["a","b"] gives a list of "a" and "b".
		String value = setAttribute(key, json, null);
		if (value == null)
			return null;
		try {
			JSONArray array = new JSONArray(value);
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++)
				list.add(array.getString(i));
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
