/*
 * Runs the launcher activity against AppsServer in real time instead of with inline tasks, then
 * draws its window into a PNG and prints each visible grid cell's app name.
 */
package com.nordanix.fireframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.AppsServer;

/**
 * The start command's example run, not part of the test run: the stand-in apps server up, the
 * launcher activity started and let load, a picture of its screen saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		AppsServer server = AppsServer.start(new File("stubs/data"));
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity is found through the package manager's launch intent, so the run follows
		// whichever activity the manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Unlike FireframeTest, AsyncTask keeps its real executor here, so thirty rounds of a 100
		// ms sleep and an idle, about three seconds, give downloads time to finish and their
		// results to be drained.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();

		View screen = activity.getWindow().getDecorView();
		// Sized to the laid-out window; createBitmap throws if either side is zero.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("Screen: " + activity.getClass().getSimpleName() + " (picture in target/screen.png)");
		GridView grid = (GridView) activity.findViewById(R.id.splashgrid);
		// getChildCount counts only the cells laid out on screen, not every adapter item; the
		// launcher's layout must contain splashgrid with appname views.
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("Grid cell " + (i + 1) + ": " + ((TextView) grid.getChildAt(i).findViewById(R.id.appname)).getText());
		}
	}
}
