/*
 * Opens downloadshow.db at version 4 through a single shared instance and creates one table of
 * download records, with fields for path, progress, completion flag, job id and URL. A version
 * change drops the table and creates it again, so every stored row is lost.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DownloadShowDB  extends com.olive.component.dao.BaseSqlHelper{
	private static final String AUDIODATABASE_NAME = "downloadshow.db";
	private static final int DATABASE_VERSION = 4;
	public static String TableName = "downloadshow";

	private Context mCt;
	private static DownloadShowDB mDownloadShowDB = null;
	private static int objectCount = 0;
	private static final byte[] writeLock = new byte[0];

	/**
	 * The instance is built on the first call and uses that caller's context; contexts passed in
	 * later calls are ignored. objectCount goes up on every call.
	 */
	public static DownloadShowDB getInstance(Context context) {
		objectCount ++ ;
		if (mDownloadShowDB == null) {
			synchronized (DownloadShowDB.class) {
				if (mDownloadShowDB == null) {
					DownloadShowDB temp = new DownloadShowDB(context);
					mDownloadShowDB = temp;
				}
			}
		}
		return mDownloadShowDB;
	}

	private DownloadShowDB(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
		mCt = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createlist = "CREATE TABLE [" + TableName + "] (" + "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "Columnid text, "
				+ "Rename text, " + "Musavepath text, " + "picpath text,"
				+ "complete integer," + "process text," + "jobid integer,"
				+ "downloadurl text" + ");";
		db.execSQL(createlist);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Whatever the old version was, the table is dropped before onCreate rebuilds it, so
		// existing download records are not kept.
		String table = "drop table " + TableName;
		db.execSQL(table);
		String s="ALTER TABLE " + TableName + " ADD downloadurl text";
		onCreate(db);
	}

}
