/*
 * Serves several app tables, plus the geo and city lists of base.db, through one content
 * authority. A static UriMatcher maps each table path to an int code, and for most tables also a
 * path/# form for one row. query, insert, bulkInsert, update and delete each switch on that code
 * to pick a table name and the static helper that owns it; the /# forms turn the trailing number
 * into an id filter. onCreate fills those static helpers and copies base.db from assets when
 * absent, so it must run before any other method. insert, update and some deletes notify the
 * table's base URI; query registers each cursor on the URI it was asked for.
 */
package com.calvivio.lndangzheng.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.olive.component.dao.BaseSqlHelper;
import com.olive.tools.FileUtility;

/**
 * Single provider for the com.calvivio.lndangzheng authority. It routes each table URI to that table's
 * own BaseSqlHelper, and serves base.db (geo and city list) only through query. All helpers are
 * static fields assigned in onCreate, so every method relies on onCreate having run first.
 */
public class WeatherContentProvider extends ContentProvider {
    // 天气列表
    private static final int WEATHER = 1; // 批量增加 删除修改和查询
    private static final int WEATHER_ID = 2; // 某一天气的增加，删除，修改
    // 地址MAP列表
    private static final int GEO = 3; // 批量查询地址MAP
    private static final int CITYLIST = 4; // 批量查询城市列表

    // 报纸列表表
    private static final int PANDECT = 5;
    private static final int PANDECT_ID = 6;

    // 栏目列表表
    private static final int COLUMN = 7;
    private static final int COLUMN_ID = 8;

    // 视频列表
    private static final int VIDEO = 15;
    /**
     * Codes only have to differ from each other and from UriMatcher.NO_MATCH (-1); their order
     * does not matter, so 15 and 16 can follow 7 and 8.
     */
    private static final int VIDEO_ID = 16;

    // 视频栏目列表
    private static final int VIDEOCOLUMN = 17;
    private static final int VIDEOCOLUMN_ID = 18;

    // 阅读记录表
    private static final int HISTORY = 9;
    private static final int HISTORY_ID = 10;

    // 我的收藏分类列表
    private static final int COLLECT = 11;
    private static final int COLLECT_ID = 12;

    // 下载记录表
    private static final int DOWNLOAD = 13;
    private static final int DOWNLOAD_ID = 14;

    /**
     * Opened once in onCreate and reused by query for the GEO and CITYLIST codes; no insert,
     * update or delete path touches it.
     */
    private static SQLiteDatabase basedatabase;
    /**
     * Helper for the weather cache; every WEATHER and WEATHER_ID operation goes through it. Like
     * the helpers below it is static, so it is shared by all instances in the process and replaced
     * by any later onCreate.
     */
    private static BaseSqlHelper database;
    // 报纸列表
    private static BaseSqlHelper mPandectDbDatatBase;
    // 栏目列表
    private static BaseSqlHelper mColumnDbDataBase;
    // 视频列表
    private static BaseSqlHelper mVideoDbDatatBase;
    // 视频栏目列表
    private static BaseSqlHelper mVideoColumnDbDataBase;
    // 阅读记录
    private static BaseSqlHelper mHistoryDbDataBase;
    // 我的收藏分类列表
    private static BaseSqlHelper mMyCollectionDataBase;
    // 下载记录
    private static BaseSqlHelper mDownloadShowDB;

    /**
     * Base URI passed to notifyChange after weather writes and used as the prefix of the row URI
     * that insert returns; its path literal matches the WeatherTableName value the matcher
     * registers.
     */
    public static final Uri WEATHER_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/" + "WeatherCache");

    public static final Uri GEO_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/" + "geo");

    public static final Uri CITYLIST_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/" + "citylist");

    // 栏目列表
    public static final Uri COLUMN_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/" + ColumnDbDataBase.TableName);
    // 报纸列表
    public static final Uri PANDECT_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/" + PandectDbDatatBase.TableName);

