/*
 * Single shared helper for mail.db at version 1, with two tables: feedBackList for feedback
 * messages and replyList for replies. The column name constants are public so that
 * MailContentProvider can build its selections from them. Like the other helpers, getInstance
 * counts its callers and close releases the database only when every caller has closed.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MailListDataBase extends BaseSqlHelper{
	private static final int DATABASE_VERSION = 1;
	private static final String MAILDATABASE_NAME = "mail.db"; 
	public static final String MSGID = "msgid";
	public static final String AUTHOR = "author";
	/**
	 * NICKNAME holds "author", so the reply table's author column has the same name as the
	 * feedback table's.
	 */
	public static final String NICKNAME = "author";
	
	
	public static final String CONTENT = "content";
	public static final String CREATETIME = "createtime";
	public static final String AREAID = "areaid";
	public static final String IMAGES = "images";
	public static final String ID = "_id";
	
	/**
	 * RMSGID, RCONTENT and RID have the same values as MSGID, CONTENT and ID, so both tables use
	 * the same column names for these fields.
	 */
	public static final String RMSGID = "msgid";
	public static final String RCONTENT = "content";
	public static final String RID = "_id";
	
	public static final String FeedBackTableName = "feedBackList";
	public static final String ReplyTableName = "replyList";	
	private Context context;
	private static final byte[] writeLock = new byte[0];
	private static MailListDataBase mainListDataBase = null;
	private static int objectCount = 0;
	
	/**
	 * The first caller's context builds the instance, and later calls only raise objectCount.
	 */
	public static MailListDataBase getInstance(Context context) {
		objectCount++;
		if (mainListDataBase == null) {
			synchronized (MailListDataBase.class) {
				if (mainListDataBase == null) {
					MailListDataBase temp = new MailListDataBase(context);
					mainListDataBase = temp;
				}
			}
		}
		return mainListDataBase;
	}
	
	private MailListDataBase(Context context) {
		super(context, MAILDATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run against a file that already has the table without
		// raising an error.
		String createFeedbackList = "CREATE TABLE IF NOT EXISTS "
								+ FeedBackTableName
								+ " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
								+ MSGID + " ntEXT, " 
								+ AUTHOR + " ntEXT, " 
								+ CONTENT + " ntEXT, "
								+ CREATETIME + " ntEXT, "
								+ AREAID + " ntEXT, "
								+ IMAGES + " ntEXT )";
		String createReplyList = "CREATE TABLE IF NOT EXISTS "
				+ ReplyTableName
				+ " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ RMSGID + " ntEXT, " 
				+ NICKNAME + " ntEXT, " 
				+ RCONTENT + " ntEXT )";
		db.execSQL(createFeedbackList);
		db.execSQL(createReplyList);
	}
	@Override
	public synchronized void close() {
		objectCount--;
		// When the count reaches zero the helper is closed and the singleton is cleared, so the
		// next getInstance opens a new one.
		if (objectCount == 0) {
			super.close();
			mainListDataBase = null;
		}
	}

}
