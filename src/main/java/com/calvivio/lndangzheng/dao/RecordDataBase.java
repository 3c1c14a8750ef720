/*
 * Database helper for record.db. It holds diabetesmellitus and hypertension reading tables, each
 * with a date, time, values, desc, type and cardid. It also holds a recordType name table and an
 * alarmclock table of hour, minutes, weekday mask, time, flags and message. Access uses the same
 * reference-counted singleton as the other helpers. onUpgrade brings an older file to the current
 * schema by adding the alarm table and the cardid columns.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class RecordDataBase extends BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "record.db";
	private static final int DATABASE_VERSION = 3;
	private static final byte[] writeLock = new byte[0];
	public static String DiabetesmellitusTableName = "diabetesmellitus";
	public static String HypertensionTableName = "hypertension";
	public static String Alarmclock = "alarmclock";
	public static String RecordTypeTableName = "recordType";

	private static RecordDataBase mRecordDataBase = null;
	private static int objectCount = 0;

	public static synchronized RecordDataBase getInstance(Context context) {
		// The count rises on every call, and the helper is built only when none exists yet.
		objectCount++;
		if (mRecordDataBase == null) {
			synchronized (PhysicalDataBase.class) {
				if (mRecordDataBase == null) {
					RecordDataBase temp = new RecordDataBase(context);
					mRecordDataBase = temp;
				}
			}
		}
		return mRecordDataBase;
	}

	@Override
	public void close() {
		synchronized (RecordDataBase.class) {
			// Only the close that brings the count back to zero closes the database and clears the
			// singleton.
			objectCount--;
			if (objectCount == 0) {
				super.close();
				mRecordDataBase = null;
			}
		}
	}

	private RecordDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// New files get cardid directly in CREATE. This is the same column that onUpgrade adds to
		// older files, so both paths end with the same reading columns.
		String Diabetesmellitus = "CREATE TABLE IF NOT EXISTS "
				+ DiabetesmellitusTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[rq] ntEXT,[time] NTEXT,  "
				+ "[diabetesmellitus] ntEXT,  " + "[weight] ntEXT,  "
				+ "[desc] ntEXT,  " + "[type] ntEXT," + "[cardid] ntEXT,"
				+ "[createtime] INTEGER);";

		String Hypertension = "CREATE TABLE IF NOT EXISTS "
				+ HypertensionTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[rq] ntEXT,[time] ntEXT,[SBP] NTEXT,  "
				+ "[DBP] ntEXT,  " + "[heartRate] ntEXT,  "
				+ "[desc] ntEXT,  " + "[type] ntEXT, " + "[cardid] ntEXT,"
				+ "[createtime] INTEGER);";
		
		String RecordType = "CREATE TABLE IF NOT EXISTS "
				+ RecordTypeTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"[name] ntEXT,"+
				"[createtime] INTEGER);";
		
		// _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a
		// deleted alarm.
		String Alarmclocks = "CREATE TABLE IF NOT EXISTS " + Alarmclock
				+ " ([_id] INTEGER PRIMARY KEY," +
				"[hour] INTEGER, " +
				"[minutes] INTEGER, " +
				"[daysofweek] INTEGER, " +
				"[alarmtime] INTEGER, " +
				"[enabled] INTEGER, " +
				"[vibrate] INTEGER, " +
				"[message] TEXT, " +
				"[alert] TEXT" +");";

		db.execSQL(Diabetesmellitus);
		db.execSQL(Hypertension);
		db.execSQL(RecordType);
		db.execSQL(Alarmclocks);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS means the alarm table is created only in files that do not have it yet.
		String Alarmclocks = "CREATE TABLE IF NOT EXISTS " + Alarmclock
				+ " ([_id] INTEGER PRIMARY KEY," +
				"[hour] INTEGER, " +
				"[minutes] INTEGER, " +
				"[daysofweek] INTEGER, " +
				"[alarmtime] INTEGER, " +
				"[enabled] INTEGER, " +
				"[vibrate] INTEGER, " +
				"[message] TEXT, " +
				"[alert] TEXT" +");";
		
		db.execSQL(Alarmclocks);
		// Rows already stored keep their data, and SQLite gives them NULL in the new cardid
		// column, since it is added without a default.
		String diabetesCardid = "ALTER TABLE " + DiabetesmellitusTableName + " ADD [cardid] ntEXT";
		String hypertensionCardid = "ALTER TABLE " + HypertensionTableName + " ADD [cardid] ntEXT";
		db.execSQL(diabetesCardid);
		db.execSQL(hypertensionCardid);
	}
}
