/*
 * Creates consult.db with one message table and hands out a single shared helper.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * consult.db: the messages of the expert consultations, sent (direct 0) and received (direct 1).
 */
public class ConsultDataBase extends BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "consult.db";
	private static final int DATABASE_VERSION = 1;
	public static String ConsultTableName = "consult";

	private ConsultDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	private static ConsultDataBase mConsultDataBase = null;

	/**
	 * Lazily creates one helper for the process; the first caller's context is kept.
	 */
	public static synchronized ConsultDataBase getInstance(Context context) {
		if (mConsultDataBase == null) {
			mConsultDataBase = new ConsultDataBase(context);
		}
		return mConsultDataBase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// remoteid=云端ID（空为未发送） restype=资源类型（0文字，其余为文件路径）
		// sendstatus=0发送中 1已发送 -1发送失败 status=0正常 1已接收 -1已关闭
		// direct=0发送 1接收 isfirst=是否咨询的第一条 duration=录音时长（毫秒）
		String consult = "CREATE TABLE IF NOT EXISTS " + ConsultTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[remoteid] TEXT, [consultid] TEXT, [personid] TEXT,"
				+ "[personname] TEXT, [personimage] TEXT, [departmentname] TEXT,"
				+ "[content] TEXT, [duration] INTEGER, [sendtime] INTEGER,"
				+ "[restype] INTEGER, [sendstatus] INTEGER, [status] INTEGER,"
				+ "[direct] INTEGER, [isfirst] INTEGER, [isallow] INTEGER DEFAULT 0);";
		// isallow defaults to 0 when an insert leaves it out; the other integer columns have no
		// default and are null if omitted.
		db.execSQL(consult);
	}
}
