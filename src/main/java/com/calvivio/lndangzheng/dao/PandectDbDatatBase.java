/*
 * Stores the audio items listed on sub-column pages in the pandect table of pandect.db. Callers
 * share one instance through getInstance, which counts every call; close releases it only when
 * that count reaches zero. Query methods read rows by Resid, by Columnid (optionally limited), or
 * all rows, and turn each row into a map keyed by column name. AddCollection treats the Resid and
 * Columnid pair as the key and either returns the matching row's _id or inserts a new row. The
 * delete methods clear the whole table or remove rows by Resid.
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

//数据库的创建
public class PandectDbDatatBase extends com.olive.component.dao.BaseSqlHelper {
	private static final String AUDIODATABASE_NAME = "pandect.db";
	/**
	 * Any change to this number makes onUpgrade drop the table and recreate it empty.
	 */
	private static final int DATABASE_VERSION = 15;
	public static String TableName = "pandect";
	/**
	 * A zero-length array used only as a static monitor; every list, add and delete-by-Resid
	 * method locks on it.
	 */
	private static final byte[] writeLock = new byte[0];


	private static PandectDbDatatBase mPandectDbDatatBase = null;

	private static int objectCount = 0;

	/**
	 * Each call raises objectCount, so each must be matched by one close; the instance is created
	 * once behind a class-level lock.
	 */
	public static PandectDbDatatBase getInstance(Context context) {
		objectCount++;
		if (mPandectDbDatatBase == null) {
			synchronized (PandectDbDatatBase.class) {
				if (mPandectDbDatatBase == null) {
					PandectDbDatatBase temp = new PandectDbDatatBase(context);
					mPandectDbDatatBase = temp;
				}
			}
		}
		return mPandectDbDatatBase;
	}

	/**
	 * Releases the helper and clears the shared instance only when the last counted caller has
	 * closed.
	 */
	@Override
	public synchronized void close() {
		objectCount--;
		if (objectCount == 0) {
			super.close();
			mPandectDbDatatBase = null;
		}
	}
	
	private PandectDbDatatBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * id 标识
		 * Columnid 栏目id
		 * Resid 列表的id
		 * Musavepath  音频路径
		 * Imgurl 图片路径*/
		String createlist = "CREATE TABLE [" + TableName
				+ "] (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "Columnid INTEGER NOT NULL, " + "Resid INTEGER NOT NULL, "
				+ "Musavepath TEXT DEFAULT NULL, " + "Duration long,"
				+ "author text,"
				+ "Imgurl TEXT DEFAULT NULL, " + "Rename TEXT DEFAULT NULL,"
				+ "playduration long default 0,"
				+ "[state] int  DEFAULT 0," // 数据状态,
				+ "[number] int DEFAULT 0," // 点击伤暑
				+ "[playimage] TEXT DEFAULT ''," // 播放进度
				+ "[num] int DEFAULT 0" + ");"; // 播放的状态
		// Columnid and Resid are INTEGER NOT NULL, so an insert that leaves either one out fails.
		db.execSQL(createlist);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersione, int newVersion) {
		// Ignores both version numbers and always drops the table before rebuilding it through
		// onCreate.
		String table = "drop table " + TableName;
		db.execSQL(table);
		onCreate(db);
	}

	/*#################################子栏目页的数据保存#####################################*/
	
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		// Returns an open cursor without taking writeLock; the caller must close it.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TableName, projection, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;   
	}
	
	public List<Map<String, Object>> QueryList(int Resid) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>>  result=new ArrayList<Map<String, Object>>();
	 
		    	// Resid is an int, so the concatenated filter only ever holds digits, for example
		    	// Resid='42'. The query methods read the integer columns with getString, so the
		    	// map values are strings such as "42".
		    	Cursor cursor=db.query(TableName, null, "Resid='"+Resid+"'", null, null, null, null);
				if(cursor!=null && cursor.getCount()>0){
					cursor.moveToFirst();
				}
		    	cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					Map<String, Object>map=new HashMap<String, Object>();
					map.put("Resid", cursor.getString(cursor.getColumnIndex("Resid")));
					map.put("Columnid", cursor.getString(cursor.getColumnIndex("Columnid")));
					map.put("Musavepath", cursor.getString(cursor.getColumnIndex("Musavepath")));
					map.put("Imgurl", cursor.getString(cursor.getColumnIndex("Imgurl")));
					map.put("Rename", cursor.getString(cursor.getColumnIndex("Rename")));
					result.add(map);
					cursor.moveToNext();
				}
				// Closes the cursor but leaves the database open, unlike the reads in the
				// collection helper.
				cursor.close();
				return result;
		}
	}
	
	
	//查询栏目id的数据
	public List<Map<String, Object>> QueryListnycid(int cid) {
		// Returns every row in one column, and unlike QueryList also includes _id as an Integer.
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>>  result=new ArrayList<Map<String, Object>>();
	 
		    	Cursor cursor=db.query(TableName, null, "Columnid='"+cid+"'", null, null, null, "");
				if(cursor!=null && cursor.getCount()>0){
					cursor.moveToFirst();
				}
		    	cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					Map<String, Object>map=new HashMap<String, Object>();
					map.put("_id",cursor.getInt(cursor.getColumnIndex("_id")));
					map.put("Resid", cursor.getString(cursor.getColumnIndex("Resid")));
					map.put("Columnid", cursor.getString(cursor.getColumnIndex("Columnid")));
					map.put("Musavepath", cursor.getString(cursor.getColumnIndex("Musavepath")));
					map.put("Imgurl", cursor.getString(cursor.getColumnIndex("Imgurl")));
					map.put("Rename", cursor.getString(cursor.getColumnIndex("Rename")));
					result.add(map);
					cursor.moveToNext();
				}
				cursor.close();
				return result;		
		}
	}
	//查询栏目id的数据
	public List<Map<String, Object>> QueryListnycid(int cid,int limit) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>>  result=new ArrayList<Map<String, Object>>();
			// The limit is passed as the row-count argument, so at most limit rows are returned in
			// database order.
			Cursor cursor=db.query(TableName, null, "Columnid='"+cid+"'", null, null, null, "",String.valueOf(limit));
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
			}
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Map<String, Object>map=new HashMap<String, Object>();
				map.put("_id",cursor.getInt(cursor.getColumnIndex("_id")));
				map.put("Resid", cursor.getString(cursor.getColumnIndex("Resid")));
				map.put("Columnid", cursor.getString(cursor.getColumnIndex("Columnid")));
				map.put("Musavepath", cursor.getString(cursor.getColumnIndex("Musavepath")));
				map.put("Imgurl", cursor.getString(cursor.getColumnIndex("Imgurl")));
				map.put("Rename", cursor.getString(cursor.getColumnIndex("Rename")));
				result.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			return result;		
		}
	}
	
	
	
	//查询所有的数据
	public List<Map<String, Object>> GetList() {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase(); 
			List<Map<String, Object>>  result=new ArrayList<Map<String, Object>>(); 
			// Sorted by Resid from highest to lowest.
			Cursor cursor=db.query(TableName, null, null, null, null, null,"Resid desc");
			if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
			}
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Map<String, Object>map=new HashMap<String, Object>();
				map.put("Resid", cursor.getString(cursor.getColumnIndex("Resid")));
				map.put("Columnid", cursor.getString(cursor.getColumnIndex("Columnid")));
				map.put("Musavepath", cursor.getString(cursor.getColumnIndex("Musavepath")));
				map.put("Imgurl", cursor.getString(cursor.getColumnIndex("Imgurl")));
				map.put("Rename", cursor.getString(cursor.getColumnIndex("Rename")));
				result.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			return result;
		}
	}
	
	
	//收藏
	public long AddCollection(Map<String, Object> map){
		// Returns the _id of an existing row with the same Resid and Columnid, or the id of a
		// newly inserted row. Returns 0 if the database is locked and -1 on any exception, such as
		// a missing map key.
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread()) {
					String where = "Resid = ? and Columnid=?";  
					String[] whereValue ={ map.get("Resid").toString(),map.get("Columnid").toString() };
					Cursor cur=db.query(TableName, null, where, whereValue , null, null, null);
					if(cur!=null && cur.getCount()>0){
						cur.moveToFirst();
						// Returning here never inserts, so adding the same Resid and Columnid
						// twice keeps one row.
						int index=cur.getInt(cur.getColumnIndex("_id"));
						cur.close();
						return index;
					}else {
						String imgurl="";
						ContentValues cv = new ContentValues();
						// A value with a non-empty string form is cast to a list of maps, and the
						// "Imgurl" entry of its first map is stored. An empty value stores an
						// empty string.
						if (map.get("Imgurl").toString().length()>0) {
							imgurl=((List<Map<String, Object>>)map.get("Imgurl")).get(0).get("Imgurl").toString();
						}else {
							imgurl="";	
						}
						cv.put("Resid",map.get("Resid").toString());// 标识
						cv.put("Columnid", map.get("Columnid").toString()); //栏目id
						cv.put("Musavepath", map.get("Musavepath").toString());// 音频链接
						cv.put("Imgurl", imgurl); // 音频图片链接
						cv.put("Rename", map.get("Rename").toString()); //名称 
						long rowId=db.insert(TableName, null, cv);
						cur.close();
						return rowId;
					}			
				}
				return 0;
			} catch (Exception e) {
				return -1;
			}
			
		}
		
	}
	
	
	
	
    
	
	/**
	 * Removes every row without taking writeLock; nothing happens if the database is locked.
	 */
	public void delete() {
		SQLiteDatabase db = this.getWritableDatabase();
		if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread()) {
			db.delete(TableName, null, null);
		}
	}
	
	
	
	/**
	 * 取消收藏
	 * 
	 * @return
	 */
	public int DeleteCollection(String Resid) {
		synchronized (writeLock) {
			try {
				int result = 0;
				SQLiteDatabase db = this.getWritableDatabase();
				if (!db.isDbLockedByOtherThreads()&& !db.isDbLockedByCurrentThread()) {
					
					// The argument is matched against Resid. The method returns the
					// number of rows removed, or 0 if the database is locked or an error occurs.
					String where = "Resid=?";				
					String[] whereValue = { Resid };
					// Matches on Resid only, so rows with that Resid are removed under every
					// Columnid, even though AddCollection keys rows by both columns.
					result = db.delete(TableName, where, whereValue);
				}
				return result;
			} catch (Exception e) {
				return 0;
			}
		}
	}
}
