/*
 * Checks the exit screen against the feed AppsServer builds from stubs/data: three rows, a row tap
 * opening its link as ACTION_VIEW, and the two buttons' actions, with back doing nothing.
 */
package com.nordanix.fireframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExitActivityTest extends FireframeTest {

	@Test
	public void listShowsServedAppsAndOpensTheirLinks() {
		ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
		// Drains the main looper so the fetched feed, posted there after the inline background
		// run, has reached the list before it is counted.
		idle();
		assertEquals(3, exit.exitlist.getAdapter().getCount());
		View row = exit.exitlist.getAdapter().getView(2, null, exit.exitlist);
		assertEquals("Blue Sky", ((TextView) row.findViewById(R.id.appname)).getText().toString());
		assertEquals("Tomorrow's weather at a glance", ((TextView) row.findViewById(R.id.appdescription)).getText().toString());

		row.performClick();
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://apps.example/apps/blue-sky", link.getDataString());
	}

	@Test
	public void backIsIgnoredNoGoesHomeYesFinishes() {
		ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
		// Both the down and the up event are sent, so a back handler on either one is exercised
		// before checking that the screen stays open.
		exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(exit.isFinishing());

		exit.btnno.performClick();
		assertEquals(SplashActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

		exit.btnyes.performClick();
		assertTrue(exit.isFinishing());
	}
}
