/*
 * Keeps the user's collected audio items in one SQLite table in collection.db, and treats the
 * Rename value as the key for each item. Callers share one instance from getInstance, which counts
 * every call; close releases the helper only when that count drops back to zero. QueryList and
 * GetList turn rows into maps keyed by column name. AddCollection inserts a row only when no
 * stored row has the same Rename, and DeleteCollection removes rows by Rename. These four methods
 * share one static lock object, so they never run at the same time.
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

//个人中心的收藏
public class MyCollectionDataBase extends com.olive.component.dao.BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "collection.db";
	/**
	 * Raising this number makes onUpgrade drop and recreate the table, which erases every stored
	 * collection.
	 */
	private static final int DATABASE_VERSION = 2;
	public static String TableName = "collectionlist";
	/**
	 * A zero-length array used only as a monitor; it is static, so the lock holds across every
	 * instance of this class.
	 */
	private static final byte[] writeLock = new byte[0];
	private Context mCt;

	private static MyCollectionDataBase mMyCollectionDataBase = null;

	/**
	 * Counts getInstance calls that have not yet been matched by a close call.
	 */
	private static int objectCount = 0;
	
	/**
	 * Each call adds one to objectCount, so each caller must call close exactly once or the helper
	 * stays open. The instance is created at most once, with a null check before and inside the
	 * synchronized block.
	 */
	public static MyCollectionDataBase getInstance(Context context) {
		objectCount++;
		if (mMyCollectionDataBase == null) {
			synchronized (PandectDbDatatBase.class) {
				if (mMyCollectionDataBase == null) {
					MyCollectionDataBase temp = new MyCollectionDataBase(context);
					mMyCollectionDataBase = temp;
				}
			}
		}
		return mMyCollectionDataBase;
	}
	
	/**
	 * Lowers the count on each call, and closes the helper and clears the shared instance only
	 * when the count reaches zero, so the next getInstance builds a new one.
	 */
	@Override
	public synchronized void close() {
		objectCount--;
		if (objectCount == 0) {
			super.close();
			mMyCollectionDataBase = null;
		}
	}


	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private MyCollectionDataBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
		mCt = context;
	}
	//创建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * id 标识
		 * Columnid 栏目id
		 * Musavepath  音频路径
		 * picpath 图片路径*/		
		String createlist = "CREATE TABLE [" + TableName
				+ "] (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "Columnid text, " + "Rename text, " + "Musavepath text, "
				+ "picpath text" +
				");";
		// The table has no unique constraint on Rename, so only the scan in AddCollection prevents
		// duplicate names.
		db.execSQL(createlist);
	}
	//若有更新的话，删除表 重新创建
	@SuppressWarnings("unchecked")
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersione, int newVersion) {
		// Ignores both version numbers and always drops the table and rebuilds it empty.
		String table = "drop table " + TableName;
		db.execSQL(table);
		onCreate(db);
	}

	/*#################################collection.db#####################################*/
	
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		// Returns an open cursor without taking writeLock; the caller must close it.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TableName, projection, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}
	
	
	//查询数据库
	public List<Map<String, Object>>QueryList(String Rename){
		// Takes the same lock as the write methods, so a read cannot overlap an insert or delete
		// made through this class.
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			
			List<Map<String, Object>>  result=new ArrayList<Map<String, Object>>();
			Cursor cursor=db.query(TableName, null, "Rename=?", new String[] { String.valueOf(Rename) }, null, null, null);
			// For an empty result, isAfterLast is already true, so the loop never runs and an
			// empty list is returned.
			if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Rename",
						cursor.getString(cursor.getColumnIndex("Rename")));
				map.put("Columnid",
						cursor.getString(cursor.getColumnIndex("Columnid")));
				map.put("Musavepath",
						cursor.getString(cursor.getColumnIndex("Musavepath")));
				map.put("picpath",
						cursor.getString(cursor.getColumnIndex("picpath")));
				result.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			// Closes the database handle after each read, so the next call reopens it through the
			// helper.
			db.close();
			return result;
		}
		
	}
	
	//查询数据库
	public List<Map<String, Object>>GetList(){
		
		// Like QueryList, but has no filter and also copies _id into each map as an Integer.
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>>  result=new ArrayList<Map<String, Object>>();
			Cursor cursor=db.query(TableName, null, null, null, null, null,null );
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("_id",
						cursor.getInt(cursor.getColumnIndex("_id")));
				map.put("Rename",
						cursor.getString(cursor.getColumnIndex("Rename")));
				map.put("Columnid",
						cursor.getString(cursor.getColumnIndex("Columnid")));
				map.put("Musavepath",
						cursor.getString(cursor.getColumnIndex("Musavepath")));
				map.put("picpath",
						cursor.getString(cursor.getColumnIndex("picpath")));
				result.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		}
	}
	
	
	//收藏
	public long AddCollection(Map<String, Object> map){
		// Returns the new row id, or 0 if the name is already stored, if the database is locked,
		// or if any exception occurs, including a missing map key.
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();	
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread()) {					
					Cursor cur=db.query(TableName, null, null, null, null, null,null );
					if(cur!=null && cur.getCount()>0){
						cur.moveToFirst();
					}
					// Counts rows whose Rename differs from the new one. With 3 stored rows and
					// one matching name, right ends at 2, which is not 3, so nothing is inserted.
					// With an empty table, both are 0, so the row is inserted.
					int right=0;
					cur.moveToFirst();
					while(!cur.isAfterLast()){
						String Rename=cur.getString(cur.getColumnIndex("Rename"));
						if (map.get("Rename").toString().equals(Rename)) {
							
						}else {
							right++;
						}
						cur.moveToNext();
					}
					if (right==cur.getCount()) {
						ContentValues cv = new ContentValues();
						cv.put("Rename", map.get("Rename").toString()); // 音频名称
						cv.put("Columnid", map.get("Columnid").toString()); //音频的id
						cv.put("Musavepath", map.get("Musavepath").toString());// 音频链接
						// The picture path is read from the map's "Imgurl" key but stored in the
						// picpath column.
						cv.put("picpath", map.get("Imgurl").toString()); // 音频图片链接
						long rowId = db.insert(TableName, null, cv);
						cur.close();
						db.close();
						return rowId;
					}else {
						cur.close();
						db.close();
						return 0;
					}	
				}
				return 0;
			} catch (Exception e) {
				return 0;
			}
		}
		
	}
	
	
	
	/**
	 * 取消收藏
	 * 
	 * @return
	 */
	public int DeleteCollection(String Rename) {
		// Returns the number of rows removed, which is 0 when no row matches, the database is
		// locked, or an exception occurs.
		synchronized (writeLock) {
			try {
				int result = 0;
				SQLiteDatabase db = this.getWritableDatabase();
				if (!db.isDbLockedByOtherThreads()
						&& !db.isDbLockedByCurrentThread()) {
					String where = "Rename=?";
					String[] whereValue = { Rename };
					result = db.delete(TableName, where, whereValue);
					db.close();
				}

				return result;
			} catch (Exception e) {
				return 0;
			}
		}
	}
}
