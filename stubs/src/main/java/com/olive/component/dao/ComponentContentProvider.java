// Stand-in for the olive dao component: a provider holding the download-job table that DownloadService works on.
package com.olive.component.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The app registers its subclass under AUTHORITY. Every call works on the one job table; insert
 * answers content://AUTHORITY/downloadjob/&lt;row id&gt;.
 */
public class ComponentContentProvider extends ContentProvider {
	private static final String AUTHORITY = "com.calvivio.lndangzheng.service.FocusWorldProvider";
	private static final String TABLE = "downloadjob";
	public static Uri DOWNLOAD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	private BaseSqlHelper helper;

	@Override
	public boolean onCreate() {
		helper = new JobDb(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.query(TABLE, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(DOWNLOAD_CONTENT_URI, helper.insert(TABLE, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	static class JobDb extends BaseSqlHelper {
		JobDb(Context context) {
			super(context, "component.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT,"
					+ " extfilename TEXT, contenttype TEXT, filesize INTEGER, downloadsize INTEGER,"
					+ " downloadurl TEXT, savefullpath TEXT, tempsavefullpath TEXT, complete INTEGER,"
					+ " recordtime INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
