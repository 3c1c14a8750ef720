/*
 * Supplies a picture list from a cursor of resources with "resName", "description" and "_id"
 * columns. When the cursor holds two or more rows, the adapter reports an effectively endless
 * count. It then maps every position back onto a real row with a modulo, so the list keeps cycling
 * through the same rows, and getDataCount gives the real row count. getView fills the name and an
 * optional description and sets a minimum image size from dimension resources.
 */
package com.calvivio.lndangzheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjyx.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 图片列表Adapter
 */
public class ListPicShowAdapter extends BaseAdapter {

    protected ArrayList<Map<String, Object>> listData;
    protected Context con;
    protected DisplayMetrics dm;
    protected Cursor mCursor;
    String imgHead = null;

    public ListPicShowAdapter(Cursor cursor, Context con) {
        this.mCursor = cursor;
        this.con = con;
        this.dm = new DisplayMetrics();
        ((Activity) con).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        /** 取出前缀 */
        SharedPreferences settings = con.getSharedPreferences("data", Activity.MODE_PRIVATE);
        imgHead = "http://" + settings.getString("sitedomain", "");
    }

    public void swapCursor(Cursor cursor) {
        // A null cursor is ignored; otherwise the previous cursor is closed before it is replaced.
        if (cursor != null) {
            if (mCursor != null) {
                mCursor.close();
            }
            this.mCursor = cursor;
        }
    }

    public String getTitle(int pos) {
        // Moves the shared cursor directly, so pos must be a real row index, not a wrapped
        // position.
        mCursor.moveToPosition(pos);
        return mCursor.getString(mCursor.getColumnIndex("resName"));
    }

    @Override
    public int getCount() {
        // Zero or one row reports the real count; more rows report Integer.MAX_VALUE so the view
        // can scroll indefinitely.
        if (mCursor == null || mCursor.isClosed() || mCursor.getCount() == 0|| mCursor.getCount() == 1)
            return getDataCount();
        else
            return Integer.MAX_VALUE;
    }

    public int getDataCount() {
        if (mCursor == null || mCursor.isClosed() || mCursor.getCount() == 0)
            return 0;
        else
            return mCursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        if (mCursor == null || mCursor.isClosed() || mCursor.getCount() == 0) {
            return null;
        } else {
            // Wraps the position onto a real row: with 3 rows, position 7 maps to 7 % 3 = 1.
            int i = position % mCursor.getCount();
            mCursor.moveToPosition(i);
            return mCursor;
        }
    }

    @Override
    public long getItemId(int position) {
        if (mCursor == null || mCursor.isClosed() || mCursor.getCount() == 0) {
            return 1;
        } else {
            int i = position % mCursor.getCount();
            mCursor.moveToPosition(i);
            return mCursor.getLong(mCursor.getColumnIndex("_id"));
        }
    }

    class GridHolder {
        ImageView childImg;
        ImageView childHotImg;
        TextView txtname;
        TextView textdesc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            convertView = ((Activity) con).getLayoutInflater().inflate(
                    R.layout.yx_list_pic_item, null);
            holder = new GridHolder();
            holder.childImg = (ImageView) convertView.findViewById(R.id.img_mo1);
            holder.textdesc = (TextView) convertView.findViewById(R.id.txt_desc);
            holder.txtname = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        // getItem returns the shared cursor moved to the wrapped row.
        Cursor cur = (Cursor) getItem(position);
        String name = cur.getString(cur.getColumnIndex("resName"));
        String desc = cur.getString(cur.getColumnIndex("description"));
        if (desc == null || desc.equals(""))// 如果没有描述则隐藏该控件
        {
            holder.textdesc.setVisibility(View.GONE);
        } else {
            holder.textdesc.setVisibility(View.VISIBLE);
            holder.textdesc.setText(desc);
        }
        holder.txtname.setText(name);

        // Minimum image size comes from the column_logo dimensions; getDimension gives pixels as a
        // float, cut here to int.
        int height = (int) con.getResources().getDimension(R.dimen.column_logo_height);
        int width = (int) con.getResources().getDimension(R.dimen.column_logo_width);
        holder.childImg.setMinimumWidth(width);
        holder.childImg.setMinimumHeight(height);
        return convertView;
    }

}
