/*
 * Model of one news item read from a JSON object: title, date text, photo URL and description.
 * parseCollection turns the web service array into a list of news items.
 */
package com.dalvimex.livres.model;

import com.dalvimex.livres.util.Functions;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One news item of the web service response.
 */
public class News implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String TITRE = "titre";
	public static String DATE = "date";
	public static String PHOTO = "photo";
	public static String DESCRIPTION = "description";

	private String title;
	/** "yyyy-MM-dd HH:mm:ss", as Constants.getDate reads it. */
	private String date;
	private String photo;
	private String description;

	public News(JSONObject json) {
		// Missing or null keys become "", so no getter returns null.
		title = Functions.setAttribute(TITRE, json, "");
		date = Functions.setAttribute(DATE, json, "");
		photo = Functions.setAttribute(PHOTO, json, "");
		description = Functions.setAttribute(DESCRIPTION, json, "");
	}

	public static ArrayList<News> parseCollection(String wsResponse) {
		// Null for empty or non-array responses.
		return Functions.parseCollection(wsResponse, News::new);
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getPhoto() {
		return photo;
	}

	public String getDescription() {
		return description;
	}
}
