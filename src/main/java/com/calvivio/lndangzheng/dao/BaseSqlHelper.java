/*
 * Adapts the olive helper for this package's databases, with a constructor that passes everything
 * through.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of this package's own helpers: the olive helper's table calls, and an onUpgrade that keeps
 * the tables for helpers that don't override it.
 */
public abstract class BaseSqlHelper extends com.olive.component.dao.BaseSqlHelper {

	public BaseSqlHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Empty, so a version bump in a subclass that does not override this keeps the existing tables
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
