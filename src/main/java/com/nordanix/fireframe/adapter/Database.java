/*
 * Stores image rows in a local SQLite table, each with an autoincrement id, a url string and a
 * frame blob. open() must be called before any insert, delete or query, because it builds the
 * helper and the writable connection. It stores both in static fields, so every Database instance
 * uses the most recently opened connection until close() closes that helper. Lookups match rows by
 * exact url.
 */
package com.nordanix.fireframe.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends Activity {

	// Table name	
	public static final String TABLE_DETAILS = "details";

	public static final String KEY_ID = "id";

	public static final String KEY_URL = "url";

	public static final String KEY_FRAME = "frame";

	// Database Name
	public static final String DATABASE_NAME = "lovephotoeffect";
	
	// Database Version
	public static final int DATABASE_VERSION = 1;

	/**
	 * Column order here is the projection used by the url lookups.
	 */
	static final String[] detailsColumns = { KEY_ID, KEY_URL, KEY_FRAME };

	static final String CREATE_DETAILS_TABLE = "CREATE TABLE " + TABLE_DETAILS + 
			"(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ KEY_URL + " TEXT, " + KEY_FRAME + " BLOB " + ")";

	public Context ourContext;
	public static DbHelper ourHelper;
	/**
	 * Static, so opening through one instance replaces the connection that all others use.
	 */
	public static SQLiteDatabase ourDatabase;

	public Database(Context c) {
		ourContext = c;
	}

	// Database Helper
	public static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_DETAILS_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version bump drops the table and recreates it empty, losing all stored rows.
			db.execSQL("DROP TABLE " + TABLE_DETAILS);
			onCreate(db);
		}
	}

	// Open database connection
	public Database open() throws SQLException {
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}

	// Close database connection
	public void close() {
		ourHelper.close();
	}

	// Storing one row in database
	public void insertEntry(String url, byte[] photo) {

		ContentValues newValues = new ContentValues();
		newValues.put(KEY_URL, url);
		newValues.put(KEY_FRAME, photo);

		try {

			// If open() was never called, ourDatabase is null; the NullPointerException is caught
			// and printed, and the row is not stored.
			ourDatabase.insert(TABLE_DETAILS, null, newValues);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	// Delete all rows from database
	public void deleteAll() {

		// A null where clause removes every row; AUTOINCREMENT ids still continue from the highest
		// ever used.
		ourDatabase.delete(TABLE_DETAILS, null, null);

	}

	// Fetching Single Url
	public String getSingleUrl(String u) {
		Cursor c = ourDatabase.query(TABLE_DETAILS, detailsColumns, KEY_URL
				+ "=?", new String[] { u }, null, null, null);
		if (c.getCount() < 1) {
			c.close();
			// Returns this fixed sentinel string instead of null when no row has the url.
			return "NOT EXIST";
		}
		c.moveToFirst();
		String url = c.getString(c.getColumnIndex(KEY_URL));
		c.close();
		return url;
	}

	// Fetching Single Frame
	public byte[] getSinglePhoto(String u) {
		Cursor c = ourDatabase.query(TABLE_DETAILS, detailsColumns, KEY_URL
				+ "=?", new String[] { u }, null, null, null);
		// When several rows share the url, the first row returned is used; with none, null is returned.
		if (c.getCount() < 1) {
			c.close();
			return null;
		}
		c.moveToFirst();

		byte[] photo = c.getBlob(c.getColumnIndex(KEY_FRAME));
		c.close();
		return photo;
	}

	// Fetching the frame column of all rows
	public Cursor getImage() {
		// The caller owns the returned cursor and must close it.
		return ourDatabase.query(TABLE_DETAILS, new String[] { KEY_FRAME }, null,
				null, null, null, null);
	}

	// Fetching all Rows from database
	public Cursor getImages() {
		return ourDatabase.query(TABLE_DETAILS, null, null, null, null, null,
				null);
	}

}
