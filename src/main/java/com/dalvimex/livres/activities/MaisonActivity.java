/*
 * Lists publishing houses fetched page by page from the web service, filtered by a keyword typed
 * into an autocomplete box, and opens a detail screen for a tapped entry. getMaisonEdition loads
 * page 1 and builds a new adapter over the shared maisonEditions list. loadMoreMaisonEdition
 * fetches the next page when the list is pulled from its end and appends into that same list, so
 * the adapter shows the additions once notified. The page counter, keyword and language are shared
 * fields that both loaders read, and the search button resets page to 1 before reloading. Each
 * keystroke in the box starts a getSuggestions task that fills the dropdown.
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

import com.dalvimex.livres.adapters.MaisonAdapter;
import com.dalvimex.livres.model.MaisonEdition;
import com.dalvimex.livres.util.ProgressTraitment;
import com.dalvimex.livres.util.langageSetting;
import com.dalvimex.livres.webservices.Parser;
import com.dalvimex.livres.widgets.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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

public class MaisonActivity extends Activity implements View.OnClickListener {
	private Context context;
	private PullToRefreshListView mListView;
	private MaisonAdapter mAdapter;

	/**
	 * A page with fewer items than this is treated as the last one, which turns pull-to-load-more
	 * off.
	 */
	private final int NB_MAISON_EDITION_IN_PAGE = 30;

	/**
	 * Page number of the last page loaded, starting at 1: loadMoreMaisonEdition advances it, a
	 * failed load rolls it back, and a search resets it to 1.
	 */
	private int page = 1;
	private String langage = "fr";
	private ArrayList<MaisonEdition> maisonEditions;
	/**
	 * Empty until the first search, so the first load sends an empty keyword.
	 */
	private String keyword = "";
	public AutoCompleteTextView autoComplete;
	public List<String> suggest;
	public ArrayAdapter<String> aAdapter;
	public String data;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maison_activity_layout);
		context = this;

		langageSetting setting = new langageSetting(this);
		langage = setting.getLangage();

		// The views and listeners must exist before the load, because its finish step sets the
		// adapter and refresh mode on mListView.
		setViews();
		getMaisonEdition();
	}

	private void setViews() {
		suggest = new ArrayList<String>();
		autoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
		autoComplete.setHint(langage == langageSetting.FRENSH_CODE ? R.string.key_words
				: R.string.key_words_ar);
		autoComplete.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String newText = s.toString();
				new getSuggestions().execute(newText);

			}

		});

		((Button) findViewById(R.id.btn_search)).setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		mListView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		mListView.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		mListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies the first position
				position = position > 0 ? position - 1 : 0;
				Intent intent = new Intent(context, MaisonDetailsActivity.class);
				Bundle b = new Bundle();				
				// maisonEditions is the list the current adapter shows, so the shifted index maps
				// onto it; for example, a tap at position 3 reads element 2.
				b.putSerializable("article", maisonEditions.get(position));
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	private void getMaisonEdition() {
		new ProgressTraitment(this) {
			@Override
			public void onLoadStarted() {
				String url = getString(R.string.domain)
						+ getString(R.string.maison_ws);
				// The request uses the current page, language and keyword, and onLoadFinished
				// treats a null result as a failed load.
				maisonEditions = Parser.getMaisonEdition(url, page,langage,keyword);
			}

			@Override
			public void onLoadFinished() {
				if (maisonEditions != null) {
					// A new adapter replaces any earlier one, so a search shows only its own
					// results and does not append to the previous list.
					mAdapter = new MaisonAdapter(MaisonActivity.this, maisonEditions,langage);
					mListView.setAdapter(mAdapter);

					// With 30 items, PULL_FROM_END stays on and a pull asks for page 2. With 12
					// items there is no further page. With 0 items a no-result toast is also
					// shown.
					if (maisonEditions.size() < NB_MAISON_EDITION_IN_PAGE) {
						if (maisonEditions.size() == 0)
							new MyToast(MaisonActivity.this,
									getString(R.string.no_result),
									Toast.LENGTH_SHORT);
						mListView.setOnRefreshListener((OnRefreshListener<ListView>) null);
						mListView.setMode(Mode.DISABLED);
					} else {
						mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
							public void onRefresh(
									PullToRefreshBase<ListView> refreshView) {
								new loadMoreMaisonEdition().execute();
							}
						});
						mListView.setMode(Mode.PULL_FROM_END);
					}
				} else {
					// Nothing of the last list stays on screen, nor a pull that appends to it.
					mListView.setAdapter(null);
					mListView.setOnRefreshListener((OnRefreshListener<ListView>) null);
					mListView.setMode(Mode.DISABLED);
					new MyToast(MaisonActivity.this,
							getString(R.string.error_loading),
							Toast.LENGTH_SHORT);
				}
			}
		}.DoTraitemnt("", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:			
			// The text is trimmed so surrounding spaces do not change the query, and an empty box
			// searches with an empty keyword.
			keyword = autoComplete.getText().toString().trim();
			// Resetting to page 1 makes a new search start from its first page, not from where
			// paging of the previous search stopped.
			page = 1;
			getMaisonEdition();
			break;	
		}
	}

	class getSuggestions extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... key) {
			String newText = key[0];
			try {
				// The text is encoded before it goes into the query string, so spaces and
				// non-ASCII letters survive in the URL.
				newText = URLEncoder.encode(newText.trim(), "UTF-8");
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(
						getString(R.string.domain)+"autoCompleteEditeur?titre="
								+ newText + "&lg=" + langage);

				ResponseHandler<String> resonseHandler = new BasicResponseHandler();
				data = httpClient.execute(httpGet, resonseHandler);
				suggest = new ArrayList<String>();
				// The response is parsed as a JSON array, and each element becomes one suggestion,
				// in order.
				JSONArray jArray = new JSONArray(data);

				for (int i = 0; i < jArray.length(); i++) {
					String SuggestKey = jArray.getString(i);
					suggest.add(SuggestKey);
				}
			} catch (Exception e) {
			}

			// This runs off the UI thread, so the adapter is swapped on the UI thread, with this
			// task's list: the next task may already be filling suggest. If the request or parsing
			// threw, it is whatever suggest held at that point.
			final List<String> list = suggest;
			runOnUiThread(new Runnable() {
				public void run() {
					aAdapter = new ArrayAdapter<String>(getApplicationContext(),
							R.layout.row, list);
					autoComplete.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
				}
			});

			return null;
		}

	}

	private class loadMoreMaisonEdition extends
			AsyncTask<Void, Void, ArrayList<MaisonEdition>> {
		@Override
		protected ArrayList<MaisonEdition> doInBackground(Void... arg0) {
			// The counter is incremented before the request so it asks for the page after the last
			// one loaded; onPostExecute undoes this on failure.
			page++;
			String url = getString(R.string.domain)
					+ getString(R.string.maison_ws);
			return Parser.getMaisonEdition(url, page,langage,keyword);
		}

		@Override
		protected void onPostExecute(ArrayList<MaisonEdition> result) {
			if (result != null) {
				if (result.size() > 0) {
					for (int i = 0; i < result.size(); i++)
						maisonEditions.add(result.get(i));
				}
				// A short page stops further pulls. A full page keeps PULL_FROM_END on, so the
				// next pull loads the page after this one.
				if (result.size() < NB_MAISON_EDITION_IN_PAGE) {
					mListView.onRefreshComplete();
					mListView.setOnRefreshListener((OnRefreshListener<ListView>) null);
					mListView.setMode(Mode.DISABLED);
				} else {
					mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
								public void onRefresh(
										PullToRefreshBase<ListView> refreshView) {
									new loadMoreMaisonEdition().execute();
								}
							});
					mListView.setMode(Mode.PULL_FROM_END);
				}
			} else {
				// Rolling back keeps page on the last page that actually loaded. The listener and
				// mode are left as they were, so the next pull asks for the same page again.
				page--;
				new MyToast(context, context.getString(R.string.no_connection),
						Toast.LENGTH_SHORT);
			}
			// The items were appended into the list the adapter already holds, so a notification
			// is enough to show them, and onRefreshComplete ends the refreshing state in every
			// outcome.
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
