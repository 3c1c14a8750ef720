/*
 * Exposes the person and consult tables through one content authority. Each entry point matches
 * the Uri against sUriMatcher, picks the PersonDataBase or ConsultDataBase helper and table, runs
 * the operation, and then notifies the table's base Uri. A Uri ending in a numeric segment
 * addresses one row by _id, while a plain table Uri uses the caller's selection. The two helpers
 * are static fields set in onCreate, so every other method depends on onCreate having run first.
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

import com.olive.tools.android.MyLog;

public class PersonContentProvider extends ContentProvider {
	public static final Uri PERSON_CONTENT_URI = Uri
			.parse("content://com.calvivio.lndangzheng.person/person");
	public static final Uri CONSULT_CONTENT_URI = Uri
			.parse("content://com.calvivio.lndangzheng.person/consult");
	/**
	 * Must equal the authority inside both content Uris, because the matcher registers its paths
	 * under this string.
	 */
	private static String AUTHORITY = "com.calvivio.lndangzheng.person";
	private static PersonDataBase database;
	private static ConsultDataBase consultdatabase;
	private static final int PERSON = 1;
	private static final int PERSON_ID = 2;
	private static final int CONSULT = 3;
	private static final int CONSULT_ID = 4;
	/**
	 * For example .../person maps to PERSON and .../person/7 maps to PERSON_ID. A Uri matching
	 * none of the registered paths gives NO_MATCH.
	 */
	static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(AUTHORITY, PersonDataBase.PersonTableName, PERSON);
		sUriMatcher.addURI(AUTHORITY, PersonDataBase.PersonTableName + "/#",
				PERSON_ID);
		sUriMatcher.addURI(AUTHORITY, ConsultDataBase.ConsultTableName, CONSULT);
		sUriMatcher.addURI(AUTHORITY, ConsultDataBase.ConsultTableName + "/#",
				CONSULT_ID);
	}

	/**
	 * 删除数据
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// For an id Uri such as .../person/7, path segment 1 is "7", and it replaces the caller's
		// selection with _id=?. The return value is the row count reported by the helper.
		final int result = sUriMatcher.match(uri);
		int ret = -1;
		Uri url = null;
		switch (result) {
		case PERSON:
			url = PERSON_CONTENT_URI;
			ret = database.delete(PersonDataBase.PersonTableName, selection,
					selectionArgs);
			break;
		case PERSON_ID:
			url = PERSON_CONTENT_URI;
			String rowId1 = uri.getPathSegments().get(1);
			ret = database.delete(PersonDataBase.PersonTableName, "_id=?",
					new String[] { rowId1 });
			break;
		case CONSULT:
			url = CONSULT_CONTENT_URI;
			ret = consultdatabase.delete(ConsultDataBase.ConsultTableName,
					selection, selectionArgs);
			break;
		case CONSULT_ID:
			url = CONSULT_CONTENT_URI;
			String rowId2 = uri.getPathSegments().get(1);
			ret = consultdatabase.delete(ConsultDataBase.ConsultTableName,
					"_id=?", new String[] { rowId2 });
			break;
		}
		// 通知数据变化
		getContext().getContentResolver().notifyChange(url, null);
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * 批量数据
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Only the table forms, PERSON and CONSULT, select a helper here.
		final int result = sUriMatcher.match(uri);
		BaseSqlHelper db = null;
		Uri url = null;
		String tal = null;
		switch (result) {
		case PERSON:
			url = PERSON_CONTENT_URI;
			tal = PersonDataBase.PersonTableName;
			db = database;
			break;

		case CONSULT:
			url = CONSULT_CONTENT_URI;
			tal = ConsultDataBase.ConsultTableName;
			db = consultdatabase;
			break;

		}
		// 然后通过SQLiteOpenHelper来得到底层数据库对象
		SQLiteDatabase dba = db.getWritableDatabase();
		// 数据库事务 开启事务处理
		dba.beginTransaction();
		int numValues;
		try {
			numValues = values.length;
			for (int i = 0; i < numValues; i++) {
				MyLog.d("中心医院", "数据库名称：" + tal);
				MyLog.d("中心医院", "填写数据：" + values);
				dba.insert(tal, null, values[i]);
			}
			// 设置成功
			dba.setTransactionSuccessful();
		} finally {
			// 设置执行完毕此事务
			dba.endTransaction();
		}
		// 通知数据变化
		getContext().getContentResolver().notifyChange(url, null);
		// This is values.length, the number of rows attempted, not a count of rows that actually
		// went in.
		return numValues;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// The caller's values are copied into a new object, and a null argument becomes an empty
		// set of values.
		final int result = sUriMatcher.match(uri);
		ContentValues values;
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		BaseSqlHelper db = null;
		Uri url = null;
		String tal = null;
		switch (result) {
		case PERSON:
			url = PERSON_CONTENT_URI;
			tal = PersonDataBase.PersonTableName;
			db = database;
			break;

		case CONSULT:
			url = CONSULT_CONTENT_URI;
			tal = ConsultDataBase.ConsultTableName;
			db = consultdatabase;
			break;

		}
		long rowId = db.insert(tal, values);
		// A positive row id such as 12 returns .../person/12, and observers are told about the
		// table Uri. Any other result throws SQLException.
		if (rowId > 0) {
			Uri diaryUri = ContentUris.withAppendedId(url, rowId);
			getContext().getContentResolver().notifyChange(url, null);
			return diaryUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Both helpers are process-wide singletons, and each getInstance call raises its reference
		// count. Success depends only on the person helper being non-null.
		database = PersonDataBase.getInstance(getContext());
		consultdatabase = ConsultDataBase.getInstance(getContext());
		if (database != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		BaseSqlHelper db = null;
		final int result = sUriMatcher.match(uri);
		String tal = null;
		switch (result) {
		case PERSON:
			tal = PersonDataBase.PersonTableName;
			db = database;
			break;

		case PERSON_ID:
			tal = PersonDataBase.PersonTableName;
			db = database;
			break;

		case CONSULT:
			tal = ConsultDataBase.ConsultTableName;
			db = consultdatabase;

		case CONSULT_ID:
			tal = ConsultDataBase.ConsultTableName;
			db = consultdatabase;
			break;

		}
		// Id Uris ignore the caller's selection and use the number from path segment 1.
		if (result == PERSON_ID || result == CONSULT_ID) {
			String rowId = uri.getPathSegments().get(1);
			cursor = db.query(tal, projection, "_id=?", new String[] { rowId },
					sortOrder);
		} else {
			cursor = db.query(tal, projection, selection, selectionArgs,
					sortOrder);
		}
		// 向该cursor注册ContentObserver，当该表的相应Uri发生改变时，ContentResolver会通知cursor
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * 更新数据
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		final int result = sUriMatcher.match(uri);
		int ret = -1;
		BaseSqlHelper db = null;
		String tal = null;
		Uri url = null;
		switch (result) {
		case PERSON:
			url = PERSON_CONTENT_URI;
			tal = PersonDataBase.PersonTableName;
			db = database;
			break;

		case PERSON_ID:
			url = PERSON_CONTENT_URI;
			tal = PersonDataBase.PersonTableName;
			db = database;
			break;

		case CONSULT:
			url = CONSULT_CONTENT_URI;
			tal = ConsultDataBase.ConsultTableName;
			db = consultdatabase;
			break;

		case CONSULT_ID:
			url = CONSULT_CONTENT_URI;
			tal = ConsultDataBase.ConsultTableName;
			db = consultdatabase;
			break;

		}
		// Uri带有ID时按_id更新，否则按条件更新
		if (uri.getPathSegments().size() >= 2) {
			String rowId = uri.getPathSegments().get(1);
			ret = db.update(tal, values, "_id=?", new String[] { rowId });
		} else {
			ret = db.update(tal, values, selection, selectionArgs);
		}

		// 通知数据变化
		getContext().getContentResolver().notifyChange(url, null);
		return ret;
	}
}
