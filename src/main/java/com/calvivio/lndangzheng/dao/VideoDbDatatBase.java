/*
 * Keeps a local SQLite table of video records and returns them as lists of string-keyed maps; each
 * record holds a resource id, a column id, a save path, an image address, a name and a sort
 * number. One shared instance comes from getInstance. The table is created on first open and, on
 * any version change, dropped and rebuilt, so earlier rows are lost. The list queries,
 * AddCollection and DeleteCollection serialize on one static lock, while the general query and the
 * full-table delete do not take it.
 */
package com.calvivio.lndangzheng.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.olive.component.dao.BaseSqlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDbDatatBase extends BaseSqlHelper {

	private static final String AUDIODATABASE_NAME = "video.db";
	
	/**
	 * Raising this makes onUpgrade run on the next open, which discards all stored rows.
	 */
	private static final int DATABASE_VERSION = 5;

	public static String TableName = "video";
	
	/**
	 * Zero-length array used only as a monitor, shared by every caller of the synchronized methods
	 * below.
	 */
	private static final byte[] writeLock = new byte[0];
	
	private Context mCt;

	private static VideoDbDatatBase mVideoDbDatatBase = null;
	
	private static int objectCount = 0;
	
	
	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static VideoDbDatatBase getInstance(Context context) {
		objectCount++;
		// Double-checked creation: the outer test skips locking once the instance exists, and the
		// inner test stops two threads that both saw null from each building one. The lock is
		// taken on PandectDbDatatBase's class object, not this class.
		if (null == mVideoDbDatatBase) {
			synchronized (PandectDbDatatBase.class) {
				if (null == mVideoDbDatatBase) {
					VideoDbDatatBase temp = new VideoDbDatatBase(context);
					mVideoDbDatatBase = temp;
				}	
			}
		}
		
		return mVideoDbDatatBase;
	}
	
	private VideoDbDatatBase(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
		mCt = context;
	}
	
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite assigns _id. The number column defaults to 0, no method here writes it, and only
		// the limited query orders by it.
		String createlist = "CREATE TABLE [" + TableName + "] (_id INTEGER PRIMARY KEY AUTOINCREMENT,Columnid INTEGER NOT NULL, Resid INTEGER NOT NULL, Musavepath TEXT DEFAULT NULL, Imgurl TEXT DEFAULT NULL, Rename TEXT DEFAULT NULL, number INTEGER default 0 );";
		db.execSQL(createlist);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop then recreate, so the schema comes back empty and every stored video row is gone
		// after an upgrade.
		String sql = "drop table "+TableName;
		db.execSQL(sql);
		this.onCreate(db);
	}
	
	/**
	 * 查询数据总接口
	 * @return
	 */
	public Cursor query(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The caller owns the returned cursor and must close it. The arguments follow
		// SQLiteDatabase.query, where null means no filter or default order.
		Cursor cursor = db.query(TableName, columns, selection, selectionArgs, groupBy, having, orderBy);
		return cursor;
	}
	/**
	 * 根据资源id查询视频数据
	 * @param Resid
	 * @return
	 */
	public List<Map<String, Object>> QueryList(int Resid) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

			// The id goes in as a quoted literal. Because Resid has INTEGER affinity, SQLite turns
			// '7' into 7 before comparing, so matching rows are still found.
			Cursor cursor = db.query(TableName, null, "Resid='" + Resid
					+ "'", null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
				}
			}
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// never runs and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				
				// getString returns numeric columns as text, so a Resid of 42 appears as "42" in
				// the map. This query leaves _id out.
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
	
	/**
	 * 查询某个分类下的视频数据
	 * @param cid
	 * @return
	 */
	public List<Map<String, Object>> QueryListnycid(int cid) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

			 // Newest first: AUTOINCREMENT ids only grow, so descending _id follows reverse
			 // insertion order.
			 Cursor cursor = db.query(TableName, null, "Columnid='" + cid
					 + "'", null, null, null,"_id desc");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
				}
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Unlike QueryList, each map here also carries _id, as an Integer.
				map.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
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
	
	/**
	 * 查询某个分类下的视频数据
	 * @param cid
	 * @param limit
	 * @return
	 */
	public List<Map<String, Object>> QueryListnycid(int cid,int limit) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

			 // Sorted by number ascending, with ties broken by Resid descending, and capped at
			 // limit rows. For example, rows (number 0, Resid 5), (0, 9) and (1, 3) with limit 2
			 // yield Resid 9, then 5.
			 Cursor cursor = db.query(TableName, null, "Columnid='" + cid
					 + "'", null, null, null,"number ,Resid desc",String.valueOf(limit));
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
				}
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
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
	
	/**
	 * 获取数据库所有列表
	 * @return
	 */
	public List<Map<String, Object>> GetList() {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

			Cursor cursor = db.query(TableName, null, null, null,
					null, null, "Resid desc");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
				}
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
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

	public long AddCollection(Map<String, Object> map) {
		synchronized (writeLock) {
			int ret = 0;

			try {
				SQLiteDatabase db = this.getWritableDatabase();
				// The write is skipped when the database reports a held lock, and the method then
				// returns 0.
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread()) {
					// Checks for a duplicate on the resource and column pair, passing both values
					// as bound text arguments.
					Cursor cur = db.query(TableName, null,
							"Resid = ? and Columnid=?",
							new String[] { map.get("Resid").toString(),map.get("Columnid").toString() }, null, null,
							null);
					if (null == cur || cur.getCount() <= 0) {
						ContentValues cv = new ContentValues();
						String uimges="";
						// The Imgurl entry's text decides the path. When that text is non-empty,
						// the value must be a List whose first element is a Map holding an Imgurl
						// entry, and only that first address is stored. Any other shape throws,
						// and the catch turns that into -1.
						String str = map.get("Imgurl").toString();
						if(str.length()>0)
							uimges = ((Map) ((List)map.get("Imgurl")).get(0)).get("Imgurl").toString();
						cv.put("Resid", map.get("Resid").toString());
						cv.put("Columnid", map.get("Columnid").toString());
						cv.put("Musavepath", map.get("Musavepath").toString());
						cv.put("Imgurl", uimges);
						cv.put("Rename", map.get("Rename").toString());
						// Returns the new row id, or -1 if SQLite rejects the insert.
						long insert =  db.insert(TableName, null, cv);
						cur.close();
						return insert;
					}else {
						// Already stored: return the existing row id
						cur.moveToFirst();
						ret = cur.getInt(cur.getColumnIndex("_id"));
						cur.close();
					}
				}
			} catch (Exception e) {
				// Also reached when a required key is missing from the map, since toString on a
				// null entry throws.
				return -1;
			}

			return ret;
		}

	}

	/**
	 * 根据Resid删除数据
	 * 
	 * @param Resid
	 * @return
	 */
	public int DeleteCollection(String Resid) {
		synchronized (writeLock) {
			int ret = 0;
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread()) {
					String[] args = { Resid};
					 // Removes every row with this Resid across all column ids. Returns the number
					 // of rows removed, or 0 when locked or on error.
					 ret = db.delete(TableName, "Resid=?", args);
				}
			} catch (Exception e) {

			}

			return ret;

		}
	}
	
	/**
	 * Empties the whole table. Unlike the methods above it does not synchronize on writeLock, and
	 * it does nothing when the lock check fails.
	 */
	public void delete(){
		SQLiteDatabase db = this.getWritableDatabase();
		if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread()) {
			db.delete(TableName, null, null);
		}
	}

}
