/*
 * Fetches news, a presentation, publishers, albums, books and reviews from a web service. Each
 * static method builds a list of name/value query parameters, runs a WebClient with the GET
 * method, then passes the response string to the matching model class's static parse method. Every
 * method sends the page and language, except getPresentation, which sends only the language.
 * Filters are added only when they differ from a sentinel value. The response is read from the
 * same WebClient after execute, so those two calls must stay in that order.
 */
package com.dalvimex.livres.webservices;

import com.dalvimex.livres.model.Album;
import com.dalvimex.livres.model.Livre;
import com.dalvimex.livres.model.MaisonEdition;
import com.dalvimex.livres.model.News;
import com.dalvimex.livres.model.Presentation;
import com.dalvimex.livres.model.Revue;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.WebClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Parser
{
	/**
	 * Query keys shared by the methods below; every value sent under them is a string.
	 */
	public static final String PAGE = "page";
	public static final String LANGAGE = "lg";
	public static final String KEYWORD = "keyword";
	public static final String LIMIT = "limit";
	public static final String EDITEUR = "editeur_id";
	public static final String AUTEUR = "auteur_id";
	

	
	
	public static ArrayList<News> getNews(String urlString,int page,String lg)
	{
		ArrayList<NameValuePair>  params = new ArrayList<NameValuePair> ();
		// Concatenating with an empty string turns the page number into its decimal text, so page
		// 3 is sent as "3".
		params.add(new BasicNameValuePair(PAGE, page+""));
		params.add(new BasicNameValuePair(LANGAGE, lg));
				
		WebClient task = new WebClient(urlString,params);
		task.execute(Constants.HTTP_METHOD_GET);
		
		return News.parseCollection(task.getStringResponse());
	}

	public static Presentation getPresentation(String urlString, String lg)
	{
		ArrayList<NameValuePair>  params = new ArrayList<NameValuePair> ();
		params.add(new BasicNameValuePair(LANGAGE, lg));
				
		WebClient task = new WebClient(urlString,params);
		task.execute(Constants.HTTP_METHOD_GET);
		
		return Presentation.parse(task.getStringResponse());
	}
	
	
	public static ArrayList<MaisonEdition> getMaisonEdition(String urlString,int page,String lg, String keyword)
	{
		ArrayList<NameValuePair>  params = new ArrayList<NameValuePair> ();
		params.add(new BasicNameValuePair(PAGE, page+""));
		params.add(new BasicNameValuePair(LANGAGE, lg));
		
		// Only a non-empty keyword is sent here, whereas the book and review queries use "-" as
		// their no-filter marker.
		if(!"".equals(keyword))
			params.add(new BasicNameValuePair(KEYWORD, keyword));
				
		WebClient task = new WebClient(urlString,params);
		task.execute(Constants.HTTP_METHOD_GET);
		
		return MaisonEdition.parseCollection(task.getStringResponse());
	}

	public static ArrayList<Album> getAlbums(String urlString,int page,String lg, boolean isVideo)
	{
		ArrayList<NameValuePair>  params = new ArrayList<NameValuePair> ();
		params.add(new BasicNameValuePair(PAGE, page+""));
		params.add(new BasicNameValuePair(LANGAGE, lg));
				
		WebClient task = new WebClient(urlString,params);
		task.execute(Constants.HTTP_METHOD_GET);
		
		// isVideo is not sent to the server; it only tells Album.parseCollection how to read the
		// response.
		return Album.parseCollection(task.getStringResponse(),isVideo);
	}
	
	public static ArrayList<Livre> getLivre(String urlString,int page,String lg, String keyword, int auteur, int editeur)
	{
		ArrayList<NameValuePair>  params = new ArrayList<NameValuePair> ();
		params.add(new BasicNameValuePair(PAGE, page+""));
		params.add(new BasicNameValuePair(LANGAGE, lg));
		
		// -1 marks no author filter; any other id, including 0, is sent, so auteur 12 adds
		// auteur_id=12.
		if(auteur!= -1)
			params.add(new BasicNameValuePair(AUTEUR, auteur+""));
		
		if(editeur!= -1)
			params.add(new BasicNameValuePair(EDITEUR, editeur+""));
		
		// A keyword of "-" means no keyword filter; a null keyword fails this test and, through
		// the string concatenation, is sent as the text null.
		if(!"-".equals(keyword))
			params.add(new BasicNameValuePair(KEYWORD, keyword+""));
				
		WebClient task = new WebClient(urlString,params);
		task.execute(Constants.HTTP_METHOD_GET);
		
		return Livre.parseCollection(task.getStringResponse());
	}
	
	/**
	 * Builds the same query as the six-argument getLivre plus an optional limit, which is left out
	 * when it is -1.
	 */
	public static ArrayList<Livre> getLivre(String urlString,int page,String lg, String keyword, int auteur, int editeur, int limit)
	{
		ArrayList<NameValuePair>  params = new ArrayList<NameValuePair> ();
		params.add(new BasicNameValuePair(PAGE, page+""));
		params.add(new BasicNameValuePair(LANGAGE, lg));
		
		if(auteur!= -1)
			params.add(new BasicNameValuePair(AUTEUR, auteur+""));
		
		if(editeur!= -1)
			params.add(new BasicNameValuePair(EDITEUR, editeur+""));
		
		if(!"-".equals(keyword))
			params.add(new BasicNameValuePair(KEYWORD, keyword+""));
		if(limit != -1)
			params.add(new BasicNameValuePair(LIMIT, limit+""));
		
				
		WebClient task = new WebClient(urlString,params);
		task.execute(Constants.HTTP_METHOD_GET);
		
		return Livre.parseCollection(task.getStringResponse());
	}

	
	public static ArrayList<Revue> getRevue(String urlString,int page,String lg, String keyword, int editeur)
	{
		ArrayList<NameValuePair>  params = new ArrayList<NameValuePair> ();
		params.add(new BasicNameValuePair(PAGE, page+""));
		params.add(new BasicNameValuePair(LANGAGE, lg));
		
		// -1 means no publisher filter; unlike the book queries, no author parameter is ever sent
		// for reviews.
		if(editeur!= -1)
			params.add(new BasicNameValuePair(EDITEUR, editeur+""));
		
		
		
		if(!"-".equals(keyword))
			params.add(new BasicNameValuePair(KEYWORD, keyword+""));

				
		WebClient task = new WebClient(urlString,params);
		task.execute(Constants.HTTP_METHOD_GET);
		
		return Revue.parseCollection(task.getStringResponse());
	}

}
