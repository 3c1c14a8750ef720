/*
 * Database helper for person.db, which holds the single person table that PersonContentProvider
 * reads and writes. getInstance builds the instance once and counts its callers. close really
 * closes and clears the instance only when that count returns to zero, so each getInstance needs
 * one matching close.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonDataBase extends BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "person.db";
	private static final int DATABASE_VERSION = 10;
	private static final byte[] writeLock = new byte[0];
	public static String PersonTableName = "person";

	private PersonDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	private static PersonDataBase mPersonDataBase = null;
	private static int objectCount = 0;

	public static synchronized PersonDataBase getInstance(Context context) {
		// The count rises on every call, including when the instance already exists.
		objectCount++;
		if (mPersonDataBase == null) {
			synchronized (PersonDataBase.class) {
				if (mPersonDataBase == null) {
					PersonDataBase temp = new PersonDataBase(context);
					mPersonDataBase = temp;
				}
			}
		}
		return mPersonDataBase;
	}

	@Override
	public void close() {
		synchronized (PersonDataBase.class) {
			// Example: after two getInstance calls, the first close moves the count from 2 to 1
			// and leaves the database open. The second close reaches 0, closes it and clears the
			// singleton, so the next getInstance builds a fresh helper.
			objectCount--;
			if (objectCount == 0) {
				super.close();
				mPersonDataBase = null;
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// realname=姓名 ID=身份证 cid=社保卡号 mobilephonenum=手机号 sex=性别
		// email=email istop=是否是好友（1或者0） createtime=插入时间 age=年龄
		// password=密码 seeadoctorid=就诊卡号 hospita=就诊医院
		String person = "CREATE TABLE IF NOT EXISTS "
 + PersonTableName + " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT," +
				"[realname] ntEXT,   " +
				"[ID] NTEXT, " +
				"[cid] ntEXT  DEFAULT ''," +
				"[mobilephonenum] ntEXT," +
				"[sex] ntEXT," +
				"[email] ntEXT," +
				"[istop] INTEGER DEFAULT 0," +
				"[createtime] INTEGER," +
				"[age] int,"+
				"[password] ntEXT,"+
				"[seeadoctorid] ntEXT,"+
				"[hospita] ntEXT  DEFAULT '' );";
		db.execSQL(person);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the person table and recreates it empty, so stored person rows
		// do not survive a raise of DATABASE_VERSION.
		String sql = "drop table if exists " + PersonTableName + ";";
		db.execSQL(sql);
		onCreate(db);
	}

	List<Map<String, Object>> mReusterData = new ArrayList<Map<String, Object>>();

}
