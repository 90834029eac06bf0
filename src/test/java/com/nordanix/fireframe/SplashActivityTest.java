/*
 * Checks the launcher screen: its grid of apps from the served feed, what happens when the server
 * is down or the device offline, the share, rate and more-apps intents, and the buttons that open
 * the chooser, the album and the exit screen.
 */
package com.nordanix.fireframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends FireframeTest {

	/**
	 * Sets up the screen and drains the main looper so the feed result is in the grid before a
	 * test reads it.
	 */
	SplashActivity home() {
		SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
		idle();
		return activity;
	}

	Intent click(SplashActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void gridShowsServedAppsAndOpensTheirLinks() {
		GridView grid = home().splashgrid;
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		// getView can post work of its own, so the looper is drained again before the icon is
		// checked.
		idle();
		assertEquals("Green Walk", ((TextView) cell.findViewById(R.id.appname)).getText().toString());
		assertNotNull(((ImageView) cell.findViewById(R.id.appicon)).getDrawable());

		cell.performClick();
		// The link is read from the application's shadow rather than the activity's.
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://apps.example/apps/green-walk", link.getDataString());
	}

	@Test
	public void gridStaysEmptyWhenServerIsDownOrOffline() {
		server.stop();
		// Server down: an adapter is still set, but it is empty.
		assertEquals(0, home().splashgrid.getAdapter().getCount());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline: no adapter is set at all, so getAdapter() is null rather than empty.
		assertNull(home().splashgrid.getAdapter());
	}

	@Test
	public void shareRateAndMoreAppsSendTheirIntents() {
		SplashActivity activity = home();
		Intent share = click(activity, R.id.bshareapp);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the package id in the shared text is checked, not its wording.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.nordanix.fireframe"));

		Intent rate = click(activity, R.id.brateus);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.nordanix.fireframe", rate.getDataString());

		Intent more = click(activity, R.id.bmoreapp);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", more.getDataString());
	}

	@Test
	public void startAlbumAndBackOpenTheirScreens() {
		SplashActivity activity = home();
		// Each click's started intent is read right after it, so the two checks don't see each
		// other's intent.
		assertEquals(SelectionActivity.class.getName(), click(activity, R.id.bstart).getComponent().getClassName());
		assertEquals(MyAlbumActivity.class.getName(), click(activity, R.id.bmyalbum).getComponent().getClassName());

		activity.onBackPressed();
		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		// The flag is tested as a bit, so other flags on the intent don't matter.
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(activity.isFinishing());
	}
}
