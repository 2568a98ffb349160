/*
 * Holds one periodical record as strings taken from JSON, plus the id and name of its publisher
 * read from a nested object. parseCollection turns a JSON array string into a list by handing each
 * element to the JSONObject constructor, which copies every field through Functions.setAttribute
 * using the public key constants. Instances implement Serializable, and every field is a plain
 * string or an int.
 */
package com.dalvimex.livres.model;

import com.dalvimex.livres.util.Functions;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Revue implements Serializable {

	/**
	 * Each public string below is the JSON key its matching field is read from; they are non-final
	 * statics, so reassigning one changes every later parse.
	 */
	public static String IDENTIFIANT = "identifiant";

	public static String TITRE = "titre";

	public static String FONDATEUR = "fondateur";

	public static String DIRECTEUR = "directeur";

	public static String REMARQUE = "remarque";

	public static String IMPRIMERIE = "imprimerie";

	public static String DISTRIBUTEUR = "distributeur";

	public static String SERIE = "serie";

	public static String ADRESSSE = "adresse";

	public static String TEL = "tel";

	public static String FAX = "fax";

	public static String EMAIL = "email";

	public static String PERIODE = "periode";

	public static String DATE_DEBUT = "date_debut";

	public static String DATE_FIN = "date_fin";

	public static String COUVERTURE = "couverture";

	/**
	 * The key string is "longeur", so the JSON must carry that spelling for longueur to be filled;
	 * the constant's name plays no part in the lookup.
	 */
	public static String LONGUEUR = "longeur";

	public static String LARGEUR = "largeur";

	public static String PRIX = "prix";

	public static String ABONNEMENT = "abonnement";
	
	/**
	 * NAME and ID are looked up inside the nested editeur object, not in the top-level record.
	 */
	public static String NAME="name";
	
	public static String ID="id";

	public static String LANGUE = "lg";

	private String identifiant;

	private String titre;

	private String fondateur;

	private String directeur;

	private String remarque;

	private String imprimerie;

	private String distributeur;

	private String serie;

	private String adresse;

	private String tel;

	private String fax;

	private String email;

	private String periode;

	private String dateDebut;// DATE_DEBUT

	private String dateFin;// DATE_FIN

	private String couverture;

	private String longueur;

	private String largeur;

	private String prix;

	private String abonnement;

	private String langue;
	
	/**
	 * Stays 0 when no editeur object is parsed; when one is, it takes the id from it, with -1
	 * passed as the third argument to setIntAttribute.
	 */
	private int editeurId;
	
	/**
	 * Null unless the nested editeur object is parsed.
	 */
	private String editeurName;

	

	/**
	 * Leaves every string field null and editeurId at 0; callers fill it through the setters.
	 */
	public Revue() {
		super();
		
	}

	/**
	 * Copies each top-level key into its field, passing an empty string as the third argument to
	 * Functions.setAttribute, then reads editeur as text and parses it as a second JSONObject for
	 * the publisher's id and name.
	 */
	public Revue(JSONObject json) {
		super();

		identifiant=Functions.setAttribute(IDENTIFIANT, json, "");
		titre=Functions.setAttribute(TITRE, json, "");
		fondateur=Functions.setAttribute(FONDATEUR, json, "");
		directeur=Functions.setAttribute(DIRECTEUR, json, "");
		remarque=Functions.setAttribute(REMARQUE, json, "");
		imprimerie=Functions.setAttribute(IMPRIMERIE, json, "");
		distributeur=Functions.setAttribute(DISTRIBUTEUR, json, "");
		serie=Functions.setAttribute(SERIE, json, "");
		adresse=Functions.setAttribute(ADRESSSE, json, "");
		tel=Functions.setAttribute(TEL, json, "");
		fax=Functions.setAttribute(FAX, json, "");
		email=Functions.setAttribute(EMAIL, json, "");
		periode=Functions.setAttribute(PERIODE, json, "");
		dateDebut=Functions.setAttribute(DATE_DEBUT, json, "");
		dateFin=Functions.setAttribute(DATE_FIN, json, "");
		couverture=Functions.setAttribute(COUVERTURE, json, "");
		longueur=Functions.setAttribute(LONGUEUR, json, "");
		largeur=Functions.setAttribute(LARGEUR, json, "");
		prix=Functions.setAttribute(PRIX, json, "");
		abonnement=Functions.setAttribute(ABONNEMENT, json, "");
		langue=Functions.setAttribute(LANGUE, json, "");
		
		String editeur=Functions.setAttribute("editeur", json, "-");
		if(editeur!="-"){
			JSONObject js;
			try {
				// The publisher arrives as a string, so it is parsed again here; if it is not
				// valid JSON the JSONException is printed and editeurId and editeurName keep their
				// defaults, 0 and null, while the rest of the record stays filled.
				js = new JSONObject(editeur);
				editeurId=Functions.setIntAttribute(ID, js, -1);
				editeurName=Functions.setAttribute(NAME, js, "");
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
		}
		


	}

	/**
	 * Returns null when wsResponse is null, empty or not a JSON array, while "[]" gives an empty
	 * list. The list is created before the loop, so a failure on a later element returns the items
	 * already added: for a three-element array whose second element is not an object,
	 * getJSONObject throws at i = 1 and the result holds one Revue.
	 */
	public static ArrayList<Revue> parseCollection(String wsResponse) {
		ArrayList<Revue> data = null;
		if (wsResponse != null && !wsResponse.equals(null)
				&& wsResponse.length() > 0) {
			JSONArray obj;
			try {
				obj = new JSONArray(wsResponse);
				data = new ArrayList<Revue>();
				Revue item;
				JSONObject objI;
				for (int i = 0; i < obj.length(); i++) {
					objI = obj.getJSONObject(i);
					item = new Revue(objI);
					data.add(item);
				}

			} catch (JSONException e) {

				e.printStackTrace();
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

	public String getFondateur() {
		return fondateur;
	}

	public void setFondateur(String fondateur) {
		this.fondateur = fondateur;
	}

	public String getDirecteur() {
		return directeur;
	}

	public void setDirecteur(String directeur) {
		this.directeur = directeur;
	}

	public String getRemarque() {
		return remarque;
	}

	public void setRemarque(String remarque) {
		this.remarque = remarque;
	}

	public String getImprimerie() {
		return imprimerie;
	}

	public void setImprimerie(String imprimerie) {
		this.imprimerie = imprimerie;
	}

	public String getDistributeur() {
		return distributeur;
	}

	public void setDistributeur(String distributeur) {
		this.distributeur = distributeur;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPeriode() {
		return periode;
	}

	public void setPeriode(String periode) {
		this.periode = periode;
	}

	public String getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(String dateDebut) {
		this.dateDebut = dateDebut;
	}

	public String getDateFin() {
		return dateFin;
	}

	public void setDateFin(String dateFin) {
		this.dateFin = dateFin;
	}

	public String getCouverture() {
		return couverture;
	}

	public void setCouverture(String couverture) {
		this.couverture = couverture;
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

	public String getPrix() {
		return prix;
	}

	public void setPrix(String prix) {
		this.prix = prix;
	}

	public String getAbonnement() {
		return abonnement;
	}

	public void setAbonnement(String abonnement) {
		this.abonnement = abonnement;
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

	public String getLangue() {
		return langue;
	}

	public void setLangue(String langue) {
		this.langue = langue;
	}

}
