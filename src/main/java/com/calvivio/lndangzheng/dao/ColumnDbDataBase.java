/*
 * Creates column.db with one table for columns and sub-columns, served through a shared helper.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The radio columns (RadioThread writes them, RadioFragment reads them by type). Extends the
 * BaseSqlHelper of this package, which WeatherContentProvider holds as the olive one.
 */
public class ColumnDbDataBase extends BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "column.db";
	private static final int DATABASE_VERSION = 1;
	public static String TableName = "columnlist";

	private ColumnDbDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	private static ColumnDbDataBase mColumnDbDataBase = null;

	/**
	 * The first call creates the helper and keeps its context; later calls return that same
	 * helper.
	 */
	public static synchronized ColumnDbDataBase getInstance(Context context) {
		if (mColumnDbDataBase == null) {
			mColumnDbDataBase = new ColumnDbDataBase(context);
		}
		return mColumnDbDataBase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// type为空是顶级栏目，子栏目的type是上级栏目名称（音乐、新闻）
		String createlist = "CREATE TABLE [" + TableName
				+ "] (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "columnid text, cname text, ename text, type text,"
				+ "pdownimageurl text, pupimageurl text);";
		// Runs once on a fresh database; with an empty onUpgrade the schema never changes
		// afterwards.
		db.execSQL(createlist);
	}
}
