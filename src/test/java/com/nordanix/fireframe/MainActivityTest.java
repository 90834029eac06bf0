/*
 * Checks the editor: it shows the frame chosen in the chooser, refuses to save without a photo,
 * and saves one frame-sized JPEG with the photo under the frame. Native graphics mode gives
 * bitmaps real pixels, which sameAs and getPixel need.
 */
package com.nordanix.fireframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends FireframeTest {

	static Bitmap shownFrame(MainActivity editor) {
		return ((BitmapDrawable) editor.frame.getDrawable()).getBitmap();
	}

	@Test
	public void editorShowsTheChosenFrame() throws Exception {
		byte[] stored = frameFile("fire03.png");
		store("http://apps-host.example/files/frames/fire03.png", stored);
		Bitmap frame2 = ((BitmapDrawable) RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.frame2)).getBitmap();
		// Chooser position 1 sends POSITION 2, so the bundled drawable frame2 is shown; position 5
		// sends DATABASEPIC 0, the row stored above.
		assertTrue(shownFrame(editor(1)).sameAs(frame2));
		assertTrue(shownFrame(editor(5)).sameAs(BitmapFactory.decodeByteArray(stored, 0, stored.length)));
	}

	@Test
	public void saveWritesThePickedPhotoInTheFrameToTheAlbum() {
		MainActivity editor = editor(0);
		File album = MainActivity.getAlbumFolder(editor);
		editor.bsave.performClick();
		assertEquals("Pick a photo first", ShadowToast.getTextOfLatestToast());
		// Nothing is written: the save click returns right after the toast.
		assertEquals(0, album.list().length);

		pickPhoto(editor, "stubs/data/icons/blue.png");
		editor.bsave.performClick();
		File[] saved = album.listFiles();
		assertEquals(1, saved.length);
		Bitmap framed = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved picture takes the frame's size; the photo is stretched to fill it.
		assertEquals(shownFrame(editor).getWidth(), framed.getWidth());
		assertEquals(shownFrame(editor).getHeight(), framed.getHeight());
		// the blue photo shows through the red frame's window
		int middle = framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2);
		int border = framed.getPixel(2, 2);
		// Loose thresholds rather than exact colours, since the picture went through JPEG
		// compression.
		assertTrue(Color.blue(middle) > 150 && Color.red(middle) < 100);
		assertTrue(Color.red(border) > 150 && Color.blue(border) < 100);
	}
}
