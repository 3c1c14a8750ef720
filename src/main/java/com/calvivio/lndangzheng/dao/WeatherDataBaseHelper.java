/*
 * Opens fweather.db at version 1, creates its single WeatherCache table and offers a query over
 * that table; WeatherContentProvider uses an instance as the helper for its weather URIs.
 */
package com.calvivio.lndangzheng.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.olive.component.dao.BaseSqlHelper;

public class WeatherDataBaseHelper extends BaseSqlHelper {
    private static final int DATABASE_VERSION = 1;
    public static String WeatherTableName = "WeatherCache";//内容缓存
    private static final String AUDIODATABASE_NAME = "fweather.db";
    private static final byte[] writeLock = new byte[0];
    private Context mCt;

    public WeatherDataBaseHelper(Context context) {
        super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
        mCt = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Columns are an autoincrement _id, a required IdKey, an optional cityName, a required
        // content and a required date stored as long.
        String news_weather = "CREATE TABLE " + WeatherTableName
                + "(_id integer primary key autoincrement, IdKey text not null , cityName text, content text not null,date long not null );";
        db.execSQL(news_weather);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops WeatherCache with all its cached rows and recreates it
        // empty through onCreate.
        String sql = "drop table if exists WeatherCache;";
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * 通过指定字段查询
     *
     * @return Cursor
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        // The table is fixed to WeatherCache, and the returned cursor stays open for the caller to
        // close.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(WeatherTableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        return cursor;
    }
}
