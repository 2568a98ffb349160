/*
 * Model of one publishing house read from a JSON object: its id, name, logo URL, description,
 * registration details, address, creation date, ISBN, phone, fax and website. Every field except
 * the id is stored as text. The public constants are the JSON keys the constructor reads, and
 * parseCollection turns a web service array into a list of houses through the shared Functions
 * helpers.
 */
package com.dalvimex.livres.model;

import com.dalvimex.livres.util.Functions;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A publishing house; its id is the editeur id of its books.
 */
public class MaisonEdition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys of the web service object, one per field below.
	 */
	public static String ID = "id";
	public static String RAISON_SOCIAL = "raison_social";
	public static String LOGO = "logo";
	public static String DESCRIPTION = "description";
	public static String REGISTRE_COMMERCE = "registre_commerce";
	public static String SIEGE_SOCIAL = "siege_social";
	public static String DATE_CREATION = "date_creation";
	public static String ISBN = "isbn";
	public static String TEL = "tel";
	public static String FAX = "fax";
	public static String SITE_WEB = "site_web";

	private int id;
	private String raisonSocial;
	private String logo;
	private String description;
	private String registreCommerce;
	private String siegeSocial;
	private String dateCreation;
	private String isbn;
	private String tel;
	private String fax;
	private String siteWeb;

	public MaisonEdition(JSONObject json) {
		// Every text field falls back to "" when its key is missing or null, so getters never
		// return null; a missing id becomes -1. A number under a text key comes back as its text,
		// such as 12 becoming "12".
		id = Functions.setIntAttribute(ID, json, -1);
		raisonSocial = Functions.setAttribute(RAISON_SOCIAL, json, "");
		logo = Functions.setAttribute(LOGO, json, "");
		description = Functions.setAttribute(DESCRIPTION, json, "");
		registreCommerce = Functions.setAttribute(REGISTRE_COMMERCE, json, "");
		siegeSocial = Functions.setAttribute(SIEGE_SOCIAL, json, "");
		dateCreation = Functions.setAttribute(DATE_CREATION, json, "");
		isbn = Functions.setAttribute(ISBN, json, "");
		tel = Functions.setAttribute(TEL, json, "");
		fax = Functions.setAttribute(FAX, json, "");
		siteWeb = Functions.setAttribute(SITE_WEB, json, "");
	}

	public static ArrayList<MaisonEdition> parseCollection(String wsResponse) {
		// Null for empty or non-array responses; an element that is not an object ends the list
		// there.
		return Functions.parseCollection(wsResponse, MaisonEdition::new);
	}

	public int getId() {
		return id;
	}

	public String getRaisonSocial() {
		return raisonSocial;
	}

	public String getLogo() {
		return logo;
	}

	public String getDescription() {
		return description;
	}

	public String getRegistreCommerce() {
		return registreCommerce;
	}

	public String getSiegeSocial() {
		return siegeSocial;
	}

	public String getDateCreation() {
		return dateCreation;
	}

	public String getIsbn() {
		return isbn;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getSiteWeb() {
		return siteWeb;
	}
}
