/*
 * Database helper for physical.db. It holds two tables, summarizing and particulars, which share a
 * TJBH text column, and each table carries a text id next to its _id key. Access goes through a
 * reference-counted singleton: getInstance creates the helper once and counts callers, and close
 * releases it only when the count drops back to zero.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PhysicalDataBase extends BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "physical.db";
	private static final int DATABASE_VERSION = 1;
	private static final byte[] writeLock = new byte[0];
	public static String SummarizingTableName = "summarizing";
	public static String ParticularsTableName = "particulars";

	private static PhysicalDataBase mPhysicalDataBase = null;
	private static int objectCount = 0;

	public static PhysicalDataBase getInstance(Context context) {
		// The count rises on every call, before the null check. The inner check under the class
		// lock builds the single instance.
		objectCount++;
		if (mPhysicalDataBase == null) {
			synchronized (PhysicalDataBase.class) {
				if (mPhysicalDataBase == null) {
					PhysicalDataBase temp = new PhysicalDataBase(context);
					mPhysicalDataBase = temp;
				}
			}
		}
		return mPhysicalDataBase;
	}

	@Override
	public synchronized void close() {
		objectCount--;
		if (objectCount == 0) {
			super.close();
			mPhysicalDataBase = null;
		}
	}

	private PhysicalDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String Summarizing = "CREATE TABLE IF NOT EXISTS "
				+ SummarizingTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[id] ntEXT,[YGXM] ntEXT,"
				+ "[NL] NTEXT,  "
				+ "[ZS] ntEXT,  "
				+ "[JY] ntEXT,  "
				+ "[ZJYS] ntEXT,  "
				+ "[ZJRQ] ntEXT,"
				+ "[TJRQ] ntEXT,"
				+ "[XM] ntEXT,   "
				+ "[XB] ntEXT,  "
				+ "[CSNY] ntEXT,"
				+ "[sfzh] ntEXT,"
				+ "[YYBH] ntEXT,"
				+ "[TJBH] ntEXT,"
				+ "[DABH] ntEXT ,"
				+ "[PYJM] ntEXT,"
				+ "[JDR] ntEXT,  "
				+ "[createtime] INTEGER);";
		String Particulars = "CREATE TABLE IF NOT EXISTS "
				+ ParticularsTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[id] ntEXT,[TJBH] ntEXT,"
				+ "[XMBH] NTEXT,  " + "[ZHBH] ntEXT,  " + "[XMMC] ntEXT,  "
				+ "[JG] ntEXT," + "[XMDW] ntEXT," + "[CKFW] ntEXT,"
				+ "[YCBZ] ntEXT," + "[YCTS] ntEXT,   " + "[SFZH] ntEXT,"
				+ "[XSSX] ntEXT," + "[KSBM] ntEXT," + "[JCRQ] ntEXT,"
				+ "[KSMC] ntEXT, " + "[createtime] INTEGER);";

		// Both tables are created in the same callback, when physical.db is first opened.
		db.execSQL(Summarizing);
		db.execSQL(Particulars);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
