/*
 * Persists favorite radio stations in one SQLite table and turns rows back into RadioStation
 * objects. The constructor only keeps the Context; open() builds the nested SQLiteOpenHelper,
 * which creates the table on first use, and caches a writable database in mDb for the insert,
 * delete and query methods, so open() must come first and close() last. Station URLs serve as the
 * duplicate key for inserts and the match key for deletes. The three read methods run the same
 * name-ordered query and differ only in returning a raw cursor, an array or a Vector.
 */
package com.lorremex.radio.model.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorremex.radio.model.RadioStation;

import java.util.Vector;

public class FavoriteDao {

	public static final String KEY_NAME = "name";
	public static final String KEY_URL = "link";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_BITRATE = "bitrate";
	public static final String KEY_ROWID = "_id";
	private static final String TAG = FavoriteDao.class.getSimpleName();

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_TABLE_FAVORITES = "worldradiofavorites";

	/**
	 * The URL is stored in a column named "link", and bitrate is a TEXT column even though callers
	 * pass and read it as a number.
	 */
	private static final String DATABASE_CREATE_TABLE_FAVORITES = "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_FAVORITES + " (_id integer primary key autoincrement,"
			              + KEY_NAME + " TEXT," + KEY_URL + " TEXT," + KEY_COUNTRY + " TEXT," + KEY_CATEGORY + " TEXT," + KEY_BITRATE + " TEXT);";

	private static final String DATABASE_NAME = "WorldRadio";
	private static final int DATABASE_VERSION = 1;

	private Context mCtx = null;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_TABLE_FAVORITES);
		}

		/**
		 * Any version change drops the favorites table and recreates it empty, so every saved
		 * favorite is lost.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		    Log.w(TAG, "Upgrading database from version " + oldVersion
		            + " to "
		            + newVersion + ", which will destroy all old data");
		    db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_FAVORITES);
		    onCreate(db);
		}
	}

	

	/**
	 * No database is opened here; mDb stays null until open() runs, so calling another method
	 * first throws a NullPointerException.
	 */
	public FavoriteDao(Context ctx) {
		this.mCtx = ctx;
	}

	public FavoriteDao open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 when a row with the same URL already exists or any exception
	 * is thrown; SQLiteDatabase.insert also returns -1 when the insert fails.
	 */
	public long insertStation(String name, String url, String country,
			String category, String bitrate) {
		long retval = -1;
		Cursor mCursor = null;
		try {
			String query = "SELECT * FROM " + DATABASE_TABLE_FAVORITES
					+ " WHERE " + KEY_URL + "=?";

			mCursor = mDb.rawQuery(query, new String[] { url });
			mCursor.moveToFirst();
			if (mCursor.getCount() > 0) {
				// The finally block still closes the cursor on this early return.
				return -1;
			} else {
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_NAME, name);
				initialValues.put(KEY_URL, url);
				initialValues.put(KEY_COUNTRY, country);
				initialValues.put(KEY_CATEGORY, category);
				initialValues.put(KEY_BITRATE, bitrate);
				return mDb.insert(DATABASE_TABLE_FAVORITES, null, initialValues);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return retval;

	}

	/**
	 * True only if at least one row matched the URL and was removed.
	 */
	public boolean deleteStation(String url) {
		return mDb.delete(DATABASE_TABLE_FAVORITES, KEY_URL + "=?", new String[] { url }) > 0;
	}

	public boolean deleteAllStations() {

		return mDb.delete(DATABASE_TABLE_FAVORITES, null, null) > 0;
	}

	/**
	 * The caller owns the returned cursor and must close it; rows are sorted by name.
	 */
	public Cursor getAllStationsCursor() {
		return mDb.rawQuery("SELECT * FROM "
				+ DATABASE_TABLE_FAVORITES + " Order By " + KEY_NAME, null);
	}

	/**
	 * Returns null, not an empty array, when the table has no rows or the query throws.
	 */
	public RadioStation[] getAllStations() {
		RadioStation[] res = null;
		Cursor mCursor = null;
		try {
			mCursor = mDb.rawQuery("SELECT * FROM "
					+ DATABASE_TABLE_FAVORITES + " Order By " + KEY_NAME, null);
			mCursor.moveToFirst();
			if (mCursor.getCount() > 0) {
				res = new RadioStation[mCursor.getCount()];
				int idurl = mCursor.getColumnIndex(KEY_URL);
				int idname = mCursor.getColumnIndex(KEY_NAME);
				int idcountry = mCursor.getColumnIndex(KEY_COUNTRY);
				int idcategory = mCursor.getColumnIndex(KEY_CATEGORY);
				int idbitrate = mCursor.getColumnIndex(KEY_BITRATE);

				for (int i = 0; i < mCursor.getCount(); i++) {
					RadioStation rs = new RadioStation();
					rs.setURL(mCursor.getString(idurl));
					rs.setName(mCursor.getString(idname));
					rs.setCountry(mCursor.getString(idcountry));
					rs.setCategory(mCursor.getString(idcategory));

					// The stored bitrate text must be a plain integer, e.g. "128" becomes 128.
					rs.setBitrate(Integer.parseInt(mCursor.getString(idbitrate)));
					res[i] = rs;
					mCursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return res;

	}

	
	/**
	 * Returns an empty Vector when the table is empty or the query fails; stations are appended in
	 * name order.
	 */
	public Vector<RadioStation> getAllStationsVector() {
		Vector<RadioStation> rsVector = new Vector<RadioStation>();
		Cursor mCursor = null;
		try {
			mCursor = mDb.rawQuery("SELECT * FROM "
					+ DATABASE_TABLE_FAVORITES + " Order By " + KEY_NAME, null);
			mCursor.moveToFirst();
			if (mCursor.getCount() > 0) {
				int idurl = mCursor.getColumnIndex(KEY_URL);
				int idname = mCursor.getColumnIndex(KEY_NAME);
				int idcountry = mCursor.getColumnIndex(KEY_COUNTRY);
				int idcategory = mCursor.getColumnIndex(KEY_CATEGORY);
				int idbitrate = mCursor.getColumnIndex(KEY_BITRATE);

				for (int i = 0; i < mCursor.getCount(); i++) {
					RadioStation rs = new RadioStation();
					rs.setURL(mCursor.getString(idurl));
					rs.setName(mCursor.getString(idname));
					rs.setCountry(mCursor.getString(idcountry));
					rs.setCategory(mCursor.getString(idcategory));

					rs.setBitrate(Integer.parseInt(mCursor.getString(idbitrate)));
					rsVector.add(rs);
					mCursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return rsVector;

	}
}
