/*
 * Loads the first page of reviews behind a progress dialog and shows them in a pull-to-refresh
 * list. Later pages are appended when the user pulls from the end. The page counter and the revues
 * list are shared by every step: fetch reads page and langage at call time, getRevues fills revues
 * and builds the adapter on it, and loadMoreRevues raises page, appends its result to revues and
 * refreshes the adapter. setPaging runs after every load and turns pulling on or off from the size
 * of the page just received. Tapping a row sends the matching Revue to RevueDetailsActivity.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvimex.livres.adapters.RevueAdapter;
import com.dalvimex.livres.model.Revue;
import com.dalvimex.livres.util.ProgressTraitment;
import com.dalvimex.livres.util.langageSetting;
import com.dalvimex.livres.webservices.Parser;
import com.dalvimex.livres.widgets.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Lists reviews 30 per page with pull-from-end loading; a row opens its details.
 */
public class RevueActivity extends Activity {
	private PullToRefreshListView mListView;
	private RevueAdapter mAdapter;

	/**
	 * A page shorter than this marks the end, and pulling is disabled.
	 */
	private final int NB_REVUE_IN_PAGE = 30;

	/**
	 * The page that fetch asks for next; 1 is the first page. It is raised before each load-more
	 * request and lowered again when that request fails.
	 */
	private int page = 1;
	private String langage = "fr";
	/**
	 * The list given to the adapter; later pages are appended to it, so row positions index it
	 * directly. Null until the first load returns.
	 */
	private ArrayList<Revue> revues;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revue_activity);
		// Read before any fetch, since every request sends this language code.
		langage = new langageSetting(this).getLangage();

		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		mListView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		mListView.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		mListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies the first position
				position = position > 0 ? position - 1 : 0;
				Intent intent = new Intent(RevueActivity.this, RevueDetailsActivity.class);
				// Passed whole as a serializable extra; RevueDetailsActivity reads it back under
				// the same "article" key.
				intent.putExtra("article", revues.get(position));
				startActivity(intent);
			}
		});
		// Called last so the list view and its click listener exist before rows arrive.
		getRevues();
	}

	/**
	 * "-" and -1 are the sentinels for no keyword and no editor.
	 */
	private ArrayList<Revue> fetch() {
		// The full endpoint is the domain string followed by the review path, both taken from
		// resources.
		String url = getString(R.string.domain) + getString(R.string.revue_ws);
		return Parser.getRevue(url, page, langage, "-", -1);
	}

	private void getRevues() {
		new ProgressTraitment(this) {
			@Override
			public void onLoadStarted() {
				// Runs off the UI thread, as ProgressTraitment arranges; a null result means the
				// request or the parsing failed.
				revues = fetch();
			}

			@Override
			public void onLoadFinished() {
				if (revues != null) {
					// A new adapter is built over the loaded list each time the first page loads.
					mAdapter = new RevueAdapter(RevueActivity.this, revues, langage);
					mListView.setAdapter(mAdapter);
					if (revues.size() == 0)
						new MyToast(RevueActivity.this, getString(R.string.no_result), Toast.LENGTH_SHORT);
					// An empty or short first page turns pulling off at once; exactly 30 rows turn
					// it on.
					setPaging(revues.size());
				} else {
					new MyToast(RevueActivity.this, getString(R.string.error_loading), Toast.LENGTH_SHORT);
				}
			}
		}.DoTraitemnt("", "");
	}

	/**
	 * A full page lets the next pull load more; a short one ends paging.
	 */
	private void setPaging(int loaded) {
		if (loaded < NB_REVUE_IN_PAGE) {
			// The cast picks which listener overload receives null.
			mListView.setOnRefreshListener((OnRefreshListener<ListView>) null);
			mListView.setMode(Mode.DISABLED);
		} else {
			mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					new loadMoreRevues().execute();
				}
			});
			mListView.setMode(Mode.PULL_FROM_END);
		}
	}

	private class loadMoreRevues extends AsyncTask<Void, Void, ArrayList<Revue>> {
		@Override
		protected ArrayList<Revue> doInBackground(Void... arg0) {
			// Example: after a first page of 30 rows this asks for page 2; if page 2 brings 12
			// rows, setPaging turns pulling off.
			page++;
			return fetch();
		}

		@Override
		protected void onPostExecute(ArrayList<Revue> result) {
			if (result != null) {
				revues.addAll(result);
				setPaging(result.size());
			} else {
				// the failed page is asked again on the next pull
				page--;
				new MyToast(RevueActivity.this, getString(R.string.no_connection), Toast.LENGTH_SHORT);
			}
			// Runs in both branches so the list reflects the appended rows, and onRefreshComplete
			// hides the refreshing indicator even after a failure.
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
	}
}
