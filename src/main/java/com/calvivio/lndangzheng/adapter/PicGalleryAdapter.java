/*
 * Backs a picture gallery from a Cursor whose rows carry an "attachment" URL, and repeats the rows
 * without end once there are two or more. getCount reports a huge count, and getItem and getItemId
 * fold each position back onto a real row with a modulo, which leaves the shared cursor on that
 * row. getView shows a cached Drawable sized to the window at once; otherwise the loader's
 * callback fills it in later, finding the view by its URL tag. The DragImageView also gets the
 * activity and a screen size that subtracts the status bar height, which is measured once on first
 * layout.
 */
package com.calvivio.lndangzheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.olive.widget.webview.DragImageView;
import com.calvivio.dangzheng.fjyx.R;

import java.util.ArrayList;
import java.util.Map;

public class PicGalleryAdapter extends BaseAdapter {
	protected ArrayList<Map<String, Object>> listData;
	protected Cursor mCursor;
	protected Context con;
	protected DisplayMetrics dm;
	String imgHead = null;
	private int window_height;
    private int window_width;
    private int state_height;
    private ViewTreeObserver viewTreeObserver;

	/**
	 * The context must be an Activity, because its window manager is read here and again in
	 * getView; a plain Context fails the cast.
	 */
	public PicGalleryAdapter(Cursor c, Context context) {
		mCursor = c;
		con = context;
		dm = new DisplayMetrics();
		((Activity) con).getWindowManager().getDefaultDisplay().getMetrics(dm);
		SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		imgHead = "http://" + settings.getString("sitedomain", "");
	}

	/**
	 * A null cursor is ignored. Otherwise the old cursor is closed before it is replaced, so no
	 * caller may keep reading it afterwards.
	 */
	public void swapCursor(Cursor c) {
		if (c != null) {
			if (mCursor != null) {
				mCursor.close();
			}
			mCursor = c;
		}
	}

	/**
	 * This moves to the raw position without wrapping, so callers must pass an index below
	 * getDataCount, not a gallery position.
	 */
	public String getTitle(int position) {
		mCursor.moveToPosition(position);
		return mCursor.getString(mCursor.getColumnIndex("resName"));
	}

	/**
	 * With two or more rows the gallery reports Integer.MAX_VALUE positions, which getItem folds
	 * back onto the real rows. A single row reports 1 and is shown once rather than repeated.
	 */
	public int getCount() {
		if (mCursor == null || mCursor.isClosed() == true
				|| mCursor.getCount() == 0) {
			return 0;
		} else {
			if (mCursor.getCount() == 1) {
				return 1;
			} else {
				return Integer.MAX_VALUE;
			}
		}
	}

	public int getDataCount() {
		if (mCursor == null || mCursor.isClosed() == true
				|| mCursor.getCount() == 0) {
			return 0;
		} else {
			return mCursor.getCount();
		}
	}

	/**
	 * Returns the cursor itself, moved to the wrapped row; for example, with 5 rows position 12
	 * maps to row 12 % 5 = 2. The next call that moves the cursor changes what this object reads.
	 */
	public Object getItem(int position) {
		if (mCursor != null && mCursor.isClosed() == false
				&& mCursor.getCount() != 0) {
			mCursor.moveToPosition(position % mCursor.getCount());
			return mCursor;
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		if (mCursor == null || mCursor.isClosed() == true
				|| mCursor.getCount() == 0) {
			return 0;
		} else {
			mCursor.moveToPosition(position % mCursor.getCount());
			return mCursor.getLong(mCursor.getColumnIndex("_id"));
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder h;
		final View v;
		if (convertView == null) {
			v = ((Activity) con).getLayoutInflater().inflate(
					R.layout.yx_galleryimage, null);
			h = new GridHolder();
			h.childImg = (DragImageView) v.findViewById(R.id.childImg);
			v.setTag(h);
		} else {
			v = convertView;
			h = (GridHolder) v.getTag();
		}
		
		 h.childImg.setImageLevel(R.drawable.yx_lbbg);
        final GridHolder holderRef=h;
		//设置大小
		WindowManager windowManager = ((Activity) con).getWindowManager();
		window_width = windowManager.getDefaultDisplay().getWidth();
		window_height = windowManager.getDefaultDisplay().getHeight();

		// The column is read straight away because the cursor is shared, and any later getItem or
		// getItemId call moves it.
		Cursor cur = (Cursor) getItem(position);
		String imageUrl = cur.getString(cur.getColumnIndex("attachment"));

		
		if (imageUrl != null && !imageUrl.equals("")) {
			// The URL tag lets the callback find this view again; if a recycled view now carries
			// another URL, the search finds nothing and the update is skipped.
			h.childImg.setTag(imageUrl);
			Drawable cacheDrawable = ImageLoader.getInstance().loadData(
					imageUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
						public void dataLoaded(String url, Drawable d) {
							ImageView imageViewByTag = (ImageView) v
									.findViewWithTag(url);
							if (imageViewByTag != null) {
								if (d != null) {
									imageViewByTag.setImageDrawable(d);
									//用我自己定义的DragImageView显示图片
									BitmapDrawable bd=(BitmapDrawable)d;
		                    		Bitmap bm=bd.getBitmap();
		                    		holderRef.childImg.setImageBitmap(bm);
								}
							}
						}
					},window_width,window_height);
			if (cacheDrawable != null) {
				//用我自己定义的DragImageView显示图片
				BitmapDrawable bd=(BitmapDrawable)cacheDrawable;
	    		Bitmap bm=bd.getBitmap();
	    		h.childImg.setImageBitmap(bm);
			}
		}
		h.childImg.setmActivity((Activity) con);
        viewTreeObserver = h.childImg.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {                  
            @Override                   
           public void onGlobalLayout() {
            	// Zero means the height has not been measured yet; once set, the value in this
            	// field is reused for every row.
            	if(state_height==0){
            		//获取状态栏的高度，注意不能在onCreate方法里面获得，因为窗口还未初始化
                	Rect frame = new Rect();
                    ((Activity) con).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
                     state_height= frame.top; 
            	}
            	// Example: a 1280-pixel window with a 50-pixel status bar leaves the view a usable
            	// height of 1230.
            	holderRef.childImg.setScreen_H(window_height-state_height);
            	holderRef.childImg.setScreen_W(window_width);
            }            
        });
		return v;
	}

	class GridHolder {
		DragImageView childImg;
		ImageView childHotImg;
	}
}
