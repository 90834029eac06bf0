/*
 * Checks the frame chooser: its cells (five bundled frames, then stored frames, then a load-more
 * cell), the extras a tap sends to the editor, back opening ExitActivity, and load-more storing
 * frames from the served feed.
 */
package com.nordanix.fireframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.AdView;
import com.nordanix.fireframe.adapter.Database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SelectionActivityTest extends FireframeTest {

	static final String FRAMES = "http://apps-host.example/files/frames/";

	static List<String> storedUrls(Context c) {
		Database database = new Database(c);
		database.open();
		Cursor cursor = database.getImages();
		List<String> urls = new ArrayList<String>();
		while (cursor.moveToNext()) {
			// Column 1 holds the frame's URL; the list keeps the order getImages returns.
			urls.add(cursor.getString(1));
		}
		cursor.close();
		database.close();
		return urls;
	}

	@Test
	public void chooserShowsEveryFrameAndOpensTheEditor() throws Exception {
		store(FRAMES + "fire03.png", frameFile("fire03.png"));
		SelectionActivity chooser = Robolectric.setupActivity(SelectionActivity.class);
		assertEquals(5 + 1 + 1, chooser.grid.getAdapter().getCount());
		assertSame(chooser.loadmore, chooser.grid.getAdapter().getItem(6));
		assertTrue(chooser.rl.getChildAt(0) instanceof AdView);

		Intent bundled = tap(chooser, 1);
		assertEquals(MainActivity.class.getName(), bundled.getComponent().getClassName());
		// Bundled frames are numbered from 1, so cell 1 sends 2; DATABASEPIC 3000 marks it as not
		// from the database.
		assertEquals(2, bundled.getIntExtra("POSITION", 0));
		assertEquals(3000, bundled.getIntExtra("DATABASEPIC", 0));
		Intent stored = tap(chooser, 5);
		assertEquals(3000, stored.getIntExtra("POSITION", 0));
		// Cell 5 is the first stored frame, cursor row 0.
		assertEquals(0, stored.getIntExtra("DATABASEPIC", 0));

		chooser.onBackPressed();
		assertEquals(ExitActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loadMoreStoresUpToFourNewFramesFromIndexFive() throws Exception {
		SelectionActivity chooser = Robolectric.setupActivity(SelectionActivity.class);
		// With nothing stored, cell 5 is the load-more cell.
		tap(chooser, 5);
		idle();
		// One load stores four frames, beginning at feed index five (the feed is sorted by file
		// name).
		assertEquals(Arrays.asList(FRAMES + "fire06.png", FRAMES + "fire07.png", FRAMES + "fire08.png", FRAMES + "fire09.png"), storedUrls(chooser));
		assertEquals(5 + 4 + 1, chooser.grid.getAdapter().getCount());

		// the stored ones are skipped, and the new frame is fetched before the screen gets it
		tap(chooser, 9);
		// Stopping the server before idle() shows the download already happened during the tap;
		// startServer brings a new one up for the taps below and for stopServer.
		server.stop();
		idle();
		startServer();
		assertEquals(FRAMES + "fire10.png", storedUrls(chooser).get(4));
		assertEquals(5 + 5 + 1, chooser.grid.getAdapter().getCount());

		tap(chooser, 10);
		idle();
		assertEquals("No More FireFrame Available", ShadowToast.getTextOfLatestToast());
		assertEquals(5, storedUrls(chooser).size());
		Database database = new Database(chooser);
		database.open();
		// Nothing further is stored after the toast: there is no row for fire11.
		assertNull(database.getSinglePhoto(FRAMES + "fire11.png"));
		database.close();

		// With no active network the toast appears at once, without idle().
		shadowOf((ConnectivityManager) chooser.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(chooser, 10);
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
	}
}
