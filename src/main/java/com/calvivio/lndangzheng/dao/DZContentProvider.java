/*
 * Exposes three tables of BusinessDataBase (the column tree, the resources and the accessories) to
 * other components through content URIs. onCreate must run first: it reads the URI head and the
 * authority from manifest metadata, builds the public table URIs and registers them in the
 * matcher. Each later call maps the matched code to a table name and a notify URI, runs the work
 * on the shared static database, and then tells the ContentResolver that the table changed. All of
 * this state is static, so every instance of the provider shares it.
 */
package com.calvivio.lndangzheng.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.olive.tools.android.ManifestMetaData;

/**
 * 新闻部分提供器，新增加的内容提供器请在这里存放URI头
 */
public class DZContentProvider extends ContentProvider {	
	/**
	 * Static and shared by every provider instance; it stays null until onCreate runs.
	 */
	private  static BusinessDataBase database;	
	
	//Uri常量集
	public static Uri COLUMN_URI= null;				//新闻树表的URI头 	
	/**
	 * onCreate overwrites this default with the manifest value before it registers any URI, so the
	 * matcher only ever uses the metadata authority.
	 */
	private static String AUTHORITY = "com.calvivio.lndangzheng.dao";	
	/**
	 * Like COLUMN_URI, this stays null until onCreate, so callers that read these static URIs
	 * before the provider starts get null.
	 */
	public static Uri RES_URI= null;						//资源表的URI头	
	public static Uri RES_Accessory_URI = null;
	/**
	 * Each table gets two codes: the bare table path and the table path followed by a numeric row
	 * id.
	 */
	static UriMatcher sUriMatcher;
	private static final int COLUMN = 1;
	private static final int COLUMN_ID = 2;
	private static final int RES = 3;
	private static final int RES_ID = 4;
	private static final int RES_Accessory = 5;
	private static final int RES_Accessory_ID = 6;
	/**
	 * 第一次创建时调用
	*/
	@Override
	public boolean onCreate() {
		database = BusinessDataBase.getInstance(getContext());
		
		
		String uri_head = ManifestMetaData.getString(getContext(), "business_provider_uri_head");		
		COLUMN_URI = Uri.parse(uri_head+ BusinessDataBase.ColumnTableName);
		RES_URI = Uri.parse(uri_head+ BusinessDataBase.ResTableName);
		RES_Accessory_URI = Uri.parse(uri_head + BusinessDataBase.NewsAccessoryTableName);
		
		
		// Incoming URIs are matched against this authority, not against the head read above, so
		// both metadata values have to agree for the public URIs to match.
		AUTHORITY = ManifestMetaData.getString(getContext(), "business_provider_author");
		
		// INIT URI Matcher
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		//addURI绑定了uri和一个代码，match函数返回的就是代码
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ColumnTableName, COLUMN);	
		// "#" only matches a numeric segment: tablename/42 gives COLUMN_ID, but tablename/abc
		// gives NO_MATCH.
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ColumnTableName+"/#", COLUMN_ID);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ResTableName, RES);		
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.ResTableName+"/#", RES_ID);
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.NewsAccessoryTableName, RES_Accessory);		
		sUriMatcher.addURI(AUTHORITY, BusinessDataBase.NewsAccessoryTableName+"/#", RES_Accessory_ID);		
				
		// Returning false reports to the platform that the provider could not start.
		return (database == null) ? false : true;
	}

	
	/*只能用于插入，更新和删除暂时不能用*/	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {		
		// Only the bare table URIs are handled here; a URI that ends in a row id goes to the
		// default branch.
		int result = sUriMatcher.match(uri);
		String table = null;	
		Uri urinotify = null;
		BaseSqlHelper db = null;
		switch (result) {
		case COLUMN:
			urinotify = COLUMN_URI;
			table = BusinessDataBase.ColumnTableName;
			db = database;
			break;
		case RES:
			urinotify = RES_URI;
			table = BusinessDataBase.ResTableName;
			db = database;
			break;
		case RES_Accessory:		
			urinotify = RES_Accessory_URI;
			table = BusinessDataBase.NewsAccessoryTableName;
			db = database;
			break;
		default:
			break;
		}
		SQLiteDatabase tmpdb = db.getWritableDatabase();
		// All rows go into one transaction, so if an insert throws, the whole batch rolls back
		// because setTransactionSuccessful is never reached.
		tmpdb.beginTransaction();
		int numValues = 0;
		try {
			 // The count returned is values.length, not the number of rows SQLite accepted;
			 // SQLiteDatabase.insert returns -1 for a row it rejects and does not throw.
			 numValues = values.length; 
			 for (int i = 0; i < numValues; i++) {
				 tmpdb.insert(table, null, values[i]);
			  } 
			 tmpdb.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
		} finally {
			tmpdb.endTransaction();
		}		
		// Observers are notified once, after the commit, not once for each row.
		getContext().getContentResolver().notifyChange(urinotify, null);
			return numValues;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String table = null;
		int result = sUriMatcher.match(uri);
		Uri urinotify = null;
		switch (result) {
		case COLUMN:
		case COLUMN_ID:
			urinotify = COLUMN_URI;
			table = BusinessDataBase.ColumnTableName;
			break;
		case RES:
		case RES_ID:
			urinotify = RES_URI;
			table = BusinessDataBase.ResTableName;
			break;
		case RES_Accessory:		
		case RES_Accessory_ID:
			urinotify = RES_Accessory_URI;
			table = BusinessDataBase.NewsAccessoryTableName;
			break;
		default:
			break;
		}
		int ret = 0;
		// The id form is found by counting path segments, not by the match code: for tablename/42
		// the path has two segments, so only row 42 is updated and the caller's selection is
		// ignored.
		if(uri.getPathSegments().size()>=2)
		{
			String rowId = uri.getPathSegments().get(1);
			ret = database.update(table, values, "_id=?",
						new String[] { rowId });
		}
		else
		{
			// For a bare table URI, the caller's selection decides which rows change.
			ret = database.update(table, values, selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(urinotify, null);
		return ret;
	}
	
	@Override
	public String getType(Uri uri) {
		return null;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		String table = null;
		Uri urinotify = null;
		int result = sUriMatcher.match(uri);
		long rowID;
		ContentValues values;
		// The values are copied, so the caller's ContentValues object is never changed.
		if (initialValues != null)
			values = new ContentValues(initialValues);
		else
			values = new ContentValues();
		switch (result) {
		case COLUMN:
			urinotify = COLUMN_URI;
			table = BusinessDataBase.ColumnTableName;
			break;
		case RES:
			urinotify = RES_URI;
			table = BusinessDataBase.ResTableName;
			break;
		case RES_Accessory:		
			urinotify = RES_Accessory_URI;
			table = BusinessDataBase.NewsAccessoryTableName;
			break;
		default:
			break;
		}
		rowID = database.insert(table, values);
		// Only a positive row id counts as success; anything else ends in the SQLException below.
		if (rowID > 0) {
			// For example, row 7 gives the table URI followed by "/7".
			Uri DiaryUri = ContentUris.withAppendedId(urinotify, rowID);// 将id追加到uri后面构成完整的uri
			getContext().getContentResolver().notifyChange(urinotify, null);// 通知更新数据的事件
			return DiaryUri;// 返回该条记录的完整uri
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = null;

		Uri urinotify = null;
		// An unmatched URI returns -1 and, because urinotify stays null, sends no notification.
		int ret = -1;
		int result = sUriMatcher.match(uri);
		switch (result) {
		case COLUMN:
			urinotify = COLUMN_URI;
			table = BusinessDataBase.ColumnTableName;
			ret = database.delete(table, selection, selectionArgs);	
			break;
		case COLUMN_ID:
			urinotify = COLUMN_URI;
			table = BusinessDataBase.ColumnTableName;
			// Segment 1 is the numeric id that the "#" pattern matched; the caller's selection is
			// ignored for id URIs.
			String rowId = uri.getPathSegments().get(1);
			ret = database.delete(table, "_id=?",
					new String[]{rowId});
			break;
		case RES:
			urinotify = RES_URI;
			table = BusinessDataBase.ResTableName;
			ret = database.delete(table, selection, selectionArgs);	
			break;
		case RES_ID:
			urinotify = RES_URI;
			table = BusinessDataBase.ResTableName;
			String rowId1 = uri.getPathSegments().get(1);
			ret = database.delete(table, "_id=?",
					new String[]{rowId1});
			break;
		case RES_Accessory:
			urinotify = RES_Accessory_URI;
			table = BusinessDataBase.NewsAccessoryTableName;
			ret = database.delete(table, selection, selectionArgs);	
			break;
		case RES_Accessory_ID:
			urinotify = RES_Accessory_URI;
			table = BusinessDataBase.NewsAccessoryTableName;			
			String id = uri.getPathSegments().get(1);
			ret = database.delete(table, "_id=?",
					new String[]{id});
			break;
		default:
			break;
		}
		if (urinotify != null) {
			getContext().getContentResolver().notifyChange(urinotify, null);
		}
		return ret;
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String table = null;

		int result = sUriMatcher.match(uri);
		// Only the three bare table URIs choose a table in this switch.
		switch (result) {
		case COLUMN:
			table = BusinessDataBase.ColumnTableName;			
			break;						
		case RES:
			table = BusinessDataBase.ResTableName;			
			break;			
		case RES_Accessory:
			table = BusinessDataBase.NewsAccessoryTableName;	
			break;			
		default:
			break;
		}
		Cursor cursor = database.query(table, projection, selection,
				selectionArgs, sortOrder);
		// The cursor watches the requested URI, so a notifyChange that a write method sends on the
		// table URI makes the cursor's observers reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}
}
