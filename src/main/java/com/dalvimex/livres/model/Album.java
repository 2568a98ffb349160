/*
 * Model of an album read from one JSON object: a title plus either a list of video ids or a list
 * of photo URLs, chosen by the isVideo flag at construction. parseCollection builds a list of
 * albums from a web service array, all of the same kind.
 */
package com.dalvimex.livres.model;

import com.dalvimex.livres.util.Functions;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A video album (YouTube video ids) or a photo album (photo URLs).
 */
public class Album implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String TITRE = "titre";
	public static String VIDEOS = "videos";
	public static String PHOTOS = "photos";

	private String title;
	private ArrayList<String> videos;
	private ArrayList<String> photos;

	/**
	 * A video album reads only its videos, a photo album only its photos.
	 */
	public Album(JSONObject json, boolean isVideo) {
		// A missing title becomes "".
		title = Functions.setAttribute(TITRE, json, "");
		// The list not read stays null, as does a missing or malformed list.
		if (isVideo)
			videos = Functions.parseList(json, VIDEOS);
		else
			photos = Functions.parseList(json, PHOTOS);
	}

	public static ArrayList<Album> parseCollection(String wsResponse, final boolean isVideo) {
		// Returns null for empty or invalid responses, as Functions.parseCollection does.
		return Functions.parseCollection(wsResponse, json -> new Album(json, isVideo));
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<String> getVideos() {
		return videos;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}
}
