/*
 * Creates beinhospital.db with five tables, built when the database is first created. A
 * synchronized getInstance hands out one shared helper per process.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * beinhospital.db: 住院病人信息、每日清单及明细、费用汇总、费用历史. PersonAddActivity empties the
 * tables when a person is added again.
 */
public class BeInHospitalDataBase extends BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "beinhospital.db";
	private static final int DATABASE_VERSION = 1;
	public static String PatientInfoTableName = "PatientInfo";
	public static String yEveryDayInventoryInfoTableName = "ZyEveryDayInventoryInfo";
	public static String ZyEveryDayInventoryDetailInfoTableName = "ZyEveryDayInventoryDetailInfo";
	public static String ZyFeeCollectInfoTableName = "ZyFeeCollectInfo";
	public static String ZyFeeHistoryInfoTableName = "ZyFeeHistoryInfo";

	private BeInHospitalDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	private static BeInHospitalDataBase mBeInHospitalDataBase = null;

	/**
	 * The first caller's context is kept for the life of the helper.
	 */
	public static synchronized BeInHospitalDataBase getInstance(Context context) {
		if (mBeInHospitalDataBase == null) {
			mBeInHospitalDataBase = new BeInHospitalDataBase(context);
		}
		return mBeInHospitalDataBase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table gets only its _id column; IF NOT EXISTS makes a repeated onCreate harmless.
		String[] tables = { PatientInfoTableName, yEveryDayInventoryInfoTableName,
				ZyEveryDayInventoryDetailInfoTableName, ZyFeeCollectInfoTableName,
				ZyFeeHistoryInfoTableName };
		for (int i = 0; i < tables.length; i++) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + tables[i]
					+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT);");
		}
	}
}
