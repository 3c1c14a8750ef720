/*
 * Stores a list of unique names in the "like" table of like.db, behind a single shared instance.
 * getInstance counts its callers and close only really closes once that count falls back to zero,
 * so each getInstance should be paired with one close. The read, add and delete methods all lock
 * writeLock, open a database handle, do their work and close that handle before they return.
 * AddHistory scans the whole table first and inserts only a name that is not already stored.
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

public class HistoryDbDataBase extends com.olive.component.dao.BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "like.db"; 
	private static final int DATABASE_VERSION = 2;
	public static String HistoryListTableName ="like";

	private Context mCt;
	private static HistoryDbDataBase mHistoryDbDataBase = null;
	/**
	 * Goes up on each getInstance call and down on each close; the real close happens only when it
	 * reaches zero.
	 */
	private static int objectCount = 0;
	/**
	 * Static, so GetList, AddHistory and DeleteHistory do not overlap across threads in this
	 * process.
	 */
	private static final byte[] writeLock = new byte[0];

	
	public static HistoryDbDataBase getInstance(Context context) {
		objectCount ++ ;
		if (mHistoryDbDataBase == null) {
			synchronized (PandectDbDatatBase.class) {
				if (mHistoryDbDataBase == null) {
					HistoryDbDataBase temp = new HistoryDbDataBase(context);
					mHistoryDbDataBase = temp;
				}
			}
		}
		return mHistoryDbDataBase;
	}

	private HistoryDbDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
		mCt = context;
	}

	@Override
	public synchronized void close() {
		objectCount -- ;
		// At zero the helper is closed and the singleton is cleared, so the next getInstance
		// builds a new one.
		if (objectCount == 0) {
			super.close();
			mHistoryDbDataBase = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
				String createlist = "CREATE TABLE ["
						+ HistoryListTableName
						+ "] (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ "Rename" + " text"+");";
					
				db.execSQL(createlist);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and creates it again, so every stored name is lost.
		String table = "drop table " + HistoryDbDataBase.HistoryListTableName;
		db.execSQL(table);
		onCreate(db);
	}

	/**
	 * Returns each row as a map holding "_id" (an Integer) and "Rename" (a String); an empty table
	 * gives an empty list.
	 */
	public List<Map<String, Object>> GetList(){
		synchronized (writeLock) {
		SQLiteDatabase db = getReadableDatabase();
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		Cursor cursor = db.query(HistoryDbDataBase.HistoryListTableName, null,
				null, null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				}
		}

		// On an empty cursor, moveToFirst leaves the cursor after the last row, so the loop below
		// does not run.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("_id", cursor.getInt(cursor
					.getColumnIndex("_id")));
			map.put("Rename", cursor.getString(cursor
					.getColumnIndex("Rename")));
			result.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return result;
		}
	}
	
	/**
	 * Returns true when at least one row's Rename equals name exactly, and false otherwise.
	 */
	public Boolean GetList(String name){
		synchronized (writeLock) {
		SQLiteDatabase db = getReadableDatabase();
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		Cursor cursor = db.query(HistoryDbDataBase.HistoryListTableName, null,
				"Rename=?", new String[] { name }, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				}
		}

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("_id", cursor.getInt(cursor
					.getColumnIndex("_id")));
			map.put("Rename", cursor.getString(cursor
					.getColumnIndex("Rename")));
			result.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return (result!=null&&result.size()>0)?true:false;//如果有同名返回true
		}
	}
	
	/**
	 * 添加一条记录到数据库，已有同名记录时不添加
	 * @param map
	 * @return
	 */
	public long AddHistory(Map<String, Object> map) {
		synchronized (writeLock) {
			try{
		SQLiteDatabase db = getWritableDatabase();
		// If the database is locked, nothing is inserted and the method returns 0.
		if (!db.isDbLockedByOtherThreads()&&!db.isDbLockedByCurrentThread()) {
			int i=0;
			Cursor cur =
					db.query(HistoryDbDataBase.HistoryListTableName, 
							null, null, null, null, null, null);
			 if (cur != null) {
				   if (cur.getCount() > 0) {
				   cur.moveToFirst();
				   }
				  }
				  cur.moveToFirst();
				 while (!cur.isAfterLast()) {
					String Rename = cur.getString(cur.getColumnIndex("Rename"));
					// Counts the rows whose name differs from the new one. With 3 rows and no
					// match, i becomes 3 and equals the count, so the name is inserted; if one row
					// matches, i is 2 and the method returns 0.
					if (!map.get("Rename").toString().equals(Rename)){
					 i=i+1;
					}
				 cur.moveToNext();
				 }
			 if(i==cur.getCount())//与数据库中列表项都不同则添加
		     {
			ContentValues cv = new ContentValues();
			cv.put("Rename", map.get("Rename").toString());
			// insert returns the new row id, or -1 if SQLite rejects the row.
			long insert = db.insert(HistoryDbDataBase.HistoryListTableName, 
					null, cv);
			cur.close();
			db.close();
			return insert;
		     }else
		     {
		     cur.close();
		     db.close();
		     return 0;
		     }	
		  } else {
			return 0;
			}
		} catch (Exception e) {
			   // Any exception, including a map without "Rename", also gives 0, so 0 means the
			   // name was a duplicate, the database was locked, or an error happened.
			   return 0;
		}
	  }
	}
	
	
	/**
	 * Deletes every row with this exact name and returns how many rows went; it returns 0 when the
	 * database is locked or an exception is thrown.
	 */
	public int DeleteHistory(String Rename) {
		synchronized (writeLock) {
			try{
		SQLiteDatabase db = getWritableDatabase();
		
		if (!db.isDbLockedByOtherThreads()&&!db.isDbLockedByCurrentThread()) {			
		
			String[] args = new String[] { Rename };
			int delete = db.delete(HistoryDbDataBase.HistoryListTableName,
					"Rename" +"=?", args);
			db.close();
			return delete;
			
		} else {

			return 0;
		}
		
		} catch (Exception e) {
			   return 0;
		}
	  }
		
	}
	
	
}
