/*
 * Saves the picked photo twice, which gives two files since createTempFile picks a new name each
 * time, adds a text file to the album, and expects a grid of the two pictures only.
 */
package com.nordanix.fireframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAlbumActivityTest extends FireframeTest {

	@Test
	public void albumShowsTheSavedPicturesOnly() throws Exception {
		MainActivity editor = editor(0);
		pickPhoto(editor, "stubs/data/icons/green.png");
		editor.bsave.performClick();
		editor.bsave.performClick();
		new File(MainActivity.getAlbumFolder(editor), "notes.txt").createNewFile();

		GridView grid = Robolectric.setupActivity(MyAlbumActivity.class).albumgrid;
		assertEquals(2, grid.getAdapter().getCount());
		// The second cell, built by the album's adapter, holds a decoded image.
		assertNotNull(((ImageView) grid.getAdapter().getView(1, null, grid)).getDrawable());
	}
}
