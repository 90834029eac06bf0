package com.nordanix.fireframe.adapter;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a JSON feed. Any failure is logged and gives an empty object, so the callers'
 * JSONException handling leaves their lists empty.
 */
public class Jsonparse {

	// method 1 is GET, the only method the callers use
	public JSONObject getJSONFromUrl(String url, int method) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(sb.toString());
		} catch (Exception e) {
			Log.e("Jsonparse", "Error reading " + url + ": " + e);
			return new JSONObject();
		}
	}
}
