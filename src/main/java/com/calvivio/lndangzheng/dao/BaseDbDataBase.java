/*
 * Opens base.db read-only for area queries, with an empty onCreate and onUpgrade.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * base.db, the area list copied from assets by WeatherContentProvider: the tables geo and
 * citylist come filled, so nothing is created or dropped here.
 */
public class BaseDbDataBase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "base.db";
	/**
	 * With version 1 and an empty onUpgrade, the shipped schema is never migrated by this helper.
	 */
	private static final int DATABASE_VERSION = 1;
	public static String GEOTableName = "geo";
	public static String CITYLISTTableName = "citylist";

	public BaseDbDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Left empty because the tables arrive filled in the copied file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 查询地区表
	public Cursor query(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		// This always queries the geo table, never citylist; the caller owns the returned Cursor
		// and must close it.
		return getReadableDatabase().query(GEOTableName, columns, selection,
				selectionArgs, groupBy, having, orderBy);
	}
}
