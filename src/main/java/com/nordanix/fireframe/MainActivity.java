package com.nordanix.fireframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nordanix.fireframe.adapter.Database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Frame editor. It shows the frame chosen in SelectionActivity, puts a photo from the gallery
 * under it, and saves the framed picture into the album folder.
 */
public class MainActivity extends Activity {

	private static final int PICK_PHOTO = 1;

	ImageView frame, photo;
	Button bpick, bsave;
	Bitmap framebitmap, photobitmap;
	Database database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		frame = (ImageView) findViewById(R.id.frame);
		photo = (ImageView) findViewById(R.id.photo);
		bpick = (Button) findViewById(R.id.bpick);
		bsave = (Button) findViewById(R.id.bsave);

		// POSITION is the bundled frame number from 1, DATABASEPIC the index of a stored frame;
		// the one not chosen is 3000
		int item = getIntent().getIntExtra("POSITION", 3000);
		int data = getIntent().getIntExtra("DATABASEPIC", 3000);

		if (item != 3000) {
			framebitmap = ((BitmapDrawable) getResources().getDrawable(
					getResources().getIdentifier("frame" + item, "drawable",
							getPackageName()))).getBitmap();
		} else {
			database = new Database(this);
			database.open();
			Cursor cursor = database.getImage();
			cursor.moveToPosition(data);
			byte[] pic = cursor.getBlob(0);
			framebitmap = BitmapFactory.decodeByteArray(pic, 0, pic.length);
			cursor.close();
			database.close();
		}
		frame.setImageBitmap(framebitmap);

		// Pick Photo Button Click
		bpick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, PICK_PHOTO);
			}
		});

		// Save Button Click
		bsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (photobitmap == null) {
					Toast.makeText(MainActivity.this, "Pick a photo first", Toast.LENGTH_SHORT).show();
					return;
				}
				// the photo is scaled to the frame's size and the frame drawn over it
				Bitmap framed = Bitmap.createBitmap(framebitmap.getWidth(), framebitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(framed);
				canvas.drawBitmap(photobitmap, null, new Rect(0, 0, framed.getWidth(), framed.getHeight()), null);
				canvas.drawBitmap(framebitmap, 0, 0, null);
				try {
					File file = File.createTempFile("FireFrame", ".jpg", getAlbumFolder(MainActivity.this));
					FileOutputStream out = new FileOutputStream(file);
					framed.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					Toast.makeText(MainActivity.this, "Saved to My Album", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				photobitmap = BitmapFactory.decodeStream(in);
				in.close();
				photo.setImageBitmap(photobitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// The album folder, where the editor saves and MyAlbumActivity reads
	public static File getAlbumFolder(Context c) {
		return c.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}
}
