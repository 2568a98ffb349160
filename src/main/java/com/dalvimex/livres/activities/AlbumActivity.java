/*
 * Shows a paged list of video or photo albums fetched from a web service, with two buttons to
 * switch between the two kinds, in the language stored by langageSetting. onCreate reads the
 * language, wires the views and calls getAlbum, which builds the service address from the domain
 * plus the video or photo path, replaces albums and the adapter, and turns on pull-from-end only
 * when a full page came back. Each pull runs loadMoreAlbum, which requests the next page, appends
 * it to albums and reapplies the same page-size rule. Tapping an album opens its first video
 * through an ACTION_VIEW intent, or opens PictureActivity with the album.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvimex.livres.adapters.AlbumAdapter;
import com.dalvimex.livres.model.Album;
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

public class AlbumActivity extends Activity implements View.OnClickListener {

    private ArrayList<Album> albums;
    private Context context;
    private AlbumAdapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Page-size threshold: a reply shorter than this is taken as the last page and pulling is
     * switched off, so 30 albums keep paging on while 29 end it.
     */
    private final int NB_ALBUM_IN_PAGE = 30;
    /**
     * Page number sent to the web service. loadMoreAlbum raises it before each request and lowers
     * it again when the request returns null; a switch of type starts again at 1.
     */
    private int page = 1;
    /**
     * Default only; onCreate replaces it with the stored setting before any request is built.
     */
    private String langage = "fr";
    /**
     * Chooses the service path, the adapter mode and what a tap opens; it starts true to match the
     * video button that setViews marks as selected.
     */
    private boolean isVideo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.album_activity_layout);
        // Kept so the anonymous listeners and the MyToast calls can reach the activity.
        context = this;
        langageSetting settings = new langageSetting(this);
        langage = settings.getLangage();

        // setViews has to run before getAlbum, because onLoadFinished uses mListView.
        setViews();

        getAlbum();

    }

    private void setViews () {

        mListView = (PullToRefreshListView) findViewById(R.id.list_view);

        mListView
                .setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        mListView
                .setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        mListView
                .setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // the list header takes the first position
                if (position > 0)
                    position--;

                if (isVideo) {
                    // Only the first video of the album is used, appended to the youtube_link
                    // string; a null or empty list shows the no-result message instead of starting
                    // an intent.
                    if (albums.get(position).getVideos() != null
                            && albums.get(position).getVideos().size() != 0) {

                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.youtube_link)
                                        + albums.get(position).getVideos()
                                                .get(0)));

                        startActivity(i);
                    } else {
                        // Arabic shows the no_result_ar text passed through
                        // Constants.convertToArabic, and every other language shows no_result; the
                        // same choice is repeated for photos and for an empty first page.
                        if (langage == langageSetting.ARABIC_CODE) {
                            new MyToast(context, Constants.convertToArabic(context
                                    .getString(R.string.no_result_ar),
                                    context), Toast.LENGTH_SHORT);
                        } else {
                            new MyToast(context, context
                                    .getString(R.string.no_result),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    if (albums.get(position).getPhotos() != null
                            && albums.get(position).getPhotos().size() != 0) {
                        Intent i = new Intent(context, PictureActivity.class);

                        Bundle args = new Bundle();
                        // The whole Album goes into the intent as a serializable extra under the
                        // key "album".
                        args.putSerializable("album", albums.get(position));
                        i.putExtras(args);
                        startActivity(i);
                    } else {
                        if (langage == langageSetting.ARABIC_CODE) {
                            new MyToast(context, Constants.convertToArabic(context
                                    .getString(R.string.no_result_ar),
                                    context), Toast.LENGTH_SHORT);
                        } else {
                            new MyToast(context, context
                                    .getString(R.string.no_result),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }

            }
        });

        ((Button) findViewById(R.id.btn_photo)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_video)).setOnClickListener(this);

        ((Button) findViewById(R.id.btn_video)).setSelected(true);

        // Each button gets a selector built from two drawables, with the Arabic or the French set
        // chosen by language; any non-Arabic code gets the French set.
        if (langage == langageSetting.ARABIC_CODE) {
            ((Button) findViewById(R.id.btn_video)).setBackgroundDrawable(Constants.setSelector(R.drawable.btn_vd_ar_s2, R.drawable.btn_vd_ar_s1, this));
            ((Button) findViewById(R.id.btn_photo)).setBackgroundDrawable(Constants.setSelector(R.drawable.btn_ab_photo_ar_s2, R.drawable.btn_ab_photo_ar_s1, this));
        }else{
            ((Button) findViewById(R.id.btn_video)).setBackgroundDrawable(Constants.setSelector(R.drawable.btn_vd_fr_s2, R.drawable.btn_vd_fr_s1, this));
            ((Button) findViewById(R.id.btn_photo)).setBackgroundDrawable(Constants.setSelector(R.drawable.btn_ab_photo_fr_s2, R.drawable.btn_ab_photo_fr_s1, this));
        }

        // Only the Arabic layout swaps the logo background.
        if (langage == langageSetting.ARABIC_CODE) {
            ((ImageView) findViewById(R.id.tn_logo)).setBackgroundResource(
                    R.drawable.dra_ar);

        }
    }

    /**
     * Loads page `page` of the current type and rebuilds the list from it, dropping whatever list
     * was shown before.
     */
    private void getAlbum () {
        new ProgressTraitment (this) {

            @Override
            public void onLoadStarted() {
                // The address is the domain string followed by video_ws or photo_ws; loadMoreAlbum
                // builds it the same way, so both always hit the same service for the current
                // type.
                String domain = getString(R.string.domain);

                if (isVideo) {
                    String base = getString(R.string.video_ws);
                    domain += base;
                } else {
                    String base = getString(R.string.photo_ws);
                    domain += base;
                }

                // albums is replaced, not appended to, so after a type switch (page 1) only the
                // new type's rows remain.
                albums = Parser.getAlbums(domain, page, langage, isVideo);
            }

            @Override
            public void onLoadFinished() {
                // A null list is treated as a failed load; an empty list is a success with no
                // rows.
                if (albums != null) {

                    // A new adapter is built on each load so the rows follow the current isVideo
                    // value.
                    mAdapter = new AlbumAdapter(AlbumActivity.this, albums, langage, isVideo);

                    mListView.setAdapter(mAdapter);

                    // Example: 30 albums turns pull-from-end on; 12 turns it off; 0 also shows the
                    // no-result message and turns it off.
                    if (albums.size() < NB_ALBUM_IN_PAGE) {
                        if (albums.size() == 0) {
                            if (langage == langageSetting.ARABIC_CODE) {
                                new MyToast(context, Constants.convertToArabic(context
                                        .getString(R.string.no_result_ar),
                                        context), Toast.LENGTH_SHORT);
                            } else {
                                new MyToast(context, context
                                        .getString(R.string.no_result),
                                        Toast.LENGTH_SHORT);
                            }
                        }

                        // Clearing the listener and disabling the mode keeps a short last page
                        // from starting loadMoreAlbum.
                        mListView.setOnRefreshListener((OnRefreshListener<ListView>) null);
                        mListView.setMode(Mode.DISABLED);
                    } else {
                        mListView
                                .setOnRefreshListener(new OnRefreshListener<ListView>() {

                                    @Override
                                    public void onRefresh(
                                            PullToRefreshBase<ListView> refreshView) {
                                        // A new task is created for each pull, since an AsyncTask
                                        // instance can be executed only once.
                                        new loadMoreAlbum().execute();

                                    }
                                });
                        mListView.setMode(Mode.PULL_FROM_END);
                    }
                } else {
                    // Nothing of the last list stays on screen, nor a pull that appends to it.
                    mListView.setAdapter(null);
                    mListView.setOnRefreshListener((OnRefreshListener<ListView>) null);
                    mListView.setMode(Mode.DISABLED);
                    new MyToast(AlbumActivity.this,
                                    getString(R.string.error_loading),
                                    Toast.LENGTH_SHORT);
                }

            }
        }.DoTraitemnt("", "");
    }

    @Override
    public void onClick(View v) {
        // Both buttons reset paging to page 1 and reload, even when the button tapped is already
        // the selected one.
        switch (v.getId()) {
        case R.id.btn_photo:
            isVideo = false;
            page = 1;
            ((Button) findViewById(R.id.btn_photo)).setSelected(true);
            ((Button) findViewById(R.id.btn_video)).setSelected(false);
            getAlbum();
            break;

        case R.id.btn_video:
            isVideo = true;
            page = 1;
            ((Button) findViewById(R.id.btn_photo)).setSelected(false);
            ((Button) findViewById(R.id.btn_video)).setSelected(true);
            getAlbum();
            break;

        default:
            break;
        }
    }

    /**
     * Fetches the next page for a pull and appends it to the list that is already shown.
     */
    private class loadMoreAlbum extends AsyncTask<Void, Void, ArrayList<Album>> {

        @Override
        protected ArrayList<Album> doInBackground(Void... params) {
            // The page is raised before the request, so after the first load of page 1 the first
            // pull asks for page 2.
            page++;
            String domain = getString(R.string.domain);
            if (isVideo) {
                String base = getString(R.string.video_ws);
                domain += base;
            } else {
                String base = getString(R.string.photo_ws);
                domain += base;
            }

            // isVideo and langage are read when the task runs, so the request uses the type
            // selected at that moment.
            return Parser.getAlbums(domain, page, langage, isVideo);
        }

        @Override
        protected void onPostExecute(ArrayList<Album> result) {

            if (result != null) {
                if (result.size() > 0) {

                    // Each album is appended to albums in reply order, after the rows already
                    // loaded.
                    for (int i = 0; i < result.size(); i++) {
                        albums.add(result.get(i));
                    }

                }

                // Same rule as getAlbum: fewer than 30 results ends paging; the refreshing state
                // is closed before the mode is disabled.
                if (result.size() < NB_ALBUM_IN_PAGE) {
                    mListView.onRefreshComplete();
                    mListView.setOnRefreshListener((OnRefreshListener<ListView>) null);
                    mListView.setMode(Mode.DISABLED);
                } else {
                    // A fresh listener is set so the next pull starts another task for the
                    // following page.
                    mListView
                            .setOnRefreshListener(new OnRefreshListener<ListView>() {

                                @Override
                                public void onRefresh(
                                        PullToRefreshBase<ListView> refreshView) {
                                    new loadMoreAlbum().execute();

                                }
                            });
                    mListView.setMode(Mode.PULL_FROM_END);
                }
            } else {
                page--;

                // On a null result the listener and PULL_FROM_END mode are left as they were, so
                // pulling again retries the same page.
                new MyToast(context,
                        context.getString(R.string.no_connection),
                        Toast.LENGTH_SHORT);
            }
            // Runs in every outcome so appended rows show up, and the refreshing state is ended
            // even after a failure.
            mAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            super.onPostExecute(result);
        }

    }

}