    // 视频列表
    public static final Uri VIDEO_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/" + VideoDbDatatBase.TableName);
    // 视频栏目列表
    public static final Uri VIDEOCOLUMN_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/" + VideoColumnDbDataBase.TableName);
    // 历史记录
    public static final Uri HISTORY_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/"
            + HistoryDbDataBase.HistoryListTableName);
    // 我的收藏
    public static final Uri COLLECT_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/"
            + MyCollectionDataBase.TableName);
    // 下载记录
    public static final Uri DOWNLOAD_CONTENT_URI = Uri.parse("content://"
            + "com.calvivio.lndangzheng" + "/"
            + DownloadShowDB.TableName);


    /**
     * Authority the matcher accepts. The URI constants above repeat the same text, so changing one
     * without the others makes matched URIs notify under a different authority.
     */
    private static String AUTHORITY = "com.calvivio.lndangzheng";

    /**
     * Built with NO_MATCH at the root, so any URI not registered below returns -1 and lands in
     * each method's default branch, or falls through query's chain and yields a null cursor.
     */
    static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Most tables are added twice: the bare path for whole-table work and path/# for one row.
        // Because # accepts only digits, WeatherCache/7 matches WEATHER_ID but WeatherCache/abc
        // matches nothing. GEO and CITYLIST have only the bare form.
        sUriMatcher.addURI(AUTHORITY, WeatherDataBaseHelper.WeatherTableName,
                WEATHER);
        sUriMatcher.addURI(AUTHORITY, WeatherDataBaseHelper.WeatherTableName
                + "/#", WEATHER_ID);

        sUriMatcher.addURI(AUTHORITY, BaseDbDataBase.GEOTableName, GEO);

        sUriMatcher.addURI(AUTHORITY, BaseDbDataBase.CITYLISTTableName,
                CITYLIST);

        sUriMatcher.addURI(AUTHORITY, PandectDbDatatBase.TableName, PANDECT);
        sUriMatcher.addURI(AUTHORITY, PandectDbDatatBase.TableName + "/#",
                PANDECT_ID);

        sUriMatcher.addURI(AUTHORITY, ColumnDbDataBase.TableName, COLUMN);
        sUriMatcher.addURI(AUTHORITY, ColumnDbDataBase.TableName + "/#",
                COLUMN_ID);

        sUriMatcher.addURI(AUTHORITY, VideoDbDatatBase.TableName, VIDEO);
        sUriMatcher.addURI(AUTHORITY, VideoDbDatatBase.TableName + "/#",
                VIDEO_ID);

        sUriMatcher.addURI(AUTHORITY, VideoColumnDbDataBase.TableName,
                VIDEOCOLUMN);
        sUriMatcher.addURI(AUTHORITY, VideoColumnDbDataBase.TableName + "/#",
                VIDEOCOLUMN_ID);

        sUriMatcher.addURI(AUTHORITY, DownloadShowDB.TableName, DOWNLOAD);
        sUriMatcher.addURI(AUTHORITY, DownloadShowDB.TableName + "/#",
                DOWNLOAD_ID);

        sUriMatcher.addURI(AUTHORITY, HistoryDbDataBase.HistoryListTableName,
                HISTORY);
        sUriMatcher.addURI(AUTHORITY, HistoryDbDataBase.HistoryListTableName
                + "/#", HISTORY_ID);

        sUriMatcher.addURI(AUTHORITY, MyCollectionDataBase.TableName, COLLECT);
        sUriMatcher.addURI(AUTHORITY, MyCollectionDataBase.TableName + "/#",
                COLLECT_ID);

    }

    /**
     * On bare table URIs this deletes by the caller's where clause; on /# URIs it deletes by the
     * row id and ignores where and whereArgs. It returns the helper's count, or -1 when the URI
     * matches no code, in which case nothing is deleted or notified.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        System.out.println("contentprovider deleter");
        int count = -1;
        Uri theUri = null;
        boolean notify = true;
        String theId;
        switch (sUriMatcher.match(uri)) {

            case WEATHER: {
                theUri = WEATHER_CONTENT_URI;

                count = database.delete(WeatherDataBaseHelper.WeatherTableName,
                        where, whereArgs);
            }
                break;
            case WEATHER_ID: {
                theUri = WEATHER_CONTENT_URI;
                theId = uri.getPathSegments().get(1);
                String theWhere;
                theWhere = "_id" + "=?";
                count = database.delete(WeatherDataBaseHelper.WeatherTableName,
                        theWhere, new String[]{theId});

            }
                break;
            case PANDECT:
                // Deletes on the Pandect, Column, Video and VideoColumn tables clear notify, so
                // observers of those URIs are not told about the removal; the weather, history,
                // collection and download tables do notify.
                notify = false;
                theUri = PANDECT_CONTENT_URI;
                count = mPandectDbDatatBase.delete(PandectDbDatatBase.TableName,
                        where, whereArgs);
                break;
            case PANDECT_ID: {
                notify = false;
                theUri = PANDECT_CONTENT_URI;
                theId = uri.getPathSegments().get(1);
                String theWhere;
                theWhere = "_Id" + "=?";
                count = mPandectDbDatatBase.delete(PandectDbDatatBase.TableName,
                        theWhere, new String[]{theId});

            }
            break;
            case COLUMN:
                System.out.println("contentprovider deleter1111");
                notify = false;
                theUri = COLUMN_CONTENT_URI;
                count = mColumnDbDataBase.delete(ColumnDbDataBase.TableName,
                        where, whereArgs);
                break;
            case COLUMN_ID: {
                System.out.println("contentprovider deleter222221111");
                notify = false;
                theUri = COLUMN_CONTENT_URI;
                theId = uri.getPathSegments().get(1);
                String theWhere;
                theWhere = "_Id" + "=?";
                count = mColumnDbDataBase.delete(ColumnDbDataBase.TableName,
                        theWhere, new String[]{theId});

            }
            break;
            case VIDEO:
                notify = false;
                theUri = VIDEO_CONTENT_URI;
                count = mVideoDbDatatBase.delete(VideoDbDatatBase.TableName,
                        where, whereArgs);
                break;
            case VIDEO_ID: {
                notify = false;
                theUri = VIDEO_CONTENT_URI;
                theId = uri.getPathSegments().get(1);
                String theWhere;
                theWhere = "_Id" + "=?";
                count = mVideoDbDatatBase.delete(VideoDbDatatBase.TableName,
                        theWhere, new String[]{theId});

            }
            break;

            case VIDEOCOLUMN:
                notify = false;
                theUri = VIDEOCOLUMN_CONTENT_URI;
                count = mVideoColumnDbDataBase.delete(
                        VideoColumnDbDataBase.TableName, where, whereArgs);
                break;
            case VIDEOCOLUMN_ID: {
                notify = false;
                theUri = VIDEOCOLUMN_CONTENT_URI;
                theId = uri.getPathSegments().get(1);
                String theWhere;
                theWhere = "_Id" + "=?";
                count = mVideoColumnDbDataBase.delete(
                        VideoColumnDbDataBase.TableName, theWhere,
                        new String[]{theId});

            }
            break;

            case HISTORY:
                theUri = HISTORY_CONTENT_URI;
                count = mHistoryDbDataBase.delete(
                        HistoryDbDataBase.HistoryListTableName, where,
                        whereArgs);
                break;
            case HISTORY_ID: {
                theUri = HISTORY_CONTENT_URI;
                theId = uri.getPathSegments().get(1);
                String theWhere;
                theWhere = "_Id" + "=?";
                count = mHistoryDbDataBase.delete(
                        HistoryDbDataBase.HistoryListTableName, theWhere,
                        new String[]{theId});

            }
            break;

            case COLLECT:
                theUri = COLLECT_CONTENT_URI;
                count = mMyCollectionDataBase.delete(
                        MyCollectionDataBase.TableName, where,
                        whereArgs);
                break;
            case COLLECT_ID: {
                theUri = COLLECT_CONTENT_URI;
                theId = uri.getPathSegments().get(1);
                String theWhere;
                theWhere = "_Id" + "=?";
                count = mMyCollectionDataBase.delete(
                        MyCollectionDataBase.TableName, theWhere,
                        new String[]{theId});

            }
            break;

            case DOWNLOAD:
                theUri = DOWNLOAD_CONTENT_URI;
                count = mDownloadShowDB.delete(
                        DownloadShowDB.TableName, where,
                        whereArgs);
                break;
            case DOWNLOAD_ID: {
                theUri = DOWNLOAD_CONTENT_URI;
                theId = uri.getPathSegments().get(1);
                String theWhere;
                theWhere = "_Id" + "=?";
                count = mDownloadShowDB.delete(
                        DownloadShowDB.TableName, theWhere,
                        new String[]{theId});

            }
            break;

            // Unmatched URIs keep count at -1 and theUri null, and clearing notify here keeps
            // notifyChange from being reached with that null URI.
            default:
                notify = false;
                break;
        }

        // Notification goes to the table's base URI rather than the incoming one, including for
        // single-row deletes.
        if (notify) {
            getContext().getContentResolver().notifyChange(theUri, null);
        }
        return count;
    }

    /**
     * No MIME type is reported for any URI, matched or not.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts an array of rows into one table inside a single transaction. Only the bare Pandect,
     * Column, Video and VideoColumn URIs select a helper; ID URIs and the other tables select
     * none. No change notification is sent.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = sUriMatcher.match(uri); // 查找匹配
        String tableName = null;
        Uri theUri = null;
        BaseSqlHelper db = null;
        switch (match) {
            case PANDECT:
                theUri = PANDECT_CONTENT_URI;
                tableName = PandectDbDatatBase.TableName;
                db = mPandectDbDatatBase;
                break;
            case COLUMN:
                theUri = COLUMN_CONTENT_URI;
                tableName = ColumnDbDataBase.TableName;
                db = mColumnDbDataBase;
                break;
            case VIDEO:
                theUri = VIDEO_CONTENT_URI;
                tableName = VideoDbDatatBase.TableName;
                db = mVideoDbDatatBase;
                break;
            case VIDEOCOLUMN:
                theUri = VIDEOCOLUMN_CONTENT_URI;
                tableName = VideoColumnDbDataBase.TableName;
                db = mVideoColumnDbDataBase;
                break;
            default:
                break;
        }

        SQLiteDatabase tmpdb = db.getWritableDatabase();

        // All rows share one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful and the whole batch is rolled back.
        tmpdb.beginTransaction(); // 开始事务
        try {
            int numValues = values.length;
            for (int i = 0; i < numValues; i++) {
                tmpdb.insert(tableName, null, values[i]);
            }
            tmpdb.setTransactionSuccessful();
            // The returned count is values.length, for example 3 for a three-row array, whatever
            // each insert returned. An empty array commits an empty transaction and returns 0.
            return numValues;
        } finally {
            tmpdb.endTransaction();
        }

    }

    /**
     * Adds one row to the matched table and returns that row's content URI. Only bare table URIs
     * select a helper; the base.db lists and the ID URIs do not.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        int match = sUriMatcher.match(uri); // 查找匹配

        Uri theUri = null;
        String tableName = null;
        ContentValues values;
        // A null argument becomes an empty ContentValues, so the helper always receives a non-null
        // set of columns; a non-null argument is copied before use.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        BaseSqlHelper db = null;
        switch (match) {
            case WEATHER: {
                theUri = WEATHER_CONTENT_URI;
                tableName = WeatherDataBaseHelper.WeatherTableName;
                db = database;

            }
            break;
            case PANDECT:
                theUri = PANDECT_CONTENT_URI;
                tableName = PandectDbDatatBase.TableName;
                db = mPandectDbDatatBase;
                break;
            case COLUMN:
                theUri = COLUMN_CONTENT_URI;
                tableName = ColumnDbDataBase.TableName;
                db = mColumnDbDataBase;
                break;
            case VIDEO:
                theUri = VIDEO_CONTENT_URI;
                tableName = VideoDbDatatBase.TableName;
                db = mVideoDbDatatBase;
                break;
            case VIDEOCOLUMN:
                theUri = VIDEOCOLUMN_CONTENT_URI;
                tableName = VideoColumnDbDataBase.TableName;
                db = mVideoColumnDbDataBase;
                break;
            case HISTORY:
                theUri = HISTORY_CONTENT_URI;
                tableName = HistoryDbDataBase.HistoryListTableName;
                db = mHistoryDbDataBase;
                break;
            case COLLECT:
                theUri = COLLECT_CONTENT_URI;
                tableName = MyCollectionDataBase.TableName;
                db = mMyCollectionDataBase;
                break;
            case DOWNLOAD:
                theUri = DOWNLOAD_CONTENT_URI;
                tableName = DownloadShowDB.TableName;
                db = mDownloadShowDB;
                break;


            default:
                break;
        }
        long rowId = db.insert(tableName, values);

        // Only a positive row id counts as success; zero or a negative result falls through to the
        // exception below.
        if (rowId > 0) {
            Uri diaryUri = ContentUris.withAppendedId(theUri, rowId);
            getContext().getContentResolver().notifyChange(theUri, null);
            return diaryUri;
        }
        // android.database.SQLException is unchecked, so callers of ContentResolver.insert see a
        // runtime exception rather than a null return.
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Assigns every static helper before any query or write can use them. The asset copy runs
     * before BaseDbDataBase is built, so the copied file is already at the getDatabasePath
     * location when getWritableDatabase is called.
     */
    @Override
    public boolean onCreate() {
        database = new WeatherDataBaseHelper(getContext());
        //栏目
        mColumnDbDataBase = ColumnDbDataBase.getInstance(getContext());
        //报纸
        mPandectDbDatatBase = PandectDbDatatBase.getInstance(getContext());

        // 基础库不存在时从assets中复制
        String path = getContext().getDatabasePath("base.db").getPath();
        // The copy runs only when FileUtility.fileIsExists reports false for that path, so on
        // later launches the file already there is kept as it is.
        if (!FileUtility.fileIsExists(path)) {
            FileUtility.copyFileForAssets(getContext(), "base.db", path);
        }
        BaseDbDataBase mLocClassSqlHelper = new BaseDbDataBase(getContext());
        // The writable handle stays in basedatabase for the life of the process and is used only
        // for reads by query.
        basedatabase = mLocClassSqlHelper.getWritableDatabase();

        //视频
        mVideoDbDatatBase = VideoDbDatatBase.getInstance(getContext());
        //视频栏目
        mVideoColumnDbDataBase = VideoColumnDbDataBase.getInstance(getContext());
        //历史记录
        mHistoryDbDataBase = HistoryDbDataBase.getInstance(getContext());

        mMyCollectionDataBase = MyCollectionDataBase.getInstance(getContext());
        mDownloadShowDB = DownloadShowDB.getInstance(getContext());
        // database was just set by new, which never yields null, so this returns true whenever the
        // lines above complete; any failure surfaces as an exception instead.
        return (database == null) ? false : true;
    }

    /**
     * Returns a cursor for the matched URI, or null when nothing matches. Bare table URIs pass
     * selection and sortOrder through. ID URIs other than weather replace the selection with _Id=?
     * bound to the row id, so the caller's selection is dropped.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int match = sUriMatcher.match(uri); // 查找匹配
        if (match == WEATHER) {
            cursor = database.query(WeatherDataBaseHelper.WeatherTableName,
                    projection, selection, selectionArgs, sortOrder);
        } else if (match == WEATHER_ID) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(WeatherDataBaseHelper.WeatherTableName);
            // Unlike the other ID branches, weather keeps the caller's selection.
            // SQLiteQueryBuilder joins the appended _id term and the selection with AND, so
            // WeatherCache/4 with selection cityName=? returns row 4 only if its city matches.
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            cursor = qb.query(database.getWritableDatabase(), projection,
                    selection, selectionArgs, null, null, sortOrder);
        } else if (match == GEO) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(BaseDbDataBase.GEOTableName);
            // DISTINCT drops duplicate rows of the requested projection, so asking for one column
            // returns each value once.
            qb.setDistinct(true);
            cursor = qb.query(basedatabase, projection, selection,
                    selectionArgs, null, null, sortOrder);
        } else if (match == CITYLIST) {
            // This branch passes null for orderBy, so the caller's sortOrder has no effect here
            // and rows come back in no requested order.
            cursor = basedatabase.query(BaseDbDataBase.CITYLISTTableName,
                    projection, selection, selectionArgs, null, null, null);
        } else if (match == COLUMN) {
            cursor = mColumnDbDataBase.query(ColumnDbDataBase.TableName,
                    projection, selection, selectionArgs, sortOrder);
        } else if (match == COLUMN_ID) {
            // The id is the second path segment and is bound to _Id=?, and the caller's selection
            // and selectionArgs are not used.
            String rowId = uri.getPathSegments().get(1);
            cursor = mColumnDbDataBase.query(ColumnDbDataBase.TableName,
                    projection, "_Id=?", new String[]{rowId}, sortOrder);
        } else if (match == PANDECT) {
            cursor = mPandectDbDatatBase.query(PandectDbDatatBase.TableName,
                    projection, selection, selectionArgs, sortOrder);
        } else if (match == PANDECT_ID) {

            String rowId = uri.getPathSegments().get(1);
            cursor = mPandectDbDatatBase.query(PandectDbDatatBase.TableName,
                    projection, "_Id=?", new String[]{rowId}, sortOrder);

        } else if (match == VIDEO) {
            cursor = mVideoDbDatatBase.query(VideoDbDatatBase.TableName,
                    projection, selection, selectionArgs, sortOrder);
        } else if (match == VIDEO_ID) {

            String rowId = uri.getPathSegments().get(1);
            cursor = mVideoDbDatatBase.query(VideoDbDatatBase.TableName,
                    projection, "_Id=?", new String[]{rowId}, sortOrder);

        } else if (match == VIDEOCOLUMN) {
            cursor = mVideoColumnDbDataBase.query(
                    VideoColumnDbDataBase.TableName, projection, selection,
                    selectionArgs, sortOrder);
        } else if (match == VIDEOCOLUMN_ID) {

            String rowId = uri.getPathSegments().get(1);
            cursor = mVideoColumnDbDataBase.query(
                    VideoColumnDbDataBase.TableName, projection, "_Id=?",
                    new String[]{rowId}, sortOrder);

        } else if (match == HISTORY) {
            cursor = mHistoryDbDataBase.query(
                    HistoryDbDataBase.HistoryListTableName, projection,
                    selection, selectionArgs, sortOrder);
        } else if (match == HISTORY_ID) {

            String rowId = uri.getPathSegments().get(1);
            cursor = mHistoryDbDataBase.query(
                    HistoryDbDataBase.HistoryListTableName, projection, "_Id=?",
                    new String[]{rowId}, sortOrder);

        } else if (match == COLLECT) {
            cursor = mMyCollectionDataBase.query(
                    MyCollectionDataBase.TableName, projection,
                    selection, selectionArgs, sortOrder);
        } else if (match == COLLECT_ID) {

            String rowId = uri.getPathSegments().get(1);
            cursor = mMyCollectionDataBase.query(
                    MyCollectionDataBase.TableName, projection, "_Id=?",
                    new String[]{rowId}, sortOrder);

        }else if (match == DOWNLOAD) {
            cursor = mDownloadShowDB.query(
                    DownloadShowDB.TableName, projection,
                    selection, selectionArgs, sortOrder);
        } else if (match == DOWNLOAD_ID) {

            String rowId = uri.getPathSegments().get(1);
            cursor = mDownloadShowDB.query(
                    DownloadShowDB.TableName, projection, "_Id=?",
                    new String[]{rowId}, sortOrder);

        }

        // The cursor watches the URI it was queried with, which for ID queries is the row URI,
        // whereas writes notify the table's base URI.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Updates rows of the matched table. Each table handles bare and ID URIs in one shared case.
     * After the switch, the URI's path length decides whether the caller's where clause or the row
     * id is used.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] whereArgs) {

        int match = sUriMatcher.match(uri); // 查找匹配
        String tableName = null;
        BaseSqlHelper db = null;
        Uri theUri = null;
        switch (match) {
            case WEATHER:
            case WEATHER_ID: {
                theUri = WEATHER_CONTENT_URI;
                tableName = WeatherDataBaseHelper.WeatherTableName;
                db = database;

            }
            break;
            case PANDECT:
            case PANDECT_ID: {
                theUri = PANDECT_CONTENT_URI;
                tableName = PandectDbDatatBase.TableName;
                db = mPandectDbDatatBase;
            }
            break;
            case COLUMN:
            case COLUMN_ID: {
                theUri = COLUMN_CONTENT_URI;
                tableName = ColumnDbDataBase.TableName;
                db = mColumnDbDataBase;

            }
            break;
            case VIDEO:
            case VIDEO_ID: {
                theUri = VIDEO_CONTENT_URI;
                tableName = VideoDbDatatBase.TableName;
                db = mVideoDbDatatBase;

            }
            break;
            case VIDEOCOLUMN:
            case VIDEOCOLUMN_ID: {
                theUri = VIDEOCOLUMN_CONTENT_URI;
                tableName = VideoColumnDbDataBase.TableName;
                db = mVideoColumnDbDataBase;

            }
            break;
            case HISTORY:
            case HISTORY_ID: {
                theUri = HISTORY_CONTENT_URI;
                tableName = HistoryDbDataBase.HistoryListTableName;
                db = mHistoryDbDataBase;

            }
            break;
            case COLLECT:
            case COLLECT_ID: {
                theUri = COLLECT_CONTENT_URI;
                tableName = MyCollectionDataBase.TableName;
                db = mMyCollectionDataBase;

            }
            break;
            case DOWNLOAD:
                case DOWNLOAD_ID: {
                theUri = DOWNLOAD_CONTENT_URI;
                tableName = DownloadShowDB.TableName;
                db = mDownloadShowDB;

            }
            break;


            default:
                break;
        }
        int count = 0;
        // A path of two or more segments is read as table/id: for WeatherCache/9 the id is "9" and
        // only _Id=9 is updated, with where and whereArgs ignored. A one-segment path uses the
        // caller's clause.
        if (uri.getPathSegments().size() >= 2) {
            String id = uri.getPathSegments().get(1);
            String theWhere;
            theWhere = "_Id" + "=?";
            count = db.update(tableName, values, theWhere,
                    new String[]{id});
        } else {
            count = db.update(tableName, values, where, whereArgs);
        }
        // Observers of the table's base URI are notified after every update, even when count is 0.
        getContext().getContentResolver().notifyChange(theUri, null);
        return count;
    }

}
