/*
 * Exposes the feedBackList and replyList tables of MailListDataBase under a fixed authority. The
 * URI matcher is built once, in a static block, from the table names; onCreate only gets the
 * shared database helper. Query, delete and bulkInsert map the matched code to a table and, after
 * a write, notify observers on the table's public URI. insert and update do nothing: they return
 * null and 0.
 */
package com.calvivio.lndangzheng.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MailContentProvider extends ContentProvider{
	private MailListDataBase db;
	/**
	 * The path segment is the table name itself, so this URI matches the FeedBack code registered
	 * below.
	 */
	public static final Uri FeedBack_CONTENT_URI = Uri.parse("content://com.calvivio.lndangzheng.mail/feedBackList");
	public static final Uri REPLY_CONTENT_URI = Uri.parse("content://com.calvivio.lndangzheng.mail/replyList");
	private static String AUTHORITY = "com.calvivio.lndangzheng.mail";
	private static final int FeedBack = 1;
	private static final int FeedBack_ID = 2;
	private static final int REPLY = 3;
	private static final int REPLY_ID = 4;
	/**
	 * Codes 1 to 4 come back from match(); an unregistered URI gives NO_MATCH and falls to each
	 * switch's default branch.
	 */
	static UriMatcher sUriMatcher = null;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, MailListDataBase.FeedBackTableName, FeedBack);
		sUriMatcher.addURI(AUTHORITY, MailListDataBase.FeedBackTableName + "/#", FeedBack_ID);
		sUriMatcher.addURI(AUTHORITY, MailListDataBase.ReplyTableName, REPLY);
		sUriMatcher.addURI(AUTHORITY, MailListDataBase.ReplyTableName + "/#", REPLY_ID);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = null;

		Uri urinotify = null;
		int result = sUriMatcher.match(uri);
		// -1 is returned when the URI matches none of the four codes.
		int ret = -1;
		switch (result) {
		case FeedBack:
			urinotify = FeedBack_CONTENT_URI;
			table =MailListDataBase.FeedBackTableName;
			
			ret = db.delete(table,selection, selectionArgs);
			
			break;
		// An id URI deletes only the row whose _id is the second path segment. Any selection
		// passed in is ignored.
		case FeedBack_ID:
			urinotify = FeedBack_CONTENT_URI;
			table = MailListDataBase.FeedBackTableName;
			ret = db.delete(table, MailListDataBase.ID + "=?", new String[]{uri.getPathSegments().get(1)});
			break;
		case REPLY:
			urinotify = REPLY_CONTENT_URI;
			table = MailListDataBase.ReplyTableName;	
			ret = db.delete(table,selection, selectionArgs);
			break;
		case REPLY_ID:
			urinotify = REPLY_CONTENT_URI;
			table = MailListDataBase.ReplyTableName;
			// RID and ID are both "_id", so reply rows are deleted by the same key column as
			// feedback rows.
			ret = db.delete(table, MailListDataBase.RID + "=?", new String[]{uri.getPathSegments().get(1)});
			break;
		default:
			break;
		}
		getContext().getContentResolver().notifyChange(urinotify, null);
		
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues arg1) {
		// Nothing is written here; bulkInsert is the only method that adds rows.
		return null;
	}

	@Override
	public boolean onCreate() {
		db = MailListDataBase.getInstance(getContext());
		// Returning false reports to the platform that the provider could not start.
		return (db == null) ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		int result = sUriMatcher.match(uri);
		if (result == FeedBack) {
			cursor = db.query(MailListDataBase.FeedBackTableName,
					projection, selection, selectionArgs, sortOrder);
		} else if (result == FeedBack_ID) {
			cursor = db.query(MailListDataBase.FeedBackTableName,
					projection, selection, selectionArgs, sortOrder);
		} else if (result == REPLY) {
			cursor = db.query(MailListDataBase.ReplyTableName,
					projection, selection, selectionArgs, sortOrder);
		} else if (result == REPLY_ID) {
			cursor = db.query(MailListDataBase.ReplyTableName,
					projection, selection, selectionArgs, sortOrder);
		}
		// An unmatched URI leaves cursor null, and that null is returned without a notification
		// URI.
		if (cursor != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// No rows are ever changed; the result is always 0.
		return 0;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = sUriMatcher.match(uri);
		Uri urinotify = null;
		String table= null;	
		switch (result) {
		case FeedBack:
			urinotify = FeedBack_CONTENT_URI;
			table = MailListDataBase.FeedBackTableName;
			break;
		// An id URI inserts into the same table as the bare table URI; the id segment is not used.
		case FeedBack_ID:
			urinotify = FeedBack_CONTENT_URI;
			table = MailListDataBase.FeedBackTableName;
			break;
		case REPLY:
			urinotify = REPLY_CONTENT_URI;
			table =MailListDataBase.ReplyTableName;
			break;
		case REPLY_ID:
			urinotify = REPLY_CONTENT_URI;
			table =MailListDataBase.ReplyTableName;
			break;
		default:
			break;
		}
		
		SQLiteDatabase tmpdb = db.getWritableDatabase();
		// All rows go into one transaction, which commits only if the loop finishes without
		// throwing.
		tmpdb.beginTransaction();
		int numValues = 0;
		try {
			 numValues = values.length; 
			 for (int i = 0; i < numValues; i++) {
				 tmpdb.insert(table, null, values[i]);
			  } 
			 tmpdb.setTransactionSuccessful();
		} finally {
			tmpdb.endTransaction();
		}
		System.out.println("-------numValues---->>"+numValues);
		System.out.println("-------notifyUrl---->>"+urinotify);
		// Observers of the table URI are notified once, after the commit.
		getContext().getContentResolver().notifyChange(urinotify, null);
			return numValues;
	}

}
