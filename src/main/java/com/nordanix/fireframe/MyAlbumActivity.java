/*
 * Fills the album grid once, in onCreate, from the folder the editor saves into: each file whose
 * extension is in SelectionActivity.FILE_EXTN is decoded, and the bitmaps go to CustomAdapter as
 * an array in listFiles order.
 */
package com.nordanix.fireframe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.nordanix.fireframe.adapter.CustomAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Album. It shows the pictures saved by the frame editor in a grid.
 */
public class MyAlbumActivity extends Activity {

	GridView albumgrid;
	ArrayList<Bitmap> bitmapArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myalbum);

		albumgrid = (GridView) findViewById(R.id.albumgrid);

		// only files with an extension in FILE_EXTN are pictures
		bitmapArrayList = new ArrayList<Bitmap>();
		for (File file : MainActivity.getAlbumFolder(this).listFiles()) {
			String name = file.getName();
			// For "FireFrame42.JPG" this gives "jpg"; a name without a dot gives lastIndexOf -1,
			// so the whole name is compared.
			String extn = name.substring(name.lastIndexOf(".") + 1).toLowerCase(Locale.US);
			if (SelectionActivity.FILE_EXTN.contains(extn)) {
				bitmapArrayList.add(BitmapFactory.decodeFile(file.getPath()));
			}
		}

		albumgrid.setAdapter(new CustomAdapter(this, bitmapArrayList.toArray(new Bitmap[bitmapArrayList.size()])));
	}
}
