/*
 * Lists news items fetched page by page in the chosen language and opens NewsDetailsActivity for a
 * tapped item. getNews loads page 1 and builds the adapter over the shared news list. loadMoreNews
 * fetches the next page on a pull from the end, appends into that same list and notifies the
 * adapter. A page shorter than NB_NEWS_IN_PAGE ends paging by disabling the pull. The menu text
 * view opens the presentation screen.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvimex.livres.adapters.NewsAdapter;
import com.dalvimex.livres.model.News;
import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.ProgressTraitment;
import com.dalvimex.livres.util.langageSetting;
import com.dalvimex.livres.webservices.Parser;
import com.dalvimex.livres.widgets.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class NewsActivity extends Activity implements View.OnClickListener {
	private Context context;
	private PullToRefreshListView mListView;
	private NewsAdapter mAdapter;

	private final int NB_NEWS_IN_PAGE = 30;

	private int page = 1;
	private String langage = "fr";
	private ArrayList<News> news;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity_layout);
		context = this;

		langageSetting setting = new langageSetting(this);
		langage = setting.getLangage();

		setViews();
		getNews();
	}

	private void setViews() {
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		mListView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		mListView.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		mListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies the first position
				position = position > 0 ? position - 1 : 0;
				Intent intent = new Intent(context, NewsDetailsActivity.class);
				Bundle b = new Bundle();				
				// The index is into news, the list the adapter shows; for example, position 1
				// reads item 0.
				b.putSerializable("article", news.get(position));
				intent.putExtras(b);
				startActivity(intent);				
			}
		});
		
		((TextView)findViewById(R.id.ic_menu)).setOnClickListener(this);
		// In Arabic, the logo background and the menu label switch to their Arabic versions.
		if(langage==langageSetting.ARABIC_CODE) 
		{
			((ImageView)findViewById(R.id.tn_logo)).setBackgroundResource(R.drawable.dra_ar);
			((TextView) findViewById(R.id.ic_menu)).setText(Constants.convertToArabic(getString(R.string.presentation_ar), this));
		}
	}
	
	private void getNews() {
		new ProgressTraitment(this) {
			@Override
			public void onLoadStarted() {
				String url = getString(R.string.domain) + getString(R.string.actualite_ws);
				news = Parser.getNews(url, page,langage);
			}

			@Override
			public void onLoadFinished() {
				// A null result is treated as a failed load: only an error toast is shown, and no
				// adapter or refresh mode is set.
				if (news != null) {
					mAdapter = new NewsAdapter(NewsActivity.this, news,langage);
					mListView.setAdapter(mAdapter);
					// With 30 items, a pull loads page 2. With fewer, pulling is disabled, and
					// with 0 a no-result toast is also shown.
					if (news.size() < NB_NEWS_IN_PAGE) {
						if (news.size() == 0)
							new MyToast(NewsActivity.this,getString(R.string.no_result),Toast.LENGTH_SHORT);
						mListView.setOnRefreshListener((OnRefreshListener<ListView>) null);
						mListView.setMode(Mode.DISABLED);
					} else {
						mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
							public void onRefresh(PullToRefreshBase<ListView> refreshView) {
								new loadMoreNews().execute();
							}
						});
						mListView.setMode(Mode.PULL_FROM_END);
					}
				} else{
					new MyToast(NewsActivity.this,getString(R.string.error_loading),Toast.LENGTH_SHORT);
				}
			}
		}.DoTraitemnt("", "");
	}

	@Override
	public void onClick(View v) {
		// Only ic_menu is registered with this listener, so every click that reaches here opens
		// the presentation screen.
		Intent intent = new Intent(context, PresentationActivity.class);
		startActivity(intent);		
	}

	private class loadMoreNews extends AsyncTask<Void, Void, ArrayList<News>> {
		@Override
		protected ArrayList<News> doInBackground(Void... arg0) {
			// The counter is advanced before the request and is undone in onPostExecute when the
			// result is null.
			page++;			
			String url = getString(R.string.domain)	+ getString(R.string.actualite_ws);
			return Parser.getNews(url, page,langage);
		}

		@Override
		protected void onPostExecute(ArrayList<News> result) {
			if (result != null) {
				if (result.size() > 0) {
					for (int i = 0; i < result.size(); i++)
						news.add(result.get(i));
				}
				if (result.size() < NB_NEWS_IN_PAGE) {
					mListView.onRefreshComplete();
					mListView.setOnRefreshListener((OnRefreshListener<ListView>) null);
					mListView.setMode(Mode.DISABLED);
				} else {
					mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
								public void onRefresh(PullToRefreshBase<ListView> refreshView) {
									new loadMoreNews().execute();
								}
							});
					mListView.setMode(Mode.PULL_FROM_END);
				}
			} else {
				// The refresh listener stays set, so the next pull retries the same page.
				page--;
				new MyToast(context, context.getString(R.string.no_connection),Toast.LENGTH_SHORT);
			}
			// The adapter wraps news, so the appended items appear after this notification.
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
