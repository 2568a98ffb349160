/*
 * Model of the presentation screen text: a title and a description read from a single JSON object,
 * not an array as in the other models. parse turns the raw response into one instance.
 */
package com.dalvimex.livres.model;

import com.dalvimex.livres.util.Functions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presentation text of the web service.
 */
public class Presentation {

	public static String TITRE = "titre";
	public static String DESCRIPTION = "description";

	private String titre;
	private String description;

	public Presentation(JSONObject json) {
		// Missing keys become "", so a valid object without them still yields an instance.
		titre = Functions.setAttribute(TITRE, json, "");
		description = Functions.setAttribute(DESCRIPTION, json, "");
	}

	/**
	 * Null for null or empty text, and for text that is not a JSON object.
	 */
	public static Presentation parse(String wsResponse) {
		if (wsResponse == null || wsResponse.length() == 0)
			return null;
		try {
			// Only the JSONObject constructor can throw here; the field reads never do.
			return new Presentation(new JSONObject(wsResponse));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getTitre() {
		return titre;
	}

	public String getDescription() {
		return description;
	}
}
