/*
 * Model of one book author read from a JSON object; parseCollection turns a web service array into
 * a list of authors.
 */
package com.dalvimex.livres.model;

import com.dalvimex.livres.util.Functions;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One author of a book; type 1 is a main author, any other a secondary one.
 */
public class Auteur implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String ID = "id";
	public static String NAME = "name";
	public static String TYPE = "type";

	private int id;
	private String name;
	private int type;

	public Auteur(JSONObject json) {
		// A missing id or type becomes -1; a type of -1 is not 1, so it counts as secondary.
		id = Functions.setIntAttribute(ID, json, -1);
		name = Functions.setAttribute(NAME, json, "");
		type = Functions.setIntAttribute(TYPE, json, -1);
	}

	public static ArrayList<Auteur> parseCollection(String wsResponse) {
		// Null for empty or non-array responses.
		return Functions.parseCollection(wsResponse, Auteur::new);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
