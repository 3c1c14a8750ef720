/*
 * Defines outpatients.db, which holds reports from online consultations in two tables: one row per
 * report in the summary table, and one row per result line in the detail table. Both tables are
 * created in onCreate only when absent. Callers share an instance through a counted getInstance,
 * and close releases it only when every counted caller has closed. This class holds only the
 * schema and the instance handling; it has no query methods.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 在线就诊数据层，保存在线就诊的报告列表和报告详情
 * */
public class OutpatientsDataBase extends BaseSqlHelper {

	private static final String AUDIODATABASE_NAME = "outpatients.db";
	/**
	 * onUpgrade is empty, so raising this number changes no tables.
	 */
	private static final int DATABASE_VERSION = 1;
	public static String SummarizingTableName = "summarizing";
	public static String ParticularsTableName = "particulars";
	private static final byte[] writeLock = new byte[0];

	private static OutpatientsDataBase mOutpatientsDataBase = null;

	private static int objectCount = 0;

	/**
	 * Each call raises objectCount and must be matched by one close; the instance is built at most
	 * once, inside a class-level lock.
	 */
	public static OutpatientsDataBase getInstance(Context context) {
		objectCount++;
		if (mOutpatientsDataBase == null) {
			synchronized (OutpatientsDataBase.class) {
				if (mOutpatientsDataBase == null) {
					OutpatientsDataBase temp = new OutpatientsDataBase(context);
					mOutpatientsDataBase = temp;
				}
			}
		}
		return mOutpatientsDataBase;
	}

	/**
	 * Closes the helper and clears the shared instance only when the count of open callers reaches
	 * zero.
	 */
	@Override
	public synchronized void close() {
		objectCount--;
		if (objectCount == 0) {
			super.close();
			mOutpatientsDataBase = null;
		}
	}

	/**
	 * This constructor is public, so an instance built directly is not counted by getInstance and
	 * not shared with other callers.
	 */
	public OutpatientsDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 汇总表
		String summarizing = "CREATE TABLE IF NOT EXISTS "
				+ SummarizingTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[id] ntEXT," + // 报告id
				"[bgrq] ntEXT,"
				+ // 报告时间
				"[sqksmc] NTEXT," + // 报到科室
				"  [combinename] ntEXT," + // 申请人
				"  [bgdh] ntEXT," + // 报告单号
				"  [brxm] ntEXT," + // 报告详细的id 不是所要提交的参数
				"  [jyrq] ntEXT," + // 姓名
				"  [createtime] INTEGER" + ");";

		// 详情表
		String Particulars = "CREATE TABLE IF NOT EXISTS "
				+ ParticularsTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[id] ntEXT," + // 报告id
				"[bgdh] ntEXT,"
				+ // 报告单号
				"[bgrq] NTEXT," + // 报告时间
				"  [jcrgxm] ntEXT," + // 检查人
				"  [shrxm] ntEXT," + // 审核人
				"  [jczbmc] ntEXT," + // 报告的详情
				"  [jczbjg] ntEXT,"
				+ // 报告的详情 结果
				"[ckz] ntEXT,"
				+ // 参考值
				"[jldw] ntEXT," + // 结果单位
				"   [ycts] ntEXT," + // 异常提示
				"  [createtime] INTEGER" + ");";
		// Both statements use IF NOT EXISTS, so running them again leaves existing tables and rows
		// in place.
		db.execSQL(summarizing);
		db.execSQL(Particulars);
	}

	/**
	 * Does nothing, so a version bump keeps the old schema and data unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersione, int newVersion) {

	}
}
