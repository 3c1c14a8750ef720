// Stand-in for the olive dao component: an SQLiteOpenHelper with query/delete/insert/update on a named table.
package com.olive.component.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseSqlHelper extends SQLiteOpenHelper {

	public BaseSqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}
}
