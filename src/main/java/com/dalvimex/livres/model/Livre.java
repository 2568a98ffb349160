/*
 * Holds one book record, built from a JSON object and serializable. The JSON constructor reads
 * each scalar field with a fallback of "" for strings and -1 for ints, then parses the nested
 * publisher and author data. parseCollection turns a JSON array string into a list by running that
 * constructor on each element, and the public constants are the JSON keys those reads use.
 */
package com.dalvimex.livres.model;

import com.dalvimex.livres.util.Functions;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Livre implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Keys of the top-level book object, except EDITEUR_ID and NAME, which are read inside the
	 * nested editeur object.
	 */
	public static String IDENTIFIANT="identifiant";
	public static String TITRE="titre";
	public static String DESCRIPTION="description";
	public static String NUM_EDITION="num_edition";
	public static String COLLECTION="collection";
	public static String DATE_PUBLICATION="date_publication";
	public static String COUVERTURE="couverture";
	public static String NBR_PAGE="nbr_page";
	public static String NBR_VOLUME="nbr_volume";
	public static String LONGUEUR="longeur";
	public static String LARGUEUR="largeur";
	public static String STOCK="stock";
	public static String PRIX_DT="prix_dt";
	public static String PRIX_ER="prix_er";
	public static String THEME="theme";
	public static String FORMAT="format";
	public static String NAME="name";
	public static String EDITEUR_ID="id";
	public static String GENRE="genre";
	public static String AUTEURS="auteur";
	public static String LANGUE="lg";
	
	private String identifiant;
	private String titre;
	private String prixEr;
	private String description;
	/**
	 * -1 is the fallback passed to the JSON reader for this and the other int fields.
	 */
	private int numEdition;
	private String collection;
	private String datePublication;
	private String couverture;
	private int nbrPage;
	private int nbrVolume;
	private String longueur;
	private String largeur;
	private int stock;
	private String prixDT;
	private String theme;
	private ArrayList<String> genres;
	private String format;
	/**
	 * editeurName and editeurId stay null and 0 when no publisher object is parsed.
	 */
	private String editeurName;
	private int editeurId;
	/**
	 * Stays null unless the auteur key yields a value other than the "-" fallback.
	 */
	private ArrayList<Auteur> auteurs;
	private String langue;
	
	/**
	 * Leaves every field at its Java default (null or 0), not at the "" and -1 fallbacks the JSON
	 * constructor uses.
	 */
	public Livre(){
		
	}
	public Livre(JSONObject json){
		identifiant=Functions.setAttribute(IDENTIFIANT, json, "");
		titre=Functions.setAttribute(TITRE, json, "");
		description=Functions.setAttribute(DESCRIPTION, json, "");
		numEdition=Functions.setIntAttribute(NUM_EDITION, json, -1);
		collection=Functions.setAttribute(COLLECTION, json, "");
		datePublication=Functions.setAttribute(DATE_PUBLICATION, json, "");
		couverture=Functions.setAttribute(COUVERTURE, json, "");
		nbrPage=Functions.setIntAttribute(NBR_PAGE, json, -1);
		nbrVolume=Functions.setIntAttribute(NBR_VOLUME, json, -1);
		longueur=Functions.setAttribute(LONGUEUR, json, "");
		largeur=Functions.setAttribute(LARGUEUR, json, "");
		stock=Functions.setIntAttribute(STOCK, json, -1);
		prixDT=Functions.setAttribute(PRIX_DT, json, "");
		prixEr=Functions.setAttribute(PRIX_ER, json, "");
		theme=Functions.setAttribute(THEME, json, "");
		format=Functions.setAttribute(FORMAT, json, "");
		genres=Functions.parseList(json, GENRE);
		langue=Functions.setAttribute(LANGUE, json, "");
		
		// The publisher comes back as a string holding nested JSON; the "-" fallback marks it
		// absent and is checked with a reference comparison against that literal.
		String editeur=Functions.setAttribute("editeur", json, "-");
		JSONObject js=null;
		if(editeur!="-")
		{			
		// If the string is not valid JSON, the exception is printed and the fields keep their
		// defaults: a publisher value of "x" leaves editeurId 0 and editeurName null.
		try {
			js = new JSONObject(editeur);
			editeurId=Functions.setIntAttribute(EDITEUR_ID, js, -1);
			editeurName=Functions.setAttribute(NAME, js, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		// Authors follow the same pattern, with the string handed to Auteur.parseCollection.
		String auteur=Functions.setAttribute(AUTEURS, json, "-");
		if(auteur!="-")
			this.auteurs=Auteur.parseCollection(auteur);
		
	}
	
	/**
	 * Returns null for null or empty input and when the outer array cannot be parsed. "[]" gives
	 * an empty list. If an element fails, the loop stops and the books parsed so far are returned:
	 * for a three-element array whose second element is not an object, the list holds one book.
	 */
	public static ArrayList<Livre> parseCollection(String wsResponse) {
		ArrayList<Livre> data = null;
		Livre livre;
		if (wsResponse != null && !wsResponse.equals(null) && wsResponse.length() > 0){
			try {
				JSONArray obj = new JSONArray(wsResponse);
				// The list is created only after the array parses, so an unparseable response
				// returns null rather than an empty list.
				data = new ArrayList<Livre>();
				for (int i = 0; i < obj.length(); i++)
				{
					JSONObject objI = obj.getJSONObject(i);
					livre=new Livre(objI);
					data.add(livre);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return data;
			}
		}
		return data;
	}

	public String getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNumEdition() {
		return numEdition;
	}

	public void setNumEdition(int numEdition) {
		this.numEdition = numEdition;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getDatePublication() {
		return datePublication;
	}

	public void setDatePublication(String datePublication) {
		this.datePublication = datePublication;
	}

	public String getCouverture() {
		return couverture;
	}

	public void setCouverture(String couverture) {
		this.couverture = couverture;
	}
	public int getNbrPage() {
		return nbrPage;
	}

	public void setNbrPage(int nbrPage) {
		this.nbrPage = nbrPage;
	}

	public int getNbrVolume() {
		return nbrVolume;
	}

	public void setNbrVolume(int nbrVolume) {
		this.nbrVolume = nbrVolume;
	}

	public String getLongueur() {
		return longueur;
	}

	public void setLongueur(String longueur) {
		this.longueur = longueur;
	}

	public String getLargeur() {
		return largeur;
	}

	public void setLargeur(String largeur) {
		this.largeur = largeur;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getPrixDT() {
		return prixDT;
	}

	public void setPrixDT(String prixDT) {
		this.prixDT = prixDT;
	}
	
	public String getPrixEr() {
		return prixEr;
	}

	public void setPrixEr(String prixEr) {
		this.prixEr = prixEr;
	}
	
	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}
	
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getEditeurName() {
		return editeurName;
	}

	public void setEditeurName(String editeurName) {
		this.editeurName = editeurName;
	}

	public int getEditeurId() {
		return editeurId;
	}

	public void setEditeurId(int editeurId) {
		this.editeurId = editeurId;
	}
	public ArrayList<String> getGenres() {
		return genres;
	}

	public void setGenres(ArrayList<String> genres) {
		this.genres = genres;
	}

	public ArrayList<Auteur> getAuteurs() {
		return auteurs;
	}
	public void setAuteurs(ArrayList<Auteur> auteurs) {
		this.auteurs = auteurs;
	}
	public String getLangue() {
		return langue;
	}
	public void setLangue(String langue) {
		this.langue = langue;
	}
	
}
