/*
 * Stores a list of video columns, each a Columnid with a Cname, in videocolumn.db. Access uses a
 * reference-counted singleton like the other helpers. QueryList and GetList turn rows into maps
 * keyed "Cname" and "Columnid", both holding strings. AddCollection, QueryList, GetList and
 * DeleteCollection take writeLock, so they run one at a time within the process, while query and
 * delete do not take it. The write helpers return 0 instead of writing when the database reports a
 * lock held.
 */
package com.calvivio.lndangzheng.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoColumnDbDataBase extends com.olive.component.dao.BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "videocolumn.db";
	private static final int DATABASE_VERSION = 2;
	private static final byte[] writeLock = new byte[0];
	public static String TableName = "videocolumnlist";
	private Context mCt;

	private VideoColumnDbDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
		this.mCt = context;
	}

	private static VideoColumnDbDataBase mVideoColumnDbDataBase = null;
	private static int objectCount = 0;

	public static VideoColumnDbDataBase getInstance(Context context) {
		// The count rises on every call, and the inner check under the class lock builds the
		// single instance.
		objectCount++;
		if (mVideoColumnDbDataBase == null) {
			synchronized (VideoColumnDbDataBase.class) {
				if (mVideoColumnDbDataBase == null) {
					VideoColumnDbDataBase temp = new VideoColumnDbDataBase(
							context);
					mVideoColumnDbDataBase = temp;
				}
			}
		}
		return mVideoColumnDbDataBase;
	}

	@Override
	public synchronized void close() {
		// The close that brings the count back to zero closes the database and clears the
		// singleton.
		objectCount--;
		if (objectCount == 0) {
			super.close();
			mVideoColumnDbDataBase = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no IF NOT EXISTS here, because this runs only when the file is new or after
		// onUpgrade has dropped the table.
		String createlist = "CREATE TABLE [" + TableName
				+ "] (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Columnid INTEGER NOT NULL, " + "Cname text " + ");";
		db.execSQL(createlist);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it empty, so saved columns are lost.
		String sql = "drop table " + TableName;
		db.execSQL(sql);
		this.onCreate(db);
	}

	/**
	 * The cursor comes straight from the table query, and the caller owns it and must close it.
	 */
	public Cursor query(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TableName, columns, selection, selectionArgs,
				groupBy, having, orderBy);
		return cursor;
	}

	public List<Map<String, Object>> QueryList(int Columnid) {
		synchronized (writeLock) {
			SQLiteDatabase db = getReadableDatabase();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			// Columnid is embedded as a quoted literal, for example 7 becomes Columnid='7'. The
			// column's INTEGER affinity lets that text compare equal to the stored number.
			Cursor cursor = db.query(TableName, null, "Columnid='" + Columnid
					+ "'", null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
				}
				cursor.moveToFirst();
				// On an empty result, moveToFirst leaves the cursor after the last row, so the
				// loop does not run and an empty list is returned.
				while (!cursor.isAfterLast()) {
					Map<String, Object> map = new HashMap<String, Object>();
					String Cname = cursor.getString(cursor
							.getColumnIndex("Cname"));
					String Coid = cursor.getString(cursor
							.getColumnIndex("Columnid"));
					map.put("Cname", Cname);
					map.put("Columnid", Coid);
					list.add(map);
					cursor.moveToNext();
				}
			}
			cursor.close();
			return list;
		}

	}

	/**
	 * Same row-to-map conversion as QueryList, but over every row in the table.
	 */
	public List<Map<String, Object>> GetList() {
		synchronized (writeLock) {
			SQLiteDatabase db = getReadableDatabase();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Cursor cursor = db.query(TableName, null, null, null, null, null,
					null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
				}
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Map<String, Object> map = new HashMap<String, Object>();
					String Cname = cursor.getString(cursor
							.getColumnIndex("Cname"));
					String Coid = cursor.getString(cursor
							.getColumnIndex("Columnid"));
					map.put("Cname", Cname);
					map.put("Columnid", Coid);
					list.add(map);
					cursor.moveToNext();
				}
			}
			cursor.close();
			return list;
		}

	}

	public long AddCollection(Map<String, Object> map) {
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				if (db.isDbLockedByOtherThreads()
						|| db.isDbLockedByCurrentThread()) {
					return 0;
				} else {
					long row = 0;
					// 查询是否有重复
					Cursor cur = db.query(TableName, null, null, null, null,
							null, null);
					if (cur != null) {
						if (cur.getCount() > 0) {
							cur.moveToFirst();
						}
						// i counts stored rows whose Columnid differs from the map's, so i equals
						// the row count only when there is no duplicate. Example: with stored ids
						// 3 and 5, a map with 5 gives i=1 against a count of 2, so nothing is
						// inserted and 0 is returned. A map with 8 gives i=2, so the row is
						// inserted and its new id is returned. An empty table gives 0 == 0 and
						// inserts.
						int i = 0;
						cur.moveToFirst();
						while (!cur.isAfterLast()) {
							String Coid = cur.getString(cur
									.getColumnIndex("Columnid"));
							if (!map.get("Columnid").toString().equals(Coid)) {
								i++;
							}
							cur.moveToNext();
						}
						if (i == cur.getCount()) {
							ContentValues cv = new ContentValues();
							cv.put("Cname", map.get("Cname").toString());
							cv.put("Columnid", map.get("Columnid").toString());
							row = db.insert(TableName, null, cv);
						}
					}
					cur.close();
					return row;
				}
			} catch (Exception ex) {
				return 0;
			}
		}

	}

	/**
	 * Removes every row unless the lock checks report a lock, in which case nothing happens. It
	 * does not take writeLock.
	 */
	public void delete() {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {

		} else {
			db.delete(TableName, null, null);
		}

	}

	public int DeleteCollection(String Columnid) {
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = getWritableDatabase();
				int i = 0;
				if (db.isDbLockedByOtherThreads()
						|| db.isDbLockedByCurrentThread()) {
					return 0;
				} else {
					String whereArg[] = { Columnid };
					// Columnid is bound as an argument. The return value is the number of rows
					// removed, which is 0 when none match.
					i = db.delete(TableName, "Columnid=?", whereArg);
				}
				return i;
			} catch (Exception ex) {
				return 0;
			}
		}

	}
}
