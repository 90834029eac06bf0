/*
 * Base for the Robolectric tests: before each test AppsServer serves stubs/data and AsyncTask work
 * runs on the calling thread; after it the server stops. The helpers act as a user would: tap a
 * chooser cell, open the editor from it, store a frame row, answer the gallery request.
 */
package com.nordanix.fireframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.nordanix.fireframe.adapter.Database;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.AppsServer;

/**
 * Runs each test with the stand-in apps server up and the app's background tasks run in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FireframeTest {

	AppsServer server;

	@Before
	public void startServer() throws Exception {
		server = AppsServer.start(new File("stubs/data"));
		// With this executor the background part runs inside execute() itself; whatever it posts
		// to the main looper waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] frameFile(String name) throws Exception {
		return Files.readAllBytes(Paths.get("stubs/data/frames", name));
	}

	static void store(String url, byte[] frame) {
		Database database = new Database(RuntimeEnvironment.getApplication());
		database.open();
		database.insertEntry(url, frame);
		database.close();
	}

	static Intent tap(SelectionActivity chooser, int position) {
		chooser.grid.performItemClick(null, position, 0);
		return shadowOf(chooser).getNextStartedActivity();
	}

	// The editor as a tap on the chooser's frame at position opens it
	static MainActivity editor(int position) {
		Intent i = tap(Robolectric.setupActivity(SelectionActivity.class), position);
		// Built from the chooser's own intent, so the editor reads the POSITION and DATABASEPIC
		// extras a tap sends.
		return Robolectric.buildActivity(MainActivity.class, i).setup().get();
	}

	static void pickPhoto(MainActivity editor, String path) {
		editor.bpick.performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Must follow the click above: the result reaches onActivityResult with RESULT_OK and a
		// file Uri, which the editor opens through its content resolver.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
	}
}
