/*
 * Home screen: a grid of top-level columns loaded through a CursorLoader, a rotating gallery of
 * headline items, and a confirmation dialog on the back key. The gallery cursor is queried from
 * DZContentProvider.RES_URI with menuId "17" and type "0" when the screen is created. A
 * ResRunnable started on a background thread posts to handler, which re-queries that cursor and
 * swaps it into the gallery. Grid clicks choose the next screen by typeid, and gallery clicks open
 * NewsRedActivity with the clicked index. initHead(1) from the base class supplies the weather
 * header and the version check.
 */
package com.calvivio.lndangzheng.ninegrid.app;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.olive.commonframework.util.ActivityManager;
import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.StorageUtils;
import com.olive.widget.gallery.MyGallery;
import com.olive.widget.gallery.TipPointView;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.DZContentProvider;
import com.calvivio.lndangzheng.drawer.adapter.GalleryAdapter;
import com.calvivio.lndangzheng.thread.ResRunnable;
import com.calvivio.lndangzheng.utils.DZSettings;

/***
 * 任务：主界面菜单
 *
 */
public class UINineGridMain extends UINineBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    GridView mygriview;
    ECFSimpleCursorAdapter mSimpleCursorAdapter;
    protected DisplayMetrics dm;
    private MyGallery gallery;
    private GalleryAdapter galleryAdapter = null;
    private TextView text_tag;
    String CachePath = "";
    /**
     * Shared by the gallery adapter and both gallery listeners. The handler replaces it after each
     * refresh, so the listeners always read the latest query.
     */
    Cursor mCursor;
    protected ResRunnable mNewsListRunnable;
    TipPointView mTipPromo;

    /**
     * Ignores msg.what, so any message from the runnable triggers a re-query and swap. The handler
     * runs on the UI thread, which makes the adapter update safe there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mCursor = getContentResolver().query(DZContentProvider.RES_URI, null, "menuId = ? and type =?", new String[]{"17", "0"}, null);
            galleryAdapter.swapCursor(mCursor);
            galleryAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uininegridmain);
        // Called after setContentView because initHead finds the header views by id.
        initHead(1);

        // Reads the locally stored gallery rows right away, so the gallery can show cached items
        // before the background refresh ends.
        mCursor = getContentResolver().query(DZContentProvider.RES_URI, null, "menuId = ? and type =?", new String[]{"17", "0"}, null);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Directory passed to the grid adapter for its cached images.
        CachePath = StorageUtils.getOwnCacheDirectory(this, "/CachePath/").getPath();
        mTop_main_text.setText(DZSettings.getInstance().APP_NAME);

        mygriview = (GridView) findViewById(R.id.gridView1);

        int imgHeight = (int) getResources().getDimension(R.dimen.column_logo_height);
        int imgWidth = (int) getResources().getDimension(R.dimen.column_logo_width);
        // The adapter starts with a null cursor and gets its rows in onLoadFinished. columnName is
        // bound to R.id.text_tag and imgUrl to R.id.liImg in each grid item.
        mSimpleCursorAdapter = new ECFSimpleCursorAdapter(mContext, R.layout.yx_grid_item, null, new String[]{"columnName",
                "imgUrl"}, new int[]{R.id.text_tag, R.id.liImg}, 2, CachePath, false, imgWidth, imgHeight);
        mygriview.setAdapter(mSimpleCursorAdapter);

        mygriview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                // getItem returns the adapter's cursor positioned on the clicked row, so the reads
                // below come from that row.
                Cursor cur = (Cursor) mSimpleCursorAdapter.getItem(position);
                String columnname = cur.getString(cur.getColumnIndex("columnName"));
                String ParentID = cur.getString(cur.getColumnIndex("columnId"));
                String typeid = cur.getString(cur.getColumnIndex("typeid"));
                String RemoteID = cur.getString(cur.getColumnIndex("remoteid"));

                // typeid "0202" goes to ListShowActivity, which also gets the "isLun" value. Every
                // other typeid goes to YXNewsActivity with the same extras minus isLun.
                if (typeid.equals("0202")) {
                    Intent intent = new Intent(mContext, ListShowActivity.class);
                    intent.putExtra("columnname", columnname);
                    intent.putExtra("ParentID", ParentID);
                    intent.putExtra("typeid", typeid);
                    intent.putExtra("url", cur.getString(cur.getColumnIndex("dataurl")));
                    intent.putExtra("RemoteID", RemoteID);
                    intent.putExtra("isLun", cur.getInt(cur.getColumnIndex("isLun")));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, YXNewsActivity.class);
                    intent.putExtra("columnname", columnname);
                    intent.putExtra("ParentID", ParentID);
                    intent.putExtra("typeid", typeid);
                    intent.putExtra("url", cur.getString(cur.getColumnIndex("dataurl")));
                    intent.putExtra("RemoteID", RemoteID);
                    startActivity(intent);
                }
            }
        });
        galleryAdapter = new GalleryAdapter(mCursor, this);
        mTipPromo = (TipPointView) findViewById(R.id.tippointview);
        text_tag = (TextView) findViewById(R.id.text_tag);
        gallery = (MyGallery) findViewById(R.id.gallery);
        gallery.setAnimTimes(5000);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Gallery positions can exceed the row count, so they are reduced modulo the
                // count. For example, 4 rows and position 9 give index 1. The guard prevents a
                // modulo by zero and any read from a closed cursor.
                if (mCursor != null && !mCursor.isClosed() && mCursor.getCount() != 0) {
                    int i = pos % mCursor.getCount();
                    text_tag.setText(galleryAdapter.getTitle(i));
                    System.out.println("----->" + text_tag.getText().toString());
                    mTipPromo.setCurrentPoint(i);
                    mTipPromo.invalidate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCursor != null && !mCursor.isClosed() && mCursor.getCount() != 0) {
                    Intent intent = new Intent(UINineGridMain.this, NewsRedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("columnname", "头条新闻");
                    bundle.putString("columnid", "17");
                    bundle.putString("typeid", "99");
                    bundle.putString("types", "0");
                    // Uses the same modulo as the selection listener, so the index passed matches
                    // the highlighted point.
                    bundle.putInt("index", position % mCursor.getCount());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        gallery.setAdapter(galleryAdapter);
        // Loader id 0. The intent extras are passed as args, but onCreateLoader does not read
        // them.
        this.getSupportLoaderManager().initLoader(0, getIntent().getExtras(), UINineGridMain.this);

        // Stops any runnable this instance already holds before starting a new one.
        if (mNewsListRunnable != null) mNewsListRunnable.stop();

        // Uses the same menu id "17" as the gallery query, so the rows it refreshes are the ones
        // handler re-reads.
        mNewsListRunnable = new ResRunnable(handler, getApplicationContext(), CommonHelper.getMidNotSecret(UINineGridMain.this), DZSettings.getInstance().AREA_CODE,
                "17", "10", String.valueOf(1));
        new Thread(mNewsListRunnable).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super.onKeyDown is never called, so the default back handling that starts there does not
        // run. Leaving depends entirely on the dialog's OK button.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: {
                final Dialog dlg = new Dialog(mContext, R.style.MyDialog);
                dlg.setContentView(R.layout.my_dialog_layout);

                TextView title = (TextView) dlg.findViewById(R.id.titleTextView);
                TextView desc = (TextView) dlg.findViewById(R.id.contentTextView);

                title.setText(R.string.yx_tuichu_top);
                desc.setText(R.string.yx_tuichu);

                Button ok = (Button) dlg.findViewById(R.id.submitBtn);
                ok.setText(R.string.btn_OK);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        // The dialog is dismissed first, then exit is called on the shared
                        // ActivityManager instance.
                        ActivityManager.getInstance().exit();
                    }
                });

                Button cancel = (Button) dlg.findViewById(R.id.cancleBtn);
                cancel.setText(R.string.btn_NO);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
                dlg.show();
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads only rows whose parentId is "0", the top-level columns, ordered by columnId.
        String parentId = "0";
        return new CursorLoader(mContext, DZContentProvider.COLUMN_URI, null, "parentId =?", new String[]{parentId}, "columnId asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Gives the grid the loader's cursor. The loader keeps ownership of it.
        mSimpleCursorAdapter.swapCursor(cursor);
        mSimpleCursorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Drops the adapter's reference so it no longer reads a cursor the loader is about to
        // release.
        mSimpleCursorAdapter.swapCursor(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
