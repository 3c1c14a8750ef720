package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * behospitalized.db, opened with the other personal databases when a person is added; it holds no
 * table yet.
 */
public class BeHospitalizedDataBase extends BaseSqlHelper {
	/**
	 * The database file name, opened in the app's database folder.
	 */
	private static final String AUDIODATABASE_NAME = "behospitalized.db";
	private static final int DATABASE_VERSION = 1;

	private BeHospitalizedDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	private static BeHospitalizedDataBase mBeHospitalizedDataBase = null;

	/**
	 * The first call creates the helper with the context it is given; later calls return that same
	 * helper and ignore their context argument.
	 */
	public static synchronized BeHospitalizedDataBase getInstance(Context context) {
		if (mBeHospitalizedDataBase == null) {
			mBeHospitalizedDataBase = new BeHospitalizedDataBase(context);
		}
		return mBeHospitalizedDataBase;
	}

	/**
	 * No table is created, so the database stays empty.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
}
