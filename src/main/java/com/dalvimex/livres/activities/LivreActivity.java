/*
 * Shows a paged list of books from a web service, filtered by a search keyword and optionally by
 * an author or publisher id taken from the launching intent. onCreate wires the views and reads
 * those ids, then getlivres loads page 1 and installs a fresh LivreAdapter over the shared livres
 * list. Pulling past the end runs loadMoreLivres, which fetches the next page and appends it to
 * that same list, so the adapter only needs notifying. A full page of 30 keeps the pull enabled,
 * and a shorter page turns it off. Each text change in the search box starts getSuggestions to
 * refresh the autocomplete entries, and the search button restarts from page 1.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvimex.livres.adapters.LivreAdapter;
import com.dalvimex.livres.model.Livre;
import com.dalvimex.livres.util.ProgressTraitment;
import com.dalvimex.livres.util.langageSetting;
import com.dalvimex.livres.webservices.Parser;
import com.dalvimex.livres.widgets.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class LivreActivity extends Activity implements View.OnClickListener{
	private Context context;
	/**
	 * Every book loaded for the current search: getlivres replaces it, loadMoreLivres appends to
	 * it and item clicks index into it, so it must stay the list the current adapter was built
	 * with.
	 */
	private ArrayList<Livre> livres;
	
	private LivreAdapter mAdapter;
	private PullToRefreshListView mListView;
		
	/**
	 * Overwritten in setViews from the saved language setting before the first load; it is sent
	 * with every list and suggestion request.
	 */
	private String langage="ar";
	private String type = "livre";

	/**
	 * Stay -1 only until setViews reads the intent extras; both ids go to Parser.getLivre on every
	 * page request.
	 */
	private int auteurId = -1;
	private int editeurId = -1;
	
	private String keyword = "";
		
	/**
	 * 1-based page sent to the service: a search resets it to 1, loadMoreLivres raises it before
	 * fetching and lowers it again when the fetch fails.
	 */
	private int page = 1;
	/**
	 * A page with fewer items than this is taken as the last one and turns off pull-to-load-more.
	 */
	private final int NB_ITEM_IN_PAGE = 30;
	
    public List<String> suggest;
    public AutoCompleteTextView autoComplete;
    public ArrayAdapter<String> aAdapter;
    public String data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.livre_activity);				
		context = this;
		// setViews must run first, since the load reads langage, auteurId and editeurId that it
		// sets.
		setViews();
		getlivres();		
	}	
	
	private void setViews() {		
		suggest = new ArrayList<String>();
		autoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
		autoComplete.addTextChangedListener(new TextWatcher() {
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		           String newText = s.toString();
		           // A new task per text change, so several can overlap; each one replaces the
		           // autocomplete adapter when it ends.
		           new getSuggestions().execute(newText);
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    @Override
		    public void afterTextChanged(Editable s) {
		    }
		});
		
		langageSetting setting = new langageSetting(this);
		langage = setting.getLangage();
		autoComplete.setHint(langage==langageSetting.FRENSH_CODE?R.string.key_words:R.string.key_words_ar);
		
		mListView = (PullToRefreshListView) findViewById(R.id.list_view); // for pull to refresh		
	    mListView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
	    mListView.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
	    mListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    		// Positions are shifted down by one, with 0 and 1 both opening the first book;
		    		// position 3 opens livres.get(2).
		    		int idx = position>0 ? position-1 : 0;
		    		Intent intent = new Intent(context, LivreDetailsActivity.class);
	            	Bundle b = new Bundle();		            	
	            	b.putSerializable("article", livres.get(idx));
	            	intent.putExtras(b);	            	
	            	startActivity(intent);  	            	    		   
		    	 }
		      });
	    
		// The launching intent must carry an extras Bundle; Bundle.getInt returns 0, not -1, for
		// an absent key.
		auteurId = getIntent().getExtras().getInt(Livre.AUTEURS);
		editeurId = getIntent().getExtras().getInt(Livre.EDITEUR_ID);
	    
	    ((Button) findViewById(R.id.btn_search)).setOnClickListener(this);	    
	}
	
	private void getlivres() {
		new ProgressTraitment(LivreActivity.this) {
			@Override
			public void onLoadStarted() {			
				String url = getString(R.string.domain)+getString(R.string.livre_ws);	
				// A null result is treated as a load error below; an empty list is a valid "no
				// result".
				livres = Parser.getLivre(url, page, langage, keyword,  auteurId, editeurId);	
			}
			
			@Override
			public void onLoadFinished() {		
				if(livres!=null){
					// A new adapter on each load, so a search replaces the earlier results instead
					// of adding to them.
					mAdapter = new LivreAdapter(LivreActivity.this, livres, langage);
					mListView.setAdapter(mAdapter);
					// With 30 books the pull stays on; with 12 it is turned off; with 0 it is
					// turned off and a "no result" toast is also shown.
					if(livres.size()<NB_ITEM_IN_PAGE){						
						if(livres.size()==0){
							new MyToast(LivreActivity.this, getString(R.string.no_result), Toast.LENGTH_SHORT);
						}
						mListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);			
						mListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}else{
						mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							@Override
							public void onRefresh(PullToRefreshBase<ListView> refreshView) {								
								new loadMoreLivres().execute();
							}
						});		
						// Only pulling past the bottom is enabled, and it loads the next page
						// rather than reloading.
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
				}else{
					// Nothing of the last list stays on screen, nor a pull that appends to it.
					mListView.setAdapter(null);
					mListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);
					mListView.setMode(PullToRefreshBase.Mode.DISABLED);
					new MyToast(LivreActivity.this, getString(R.string.error_loading), Toast.LENGTH_SHORT);
				}				
			}			
		}.DoTraitemnt("", "");				
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// The trimmed text becomes the filter for this and every later page; page goes back to
			// 1 so the new search starts from its first page.
			keyword = autoComplete.getText().toString().trim();
			page = 1;
			getlivres();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Requests completion strings for the typed title and installs them as the autocomplete
	 * adapter; the String result is unused.
	 */
	class getSuggestions extends AsyncTask<String, String, String>{
		
		 @Override
		    protected String doInBackground(String... key) {
			 String newText = key[0];
			 try {
				 // Encoding makes spaces and non-ASCII letters valid in the query string: "le
				 // monde" is sent as "le+monde".
				 newText = URLEncoder.encode(newText.trim(), "UTF-8");
				 HttpClient hClient = new DefaultHttpClient();
				 HttpGet hGet = new HttpGet(getString(R.string.domain)+"autoCompleate?lg="+langage+"&titre="+newText+"&type="+type);
				 ResponseHandler<String> rHandler = new BasicResponseHandler();
				 data = hClient.execute(hGet, rHandler);
				 				 				 				 
				 // If the request or parsing throws, the catch only prints it and the adapter
				 // below is still rebuilt with whatever suggest holds at that moment.
				 suggest = new ArrayList<String>();				
				 JSONArray jArray = new JSONArray(data);
			        for (int i = 0; i < jArray.length(); i++) {
			        	 String SuggestKey = jArray.getString(i);
			              suggest.add(SuggestKey);
			        } 
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Views may only be touched on the UI thread, so the adapter is swapped there, with
			// this task's list: the next task may already be filling suggest.
			final List<String> list = suggest;
			runOnUiThread(new Runnable() {
				 
			    @Override
			    public void run() {
			    	 aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.row, list);
					 autoComplete.setAdapter(aAdapter); 
					 aAdapter.notifyDataSetChanged();
			    }
			});
			
			return null;
		 }	 			 
	}
	
	/**
	 * Fetches the page after the current one and merges it into livres on the UI thread.
	 */
	private class loadMoreLivres extends AsyncTask<Void, Void, ArrayList<Livre>>{
	
			@Override
			protected ArrayList<Livre> doInBackground(Void... params) {		
				// Raised before the request so it asks for the next page; a null result lowers it
				// again so the next pull retries the same page.
				page += 1;		
				String url = getString(R.string.domain)+getString(R.string.livre_ws);	
				return Parser.getLivre(url, page, langage, keyword,  auteurId, editeurId);
			}
			
			protected void onPostExecute(ArrayList<Livre> result) {
				if(result!=null){
					if (result.size()>0) {					
						 for (int i = 0; i < result.size(); i++) {
							 // Appended into the same list the adapter holds, so
							 // notifyDataSetChanged below is enough to show them.
							 livres.add(result.get(i));
						 }
					}				
					
					// The same 30-item rule as the first page: a short page ends paging.
					if(result.size()<NB_ITEM_IN_PAGE){				
						mListView.onRefreshComplete();
						mListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);			
						mListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}else{
						mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							@Override
							public void onRefresh(PullToRefreshBase<ListView> refreshView) {								
								new loadMoreLivres().execute();
							}
						});		
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);				
					}
				}else{
					page -= 1;
					new MyToast(context, context.getString(R.string.no_connection), Toast.LENGTH_SHORT);
				}
				
					
								
				// Runs on success and on failure, so the refresh spinner always closes.
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();			
				super.onPostExecute(result);
			}
		}	
}
