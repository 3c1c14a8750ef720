/*
 * Lists the user's consultation records from the consult content provider, newest first, and lets
 * the user open one or delete it. onCreate builds a cursor adapter with no cursor, wires up the
 * list, its tap and long-press handlers and the empty-state image, and only then calls initLoader.
 * initLoader starts a CursorLoader, and each cursor it finishes loading is swapped into
 * mCursorAdapter. Opening and deleting both address a row by appending the list item id to
 * PersonContentProvider.CONSULT_CONTENT_URI, so the adapter's ids must be the rows' ids.
 */
package com.calvivio.lndangzheng.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.MyConsultViewBinder;
import com.calvivio.lndangzheng.dao.PersonContentProvider;
import com.calvivio.lndangzheng.ninegrid.app.UINineBaseActivity;
import com.calvivio.lndangzheng.ninegrid.app.YXNewsActivity;

public class MyAskActivity extends UINineBaseActivity {

    /**
     * Created in onCreate with a null cursor; only the loader callbacks give it data, so it stays
     * empty until the first load finishes.
     */
    ECFSimpleCursorAdapter mCursorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myconsults);
        initHead(2);
        mTop_main_text.setText("我的农业咨询");

        ListView listView = (ListView) findViewById(android.R.id.list);

        // Each from-column is bound to the view id at the same index, so both arrays must keep the
        // same length and order; status is listed twice so one value feeds both the dot image and
        // the status text. The cursor is filled in later by the loader, and
        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch the cursor it holds for changes.
        mCursorAdapter = new ECFSimpleCursorAdapter(mContext,
                R.layout.myconsult_listitem, null, new String[] {
                "departmentname", "status",
                "status", "content", "sendtime" },
                new int[] { R.id.myconsult_listitem_text_department,
                R.id.myconsult_listitem_image_dot,
                R.id.myconsult_listitem_text_status,
                R.id.myconsult_listitem_text_content, R.id.myconsult_listitem_text_time },
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, null);

        mCursorAdapter.setViewBinder(new MyConsultViewBinder());
        listView.setAdapter(mCursorAdapter);

        // The list shows this view whenever the adapter has no rows, which includes the time
        // before the first load finishes.
        listView.setEmptyView(findViewById(android.R.id.empty));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is the row id that CursorAdapter reads from the cursor's _id column, so
                // appending it to the consult URI addresses that single record, which TalkActivity
                // receives as the dataUri extra.
                Intent intent = new Intent(mContext, TalkActivity.class);
                intent.putExtra("dataUri", Uri.withAppendedPath(
                        PersonContentProvider.CONSULT_CONTENT_URI,
                        String.valueOf(id)
                ));
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    final long id) {
                // The delete runs through the content resolver, and only when the user confirms;
                // the adapter is not edited here, so the row leaves the list only when the loader
                // delivers a new cursor after the change.
                MyAskActivity.this.showAlertDialog("是否删除该条记录?", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri dataUri = Uri.withAppendedPath(PersonContentProvider.CONSULT_CONTENT_URI, String.valueOf(id));
                        getContentResolver().delete(dataUri, null, null);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so the normal item click does not also
                // open the record.
                return true;
            }
        });

        ImageView imageEmpty = (ImageView) findViewById(R.id.myconsults_image_empty);
        imageEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no records, the empty-state image opens a news column instead; the extras
                // are handed to YXNewsActivity exactly as given, including an empty url.
                Intent intent = new Intent(mContext, YXNewsActivity.class);
                intent.putExtra("columnname", "农情服务");
                intent.putExtra("ParentID", "34");
                intent.putExtra("typeid", "0201");
                intent.putExtra("url", "");
                intent.putExtra("RemoteID", "034");
                startActivity(intent);
            }
        });
        // Called last, so mCursorAdapter already exists before any result can reach
        // onLoadFinished.
        initLoader();
    }
    private void initLoader() {
        // With loader id 0, an existing loader is kept when the activity is recreated, and its
        // last cursor is delivered again instead of running a new query.
        getSupportLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Keeps only rows where direct is 0, isfirst is 1 and sendstatus is 1, bound to
                // the ? placeholders in that order, with the newest sendtime first; the null
                // projection returns every column, so the mapped columns and the row id come from
                // one cursor.
                CursorLoader cursorLoader = new CursorLoader(
                        mContext, PersonContentProvider.CONSULT_CONTENT_URI,
                        null,
                        "direct = ? and isfirst = ? and sendstatus=?",
                        new String[] { "0", "1", "1"},
                        "sendtime desc");
                return cursorLoader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // The loader owns its cursors and closes the old one itself, so swapCursor is used
                // because it hands back the previous cursor without closing it.
                mCursorAdapter.swapCursor(cursor);
                mCursorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                // Drops the adapter's reference before the loader closes its cursor, so the list
                // never reads a closed cursor.
                mCursorAdapter.swapCursor(null);
            }
        });
    }
}
