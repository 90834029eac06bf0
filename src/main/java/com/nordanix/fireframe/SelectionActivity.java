package com.nordanix.fireframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nordanix.fireframe.adapter.Database;
import com.nordanix.fireframe.adapter.Jsonparse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionActivity extends Activity {
	private static final String TAG_IMAGE = "image";
	private static final String TAG_POST = "post";
	GridView grid;
	public static final int NUM_OF_COLUMNS = 2;
	public static final int GRID_PADDING = 6;
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
			"png");
	ImageAdapter imageAdapter;
	Bitmap[] bitmap_array;
	ArrayList<Bitmap> bitmapArrayList;
	int columnWidth;
	ArrayList<String> urls;
	Database database;
	Bitmap loadmore;
	private static String url = "http://apps-host.example/api/application_json/fire_frame/fire_frame.php";
	JSONArray post = null;
	ProgressDialog pDialog;
	int firstchild;
	int child;
	RelativeLayout rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selection);
		
		grid = (GridView) findViewById(R.id.grid);
		rl = (RelativeLayout) findViewById(R.id.adView);
		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		rl.addView(mAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		

		// allow network access on the main thread when SDK INT IS ABOVE 9
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// initializing array list that contain bitmap
		bitmapArrayList = new ArrayList<Bitmap>();
		// intializing bitmap with load more image from drawable
		loadmore = BitmapFactory.decodeResource(getResources(),
				R.drawable.loadmore);

		// Count no. of images.
		int countframes = 0;

		// finds individual image starting with frame1,frame2.........
		Field[] fields = R.drawable.class.getFields();
		for (Field field : fields) {

			if (field.getName().startsWith("frame")) {
				countframes++;
			}

		}

		// Load all frame images and add to array list , count is used for
		// getting no. of frames put in your drawable
		for (int i = 1; i <= countframes; i++) {

			Drawable drawable = getResources().getDrawable(
					getResources().getIdentifier("frame" + i, "drawable",
							getPackageName()));

			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

			// load all bitmap image to array list
			bitmapArrayList.add(bitmap);

		}

		firstchild = bitmapArrayList.size();
		Log.d("firstchild", Integer.toString(firstchild));
		
		database = new Database(this);
		database.open();
		Cursor cursor = database.getImages();
		
		// Fire Frame images from database
		while (cursor.moveToNext()) {
			
			byte[] photo = cursor.getBlob(2);
			Bitmap dbbitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(photo));
			bitmapArrayList.add(dbbitmap);
		}
		cursor.close();
		database.close();
		
		// added load more image to Arraylist 
		bitmapArrayList.add(loadmore);

		// converting bitmaparraylist to bitmaparray
		bitmap_array = bitmapArrayList.toArray(new Bitmap[bitmapArrayList
				.size()]);

	

		// method for calculating width of screen
		columnWidth = getScreenWidth();

		// initilize grid with custom design with padding and column adjastmnet
		InitializeGridLayout();

		// passing bitmaparray to imageadapter to fill the grid
		imageAdapter = new ImageAdapter(this, bitmap_array);
		grid.setAdapter(imageAdapter);

		// onclick of load more button fetches new frames; any other position
		// loads the main activity with the position of the clicked frame

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				
				database= new Database(SelectionActivity.this);
				
				child = bitmap_array.length;
				Log.d("Child", Integer.toString(child));

				// comparing clicked image with child if your clicked image
				// position is equal to total number of image array lenght then
				// search for new frames

				if (position == child - 1) {
					ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = conMgr.getActiveNetworkInfo();
					if (ni != null && ni.isConnected()) {
						new DownloadUrl().execute();
					} else {
						Toast.makeText(SelectionActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					}

				} else if (position < child) {

					int data = 3000;
					int item = 3000;
					// for database images select this case
					
					if (position >= firstchild) {
						
						data = position - firstchild;
					
					} 
					
					// for drawable frame images select this case
					else {
						item = position+1;
						
					}
					
					Intent i = new Intent(SelectionActivity.this, MainActivity.class);
			        i.putExtra("DATABASEPIC", data);
			        i.putExtra("POSITION", item);
					startActivity(i);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}

			}

		});
	}


	
	// Fetches new frame urls and downloads up to four of them
	private class DownloadUrl extends AsyncTask<Void, Void, Void> {
		Database ourDatabase = new Database(SelectionActivity.this);
		Bitmap[] frames = new Bitmap[4];
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog

			pDialog = new ProgressDialog(SelectionActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			urls = new ArrayList<String>();
			Jsonparse jParser = new Jsonparse();

			// Making a request to url and getting response
			JSONObject json = jParser.getJSONFromUrl(url, 1);
			try {
				post = json.getJSONArray(TAG_POST);
				for (int i = 5; i < post.length(); i++) {
					JSONObject p = post.getJSONObject(i);
					String image = p.getString(TAG_IMAGE);
					
					Log.d("IMAGE",image);
					
					ourDatabase.open();
					String databaseurl = ourDatabase.getSingleUrl(image);
					
					if (image.equals(databaseurl)) {
						Log.d("Match Found","Url Match");
					} else {
						urls.add(image);
					}
					ourDatabase.close();	

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// the frames are downloaded here, off the main thread
			for (int u = 0; u < urls.size() && u < frames.length; u++) {
				try {
					InputStream input = new java.net.URL(urls.get(u)).openStream();
					frames[u] = BitmapFactory.decodeStream(input);
					input.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (urls.size() != 0 ){
			
			bitmapArrayList.remove(bitmapArrayList.size() - 1);
			ourDatabase.open();
			String imageUrl[] = urls.toArray(new String[urls.size()]);
			
			int load;
			
			if (imageUrl.length >= 4) {
				load = 4;
			} else {
				load = imageUrl.length;
			}	
			
			for (int u = 0; u < load; u++) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap frame = frames[u];
				// skip images that could not be downloaded or decoded
				if (frame == null) {
					continue;
				}
				frame.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] photo = baos.toByteArray();
				ourDatabase.insertEntry(imageUrl[u], photo);

				
				ByteArrayInputStream imageStream = new ByteArrayInputStream( photo);
				Bitmap dbbitmap = 
				     BitmapFactory.decodeStream(imageStream);
				bitmapArrayList.add(dbbitmap);
			}
			
			bitmapArrayList.add(loadmore);
			
			bitmap_array = bitmapArrayList.toArray(new Bitmap[bitmapArrayList.size()]);

			imageAdapter = new ImageAdapter(SelectionActivity.this,bitmap_array);
			grid.setAdapter(imageAdapter);
			
			ourDatabase.close();
			
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			}
			
			else {
				
				// Dismiss the progress dialog
				if (pDialog.isShowing())
					pDialog.dismiss();
				
				Toast.makeText(SelectionActivity.this, "No More FireFrame Available", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// method for screen width
	private int getScreenWidth() {

		// finds screen width from displaymetrics
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		Log.d("ScreenWidth", Integer.toString(width));

		return width;
	}

	
	private void InitializeGridLayout() {

		// configuration for porpoer grid style

		float padding = TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						SelectionActivity.GRID_PADDING,
						getResources()
								.getDisplayMetrics());

		columnWidth =

		(int) (((columnWidth) - ((NUM_OF_COLUMNS + 1) * padding)) / NUM_OF_COLUMNS);

		// Adjusting style for gridview and adapter with refrence to screen
		// width

		grid.setNumColumns(NUM_OF_COLUMNS);
		grid.setColumnWidth(columnWidth);
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		grid.setVerticalSpacing((int) padding);

	}

	
	// custom adapter for providing Bitmaparray
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private Bitmap[] bitmap_array;

		// constructor for passing activity and bmp array
		public ImageAdapter(Context c, Bitmap[] bmp_array) {
			mContext = c;
			bitmap_array = bmp_array;
		}

		public int getCount() {
			return bitmap_array.length;
		}

		public Object getItem(int position) {
			return  bitmap_array[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			RecordHolder holder = null;

			if(row == null)
			{
				LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
				row = inflater.inflate(R.layout.grid_layout, parent, false);
				holder = new RecordHolder();
				holder.imageItem = (ImageView) row.findViewById(R.id.item_image);

				row.setTag(holder);
			}
			else
			{
				holder = (RecordHolder) row.getTag();
			}

			
			holder.imageItem.setImageBitmap(bitmap_array[position]);
			holder.imageItem.setBackgroundResource(R.drawable.blank);
			holder.imageItem.setPadding(4, 4, 4, 4);
			holder.imageItem.setScaleType(ImageView.ScaleType.FIT_XY);
			// ImageView dynamic height as percentage of its width
			holder.imageItem
					.getLayoutParams().height = (int) (columnWidth / 1.4);

			return row;
		}
		class RecordHolder
		{
			ImageView imageItem;
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(SelectionActivity.this,
				ExitActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		finish();
		startActivity(i);
		overridePendingTransition(R.anim.back_fade_in, R.anim.back_fade_out);
	}

	

}
