/*
 * Drives the albums tab (tag "5") through the AppTestCase helpers: each test opens the tab in
 * French, waits for the first load, then checks rows, clicks and pulls against the catalog served
 * from stubs/catalog.json. Video albums open their first video as a view intent, and photo albums
 * open PictureActivity. An album without entries starts nothing and shows a toast instead. One
 * test stops the shared server, and setUpHost starts a new one before the next test.
 */
package com.dalvimex.livres;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.dalvimex.livres.activities.PictureActivity;
import com.dalvimex.livres.activities.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;

/** The albums and the gallery. */
public class AlbumTest extends AppTestCase {

	@Test
	public void videoAlbumsPageAndOpenTheirFirstVideo() throws Exception {
		Activity albums = openTab("fr", "5");
		waitForLoad();
		// The first page holds 30 albums; the pull below adds one more, so 31 means the last page
		// arrived.
		assertEquals(30, rows(albums));
		clickRow(albums, 0);
		Intent video = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		// The data is the youtube_link string followed by the first album's first video id.
		assertEquals(albums.getString(R.string.youtube_link) + "vid0001abc", video.getData().toString());

		// The second album has no video, so its click starts nothing and shows no_result.
		clickRow(albums, 1);
		assertEquals(null, nextStartedActivity());
		assertEquals(albums.getString(R.string.no_result), toastText());

		pull(albums);
		waitFor(() -> rows(albums) == 31);
		// After the short last page the list no longer allows pulling.
		assertEquals(PullToRefreshBase.Mode.DISABLED, listView(albums).getMode());
	}

	@Test
	public void switchingTypeAfterAPullLoadsItsFirstPage() throws Exception {
		Activity albums = openTab("fr", "5");
		waitForLoad();
		// The pull leaves the video list on its second page; switching type must still load the
		// photo albums from their first page, which gives 2 rows.
		pull(albums);
		waitFor(() -> rows(albums) == 31);
		albums.findViewById(R.id.btn_photo).performClick();
		waitForLoad();
		assertEquals(2, rows(albums));
	}

	@Test
	public void aFailedSwitchEmptiesTheListAndStopsPulling() {
		Activity albums = openTab("fr", "5");
		waitForLoad();
		// The server is stopped before the photo reload, and pulling must end up disabled even
		// though the video page allowed it.
		reloadFailsAndEmptiesTheList(albums, R.id.btn_photo);
		assertEquals(PullToRefreshBase.Mode.DISABLED, listView(albums).getMode());
	}

	@Test
	public void photoAlbumsOpenTheGalleryOfTheirPhotos() throws Exception {
		Activity albums = openTab("fr", "5");
		waitForLoad();
		albums.findViewById(R.id.btn_photo).performClick();
		waitForLoad();
		assertEquals(2, rows(albums));
		clickRow(albums, 1);
		assertEquals(null, nextStartedActivity());
		assertEquals(albums.getString(R.string.no_result), toastText());

		clickRow(albums, 0);
		Intent intent = nextStartedActivity();
		assertEquals(PictureActivity.class.getName(), intent.getComponent().getClassName());
		PictureActivity pictures = start(intent);
		Gallery gallery = (Gallery) ((ViewGroup) pictures.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, gallery.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// Photos are numbered from 1 while i counts from 0; each cell's image view carries its
			// photo URL as its tag.
			String url = "http://localhost:8089/files/photo" + (i + 1) + ".png";
			View cell = gallery.getAdapter().getView(i, null, gallery);
			assertEquals(url, cell.findViewById(R.id.image).getTag());
		}
	}
}
