/*
 * Shows an exit screen listing other apps read from a remote JSON feed, with two buttons and an
 * interstitial ad. When a connected network exists, getJsondata parses the feed's "post" array
 * into maps in dataList on a background thread, then attaches a CustomList adapter that draws each
 * entry and loads its icon with its own background task. The interstitial is loaded at creation
 * and again after every close. It is shown after a 6000 ms delay or when either button is pressed,
 * if it has loaded by then.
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
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.nordanix.fireframe.adapter.Jsonparse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity {
	/**
	 * Each map holds one feed entry keyed by the TAG_ constants; the list is filled by getJsondata
	 * and read by CustomList.
	 */
	ArrayList<HashMap<String, String>> dataList;
	public static final String TAG_NAME = "app_name";
	public static final String TAG_ICON = "app_icon";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_LINK = "app_link";
	private static final String TAG_ID = "id";
	private static final String TAG_POST = "post";
	/**
	 * The response must hold a "post" array whose objects carry id, app_name, app_icon,
	 * description and app_link strings.
	 */
	private static String url = "http://apps-host.example/api/json_data/app1_exit_t1.php";
	JSONArray post = null;
	ListView exitlist;
	ProgressDialog pDialog;
	Button btnyes, btnno;
	
	com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		btnyes = (Button) findViewById(R.id.btnyes);
		btnno = (Button) findViewById(R.id.btnno);
		exitlist = (ListView)findViewById(R.id.exitlist);
		
		// Create the interstitial.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_ad_unit_id));
		
		// Loading starts here so the ad can be ready by the time the delayed runnable or a button
		// asks for it.
		requestNewInterstitial();
		
		dataList = new ArrayList<HashMap<String, String>>();
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conMgr.getActiveNetworkInfo();
		// Without a connected network no fetch runs, the list stays without an adapter, and only
		// the buttons work.
		if(ni!= null && ni.isConnected()){
					new getJsondata().execute();
				    }
				
		
		btnyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// The ad is shown, if loaded, before finish closes this screen.
				displayInterstitial();
				finish();
			}
		});
		
		btnno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button goes back to the splash screen without finishing this activity.
				Intent i = new Intent(ExitActivity.this, SplashActivity.class);
				startActivity(i);
				displayInterstitial();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// Reloading on close lets a later displayInterstitial call find a loaded ad again.
		mInterstitialAd.setAdListener(new AdListener() {
			
			public void onAdClosed() {
				requestNewInterstitial();
				
			}
		});
		
		Handler handler = new Handler();
		// If the ad has not loaded within 6000 ms, this runnable does nothing and is not scheduled
		// again.
		handler.postDelayed(new Runnable() {
			 
	        @Override
	        public void run() {
	            if (mInterstitialAd.isLoaded()) {
	                mInterstitialAd.show();
	            }
	        }
	    },6000);
	}
	/**
	 * The position indexes detail directly; getItem and getItemId both return that position.
	 */
	class CustomList extends BaseAdapter {
		Context context;
		HashMap<String, String> result = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> detail;
		LayoutInflater layoutInflater;

		public CustomList(Context context,	ArrayList<HashMap<String, String>> dataList) {
			this.context = context;
			this.detail = dataList;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, so each row gets its own icon task and click
            // listener.
            final View view1= layoutInflater.inflate(R.layout.exit_adview_listitem, parent, false);
            
            result = detail.get(position);
            
            TextView exitappdescription = (TextView) view1.findViewById(R.id.appdescription);
            TextView exitappname = (TextView) view1.findViewById(R.id.appname);
            ImageView exitappicon = (ImageView) view1.findViewById(R.id.appicon);
            
            exitappname.setText(result.get(ExitActivity.TAG_NAME));
            exitappdescription.setText(result.get(ExitActivity.TAG_DESCRIPTION));
            // The icon arrives later on the row's ImageView; a failed download passes null, which
            // leaves the image empty.
            new DownloadImageTask(exitappicon).execute(detail.get(position).get(ExitActivity.TAG_ICON));
            
            view1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The entry is read again at click time because the shared result field is
					// overwritten by every later getView call.
					result = detail.get(position);
					
					// A VIEW intent with the entry's app_link lets the system choose which app
					// opens it.
					Intent ViewIntent =
						      new Intent("android.intent.action.VIEW",
						              Uri.parse(result.get(TAG_LINK)));
					context.startActivity(ViewIntent);
					
				}
			});
			return view1;
		}
		
		@Override
		public int getCount() {
			return detail.size();
		}
		
		@Override
		public Object getItem(int pos) {
			return pos;
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		
		public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		    ImageView bmImage;

		    public DownloadImageTask(ImageView bmImage) {
		        this.bmImage = bmImage;
		    }

		    protected Bitmap doInBackground(String... urls) {
		        String urldisplay = urls[0];
		        Bitmap icon = null;
		        try {
		            // Any failure in opening or decoding is logged and the task returns null.
		            InputStream in = new java.net.URL(urldisplay).openStream();
		            icon = BitmapFactory.decodeStream(in);
		            in.close();
		        } catch (Exception e) {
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

	
	private class getJsondata extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog

			pDialog = new ProgressDialog(ExitActivity.this);
			pDialog.setMessage("Please wait...");
			// Back presses cannot close the dialog, so the screen waits until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Jsonparse jParser = new Jsonparse();

			// Making a request to url and getting response
			JSONObject json = jParser.getJSONFromUrl(url, 1);
			try {
				post = json.getJSONArray(TAG_POST);
				// For example, a post array of three objects adds three maps in feed order; a
				// JSONException on the second keeps only the first.
				for (int i = 0; i < post.length(); i++) {
					JSONObject p = post.getJSONObject(i);
				    String id = p.getString(TAG_ID);
				    String app_name = p.getString(TAG_NAME);
				    
				    Log.d("App Name", app_name);
				    
				    String app_icon = p.getString(TAG_ICON);
					String description = p.getString(TAG_DESCRIPTION);
					String app_link = p.getString(TAG_LINK);

					HashMap<String, String> data = new HashMap<String, String>();
					data.put(TAG_ID, id);
					data.put(TAG_NAME, app_name);
					data.put(TAG_ICON, app_icon);
					data.put(TAG_DESCRIPTION, description);
					data.put(TAG_LINK, app_link);
					dataList.add(data);

				    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
					
					// The adapter is built only after parsing ends, so it sees the whole list, and
					// it is attached on the UI thread.
					CustomList adapter = new CustomList(ExitActivity.this,dataList);
					exitlist.setAdapter(adapter);
		
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
		}
	}

	/**
	 * This is called once at creation and again from onAdClosed after each display.
	 */
	private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
	
	public void displayInterstitial() {
	    if (mInterstitialAd.isLoaded()) {
	      mInterstitialAd.show();
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // The back key is ignored on this screen
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Returning false without calling super skips the default back handling, so only the
	        // two buttons leave this screen; other keys still reach super.
	        return false;
	    }

	    return super.onKeyDown(keyCode, event);
	}
}
