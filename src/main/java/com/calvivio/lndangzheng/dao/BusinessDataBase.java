/*
 * Holds four tables in business.db. getInstance counts callers and close closes the helper only
 * when the last caller lets go. getNewsReadState and addNewsReadState read and write the
 * read-state table, whose pair of ids is kept unique.
 */
package com.calvivio.lndangzheng.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * business.db behind DZContentProvider: the column tree, the articles (resources) of each column
 * with their attachments, and the read state of the articles. getInstance and close keep a count
 * like the other helpers.
 */
public class BusinessDataBase extends BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "business.db";
	private static final int DATABASE_VERSION = 1;
	public static String ColumnTableName = "columns";
	public static String ResTableName = "res";
	public static String NewsAccessoryTableName = "accessory";
	public static String ReadStateTableName = "readstate";

	private BusinessDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	private static BusinessDataBase mBusinessDataBase = null;
	/**
	 * The number of getInstance calls not yet matched by a close call.
	 */
	private static int objectCount = 0;

	public static synchronized BusinessDataBase getInstance(Context context) {
		// The count rises on every call, even when the helper already exists, so each getInstance
		// must be paired with exactly one close.
		objectCount++;
		if (mBusinessDataBase == null) {
			mBusinessDataBase = new BusinessDataBase(context);
		}
		return mBusinessDataBase;
	}

	@Override
	public synchronized void close() {
		objectCount--;
		// For example, two callers bring the count to 2; the first close leaves 1 and the database
		// open, and the second close reaches 0, closes it and clears the singleton so the next
		// getInstance builds a new helper.
		if (objectCount == 0) {
			super.close();
			mBusinessDataBase = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 栏目表，typeid决定栏目的展示方式，parentId为0是顶级栏目
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ColumnTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[columnId] INTEGER, [columnName] TEXT, [description] TEXT,"
				+ "[parentId] INTEGER, [areacode] TEXT, [imgUrl] TEXT, [isShow] INTEGER,"
				+ "[timeStamp] INTEGER, [typeid] TEXT, [remoteid] TEXT, [atype] INTEGER,"
				+ "[isreview] INTEGER, [isshare] INTEGER, [iscollect] INTEGER,"
				+ "[dataurl] TEXT, [isLun] INTEGER);");
		// 资源表，type 1为列表，0为顶部图片
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ResTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[resId] TEXT, [resName] TEXT, [description] TEXT, [areacode] TEXT,"
				+ "[contents] TEXT, [menuId] TEXT, [author] TEXT, [publishDate] TEXT,"
				+ "[isCheck] TEXT, [url] TEXT, [imgUrl] TEXT, [types] TEXT, [keys] TEXT,"
				+ "[remoteid] TEXT, [type] INTEGER);");
		// 附件表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + NewsAccessoryTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[resId] TEXT, [resName] TEXT, [description] TEXT, [accessoryId] TEXT,"
				+ "[attachment] TEXT, [filePath] TEXT, [fileType] TEXT, [fileSize] TEXT,"
				+ "[fileTime] TEXT, [insertDate] TEXT, [UpdateDate] TEXT);");
		// 已读状态，不随资源表刷新而清除
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ReadStateTableName
				+ " ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[resId] TEXT, [menuId] TEXT, UNIQUE ([resId], [menuId]));");
	}

	/**
	 * 资讯的阅读状态：已读返回"Y"，未读返回"N"
	 */
	public String getNewsReadState(String resId, String menuId) {
		// This matches on both ids; any matching row means the item was read.
		Cursor cursor = query(ReadStateTableName, null, "resId = ? and menuId = ?",
				new String[] { resId, menuId }, null);
		String state = cursor.getCount() > 0 ? "Y" : "N";
		// The cursor is closed before returning, since only its count is needed.
		cursor.close();
		return state;
	}

	/**
	 * 设置资讯为已读
	 */
	public void addNewsReadState(String resId, String menuId) {
		ContentValues values = new ContentValues();
		values.put("resId", resId);
		values.put("menuId", menuId);
		// The UNIQUE constraint on resId and menuId with CONFLICT_IGNORE makes marking an
		// already-read item again a no-op instead of an error.
		getWritableDatabase().insertWithOnConflict(ReadStateTableName, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}
}
