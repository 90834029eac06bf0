/*
 * Runs the launch screen: five buttons, an interstitial ad, and a grid of other apps loaded from a
 * remote JSON feed. onCreate checks for an active network and, if there is one, starts
 * getJsondata, which parses the feed off the UI thread into dataList, one map per app keyed by the
 * TAG constants. Its onPostExecute then binds CustomList to the grid, and each cell downloads its
 * own icon and opens its app link when tapped. The single interstitial is loaded at start,
 * reloaded after every close, and shown only if already loaded. Pressing back replaces the whole
 * task with ExitActivity.
 */
package com.nordanix.fireframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordanix.fireframe.adapter.Jsonparse;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	Button bshareapp, brateus, bmoreapp;
	Button bstart, bmyalbum;

	/**
	 * One interstitial is shared by onCreate, the button listeners and the ad listener, so every
	 * display call shows whichever ad last finished loading.
	 */
	InterstitialAd mInterstitialAd;

	private static final String TAG_POST = "post";
	private static final String TAG_ID = "id";
	/**
	 * These public names serve twice: as the field names read from each JSON object and as the
	 * keys of the maps in dataList that CustomList reads back.
	 */
	public static final String TAG_NAME = "app_name";
	public static final String TAG_ICON = "app_icon";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_LINK = "app_link";

	/**
	 * Feed endpoint fetched once per onCreate by getJsondata.
	 */
	private static String url = "https://apps.example/api/json_data/app1_exit_t1.php";

	// Hashmap for GridView
	ArrayList<HashMap<String, String>> dataList;

	/**
	 * Assigned on the background thread in doInBackground and only read there.
	 */
	JSONArray post = null;
	GridView splashgrid;

	ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		bshareapp = (Button) findViewById(R.id.bshareapp);
		brateus = (Button) findViewById(R.id.brateus);
		bmoreapp = (Button) findViewById(R.id.bmoreapp);
		bstart = (Button) findViewById(R.id.bstart);
		bmyalbum = (Button) findViewById(R.id.bmyalbum);

		splashgrid = (GridView) findViewById(R.id.splashgrid);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_ad_unit_id));
		requestNewInterstitial();
		// A load was only just requested, so this shows an ad only if isLoaded already returns
		// true at this moment; otherwise it does nothing.
		displayInterstitial();

		// The list must exist before the task starts, because doInBackground appends to it and
		// onPostExecute hands the same reference to the adapter.
		dataList = new ArrayList<HashMap<String, String>>();
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conMgr.getActiveNetworkInfo();
		// With no active or connected network the task is never started, so no adapter is set and
		// the grid stays empty.
		if (ni != null && ni.isConnected())
			/* If connectivity, execute AsyncTask */
			new getJsondata().execute();

		// Share Button Click
		bshareapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareBody = "Hey! Check Out Fireframe PhotoFrame, Beautiful Fireframe frames to make your memories everlasting. Embed your favorite photos in Fireframe frames and feel like a celebrity!!! By Clicking here : https://play.google.com/store/apps/details?id=com.nordanix.fireframe";
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(sharingIntent);
			}
		});

		// Rate Us Button
		brateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ViewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.nordanix.fireframe"));
				startActivity(ViewIntent);
			}
		});

		// More app Button
		bmoreapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String market_uri = "https://play.google.com/store/apps/developer?id=ExampleStudio";
				// Shows the ad first if one is ready, then opens the listing regardless.
				displayInterstitial();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(market_uri));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		});

		// Start Button Click
		bstart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike My Album, Start opens its screen without trying to show an ad.
				Intent i = new Intent(SplashActivity.this, SelectionActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// My Album Button Click
		bmyalbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayInterstitial();
				Intent i = new Intent(SplashActivity.this, MyAlbumActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// AdMob AdListener
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				// Reloading on close means the next displayInterstitial call can find a loaded ad.
				requestNewInterstitial();
			}
		});
	}

	// Custom Adapter
	class CustomList extends BaseAdapter {

		LayoutInflater layoutInflater;
		Context context;
		/**
		 * Overwritten on each getView call and again inside each click handler, so it holds
		 * whichever row was touched last, not a value tied to one cell.
		 */
		HashMap<String, String> result = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> detail;

		public CustomList(Context c, ArrayList<HashMap<String, String>> Maindata) {
			context = c;

			this.detail = Maindata;
		}

		@Override
		public int getCount() {
			return detail.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored: a new row is inflated on every call, so each time a cell is
			// shown a new icon download starts for it.
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view1 = layoutInflater.inflate(R.layout.splash_adview_listitem, parent, false);
			result = detail.get(position);
			final TextView appname = (TextView) view1.findViewById(R.id.appname);
			final ImageView appicon = (ImageView) view1.findViewById(R.id.appicon);

			appname.setText(result.get(TAG_NAME));
			// The download runs on its own task and writes into this row's ImageView when it
			// completes.
			new DownloadImageTask(appicon).execute(detail.get(position).get(TAG_ICON));

			// Item Click
			view1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The row is read again at click time by the captured position, so the link
					// opened matches the tapped cell even though result may have been overwritten
					// by later getView calls.
					result = detail.get(position);

					Intent ViewIntent = new Intent("android.intent.action.VIEW", Uri.parse(result.get(TAG_LINK)));
					context.startActivity(ViewIntent);
				}
			});

			return view1;
		}

		// Class to Download Bitmap from server
		public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
			ImageView bmImage;

			public DownloadImageTask(ImageView bmImage) {
				this.bmImage = bmImage;
			}

			protected Bitmap doInBackground(String... urls) {
				// Only the first URL passed to execute is used.
				String urldisplay = urls[0];
				Bitmap icon = null;
				try {
					InputStream in = new URL(urldisplay).openStream();
					icon = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// On any failure the error is logged and null is returned, so onPostExecute
					// sets a null bitmap and the icon shows nothing.
					Log.e("Error", e.getMessage());
					e.printStackTrace();
				}
				return icon;
			}

			protected void onPostExecute(Bitmap result) {
				bmImage.setImageBitmap(result);
			}
		}
	}

	// AdMob Fullpage Ads
	private void requestNewInterstitial() {
		// A plain request with no targeting options; loading happens asynchronously after loadAd
		// returns.
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

	}

	public void displayInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	// Exit Activity
	@Override
	public void onBackPressed() {
		// CLEAR_TASK with NEW_TASK makes ExitActivity the only activity in a fresh task; finishing
		// this one first means back from ExitActivity cannot return here.
		Intent i = new Intent(SplashActivity.this, ExitActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		finish();
		startActivity(i);
		overridePendingTransition(R.anim.back_fade_in, R.anim.back_fade_out);
	}

	// Background Task
	private class getJsondata extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... param) {
			Jsonparse jParser = new Jsonparse();

			// Getting JSON from URL
			JSONObject json = jParser.getJSONFromUrl(url, 1);

			// Reading All data from Json
			try {
				// A missing field throws JSONException and ends the loop early, but rows already
				// added stay; for example, if the third item lacks description, the first two apps
				// still appear.
				post = json.getJSONArray(TAG_POST);

				for (int i = 0; i < post.length(); i++) {
					JSONObject p = post.getJSONObject(i);

					// Storing each json item in variable
					String id = p.getString(TAG_ID);
					String app_name = p.getString(TAG_NAME);
					Log.d("App Name", app_name);
					String app_icon = p.getString(TAG_ICON);
					String description = p.getString(TAG_DESCRIPTION);
					String app_link = p.getString(TAG_LINK);

					HashMap<String, String> data = new HashMap<String, String>();

					// Adding value HashMap key => value
					data.put(TAG_ID, id);
					data.put(TAG_NAME, app_name);
					data.put(TAG_ICON, app_icon);
					data.put(TAG_DESCRIPTION, description);
					data.put(TAG_LINK, app_link);

					// Each app becomes one map holding all five fields, in feed order, which is
					// also grid order.
					dataList.add(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Getting adapter by passing the app data ArrayList
			CustomList adapter = new CustomList(SplashActivity.this, dataList);
			// Runs on the UI thread after parsing finishes, so the grid only sees the list once it
			// is fully filled.
			splashgrid.setAdapter(adapter);
		}
	}
}
