/*
 * Browses the image attachments of one resource: rows with the given resId are queried from the
 * accessory URI of DZContentProvider and shown through a PicGalleryAdapter in a MyGallery. init
 * fills the caption for the first row and records that row as read. Each gallery selection then
 * refreshes the caption: the title is cut to 14 characters when longer than 15, the text falls
 * back from description to name, and a 1-based "n/total" counter is shown. One button expands and
 * collapses the description. Single taps reported through the gesture detector show or hide the
 * bottom bar and the top layout together.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.olive.tools.android.MyLog;
import com.olive.widget.gallery.MyGallery;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.PicGalleryAdapter;
import com.calvivio.lndangzheng.dao.BusinessDataBase;
import com.calvivio.lndangzheng.dao.DZContentProvider;

import java.util.ArrayList;
import java.util.Map;

/**
 * 图片浏览器
 */
public class PicShowDetailFrament extends BaseFragment implements
		GestureDetector.OnGestureListener {
	private PicGalleryAdapter galleryAdapter;
	Cursor mCursor = null;
	private MyGallery pic_show;
	private TextView text_count, text_title, text_content;
	// 滑动手势検測器对象
	private GestureDetector detector;
	private ArrayList<Map<String, Object>> listData;
	private LinearLayout ll_bottom;
	private RelativeLayout rl_mainTop;
	private ImageView upAndDown, divideLine;
	View myview;
	private DisplayMetrics dm;
	/**
	 * Row index of the current picture within the cursor.
	 */
	private int position = 0;
	/**
	 * Whether the description text is expanded; it starts false to match the collapsed state set
	 * at the end of init.
	 */
	private boolean isUpDown = false;
	/**
	 * Tracks the orientation last reported to onConfigurationChanged.
	 */
	private boolean portrait = true;
	/**
	 * Whether the bottom bar and top layout are shown; onSingleTapUp flips it.
	 */
	private boolean isVisible = true;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myview = inflater.inflate(R.layout.pic_show_detail, container, false);
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The fragment needs an arguments bundle with a "resid" string, which becomes the only
		// selection argument of the query.
		String resid = getArguments().getString("resid");

		mCursor = getActivity().getContentResolver().query(
				DZContentProvider.RES_Accessory_URI, null, "resId = ? ",
				new String[] { resid }, null);

		// init must come first, because it creates galleryAdapter and looks up pic_show, which
		// setAdapter then uses.
		init();
		pic_show.setAdapter(galleryAdapter);

		upAndDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click flips isUpDown and shows or hides the divider and description
				// together, swapping the icon to match.
				if (isUpDown) {
					isUpDown = false;
					divideLine.setVisibility(View.GONE);
					text_content.setVisibility(View.GONE);
					upAndDown.setImageResource(R.drawable.zhankai);
				} else {
					isUpDown = true;
					divideLine.setVisibility(View.VISIBLE);
					text_content.setVisibility(View.VISIBLE);
					upAndDown.setImageResource(R.drawable.shouqi);
				}
			}
		});
		pic_show.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// The gallery position is wrapped into the cursor range; for example, pos 7 with 5
				// rows gives position 2 and a counter of "3/5".
				position = pos % mCursor.getCount();
				if (mCursor != null && mCursor.getCount() > 0
						&& mCursor.moveToPosition(position)) {
					if (mCursor != null
							&& mCursor.getString(mCursor
									.getColumnIndex("resName")) != null) {
						// Names longer than 15 characters are cut to their first 14, so a
						// 20-character name shows 14 characters, while a name of exactly 15 is
						// shown whole.
						if (mCursor
								.getString(
										mCursor.getColumnIndex("resName"))
								.length() > 15) {
							text_title
									.setText(mCursor
											.getString(
													mCursor.getColumnIndex("resName"))
											.substring(0, 14));
						} else {
							text_title
									.setText(mCursor.getString(mCursor
											.getColumnIndex("resName")));
						}

						// A null or empty description falls back to the resource name, so the
						// expandable text is never left blank while a name exists.
						if (mCursor.getString(
								mCursor.getColumnIndex("description")) != null
								&& !mCursor
										.getString(
												mCursor.getColumnIndex("description"))
										.equals("")) {
							text_content.setText(mCursor
									.getString(mCursor
											.getColumnIndex("description")));
						} else {
							text_content.setText(mCursor
									.getString(mCursor
											.getColumnIndex("resName")));
						}
						text_count.setText(new StringBuilder(String
								.valueOf(position + 1))
								.append("/")
								.append(String.valueOf(mCursor.getCount()))
								.toString());
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		return myview;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		MyLog.d("kk", " == onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		} else {
			portrait = false;
		}
		// Asks the gallery to rebuild its item views for the new orientation.
		galleryAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the adapter and gesture detector, binds the views, fills the caption from row 0, and
	 * marks that row read in BusinessDataBase. Only this first row is marked; later selections
	 * update the caption without marking.
	 */
	void init() {
		galleryAdapter = new PicGalleryAdapter(mCursor, getActivity());
		// The fragment is its own gesture listener, so events passed in through onTouchEvent end
		// up in onSingleTapUp and the other callbacks below.
		detector = new GestureDetector(this);
		position = 0;
		text_title = (TextView) myview.findViewById(R.id.text_title);
		text_count = (TextView) myview.findViewById(R.id.text_count);
		upAndDown = (ImageView) myview.findViewById(R.id.sortUpAndDown);
		text_content = (TextView) myview.findViewById(R.id.text_content);
		divideLine = (ImageView) myview.findViewById(R.id.divideline);
		ll_bottom = (LinearLayout) myview.findViewById(R.id.ll_bottom);
		pic_show = (MyGallery) myview.findViewById(R.id.gallery_showpic);

		if (mCursor != null && mCursor.getCount() > 0
				&& mCursor.moveToPosition(position)) {

			if (mCursor != null
					&& mCursor.getString(mCursor.getColumnIndex("resName")) != null) {
				if (mCursor.getString(mCursor.getColumnIndex("resName"))
						.length() > 15) {
					text_title
							.setText(mCursor
									.getString(mCursor.getColumnIndex("resName"))
									.substring(0, 14));
				} else {
					text_title.setText(mCursor.getString(mCursor
							.getColumnIndex("resName")));
				}

				if (mCursor.getString(mCursor.getColumnIndex("description")) != null
						&& !mCursor.getString(
								mCursor.getColumnIndex("description")).equals("")) {
					text_content.setText(mCursor.getString(mCursor
							.getColumnIndex("description")));
				} else {
					text_content.setText(mCursor.getString(mCursor
							.getColumnIndex("resName")));
				}
				text_count.setText(new StringBuilder(String.valueOf(position + 1))
						.append("/")
						.append(String.valueOf(mCursor.getCount())).toString());
				// 设置为已读状态
				BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
				// The read state is keyed by the row's resId and menuId columns, and the database
				// is closed right after this single write.
				db.addNewsReadState(mCursor.getString(mCursor.getColumnIndex("resId")),
						mCursor.getString(mCursor.getColumnIndex("menuId")));

				db.close();
			}
		}

		// The description starts collapsed whatever the query returned, consistent with isUpDown
		// being false.
		divideLine.setVisibility(View.GONE);
		text_content.setVisibility(View.GONE);
	}

	void keepSize_scale(Bitmap bitmap, ImageView imageView) {

		int bitmap_width = bitmap.getWidth();
		int bitmap_height = bitmap.getHeight();

		if (portrait) {
			MyLog.d("kk", "w=" + bitmap_width + " & h=" + bitmap_height);

			double SCALE = dm.widthPixels * bitmap_height
					/ (bitmap_width * 1.0);

			android.widget.Gallery.LayoutParams params = new android.widget.Gallery.LayoutParams(
					dm.widthPixels, (int) SCALE);
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(bitmap);
		} else {

			if (bitmap_width > bitmap_height) { // 横屏横版图片

				double SCALE = dm.heightPixels * bitmap_height
						/ (bitmap_width * 1.0);
				android.widget.Gallery.LayoutParams params = new android.widget.Gallery.LayoutParams(
						dm.heightPixels, (int) SCALE);
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(bitmap);

			} else if (bitmap_width <= bitmap_height) {// 竖版图片

				double SCALE = dm.widthPixels * bitmap_width
						/ (bitmap_height * 1.0);
				android.widget.Gallery.LayoutParams params = new android.widget.Gallery.LayoutParams(
						(int) SCALE, dm.widthPixels);
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(bitmap);

			}

		}
		imageView.invalidate();
	}

	/**
	 * Hands every event to the detector, whose result tells the caller whether the event was
	 * consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// 如果腹具体的手势處理那么可以把所有処理个之手势検測器中来
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returning true reports the down event as handled, so the rest of the gesture, including
		// the tap, still reaches the detector.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		// Flings and scrolls are left unhandled here.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	/**
	 * Each single tap toggles between the visible and invisible states and consumes the tap.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		if (isVisible) {
			invisible();
		} else {
			visible();
		}
		return true;
	}

	/**
	 * Hides both bars together and records the state so the next tap restores them.
	 */
	void invisible() {
		isVisible = false;
		ll_bottom.setVisibility(View.GONE);
		rl_mainTop.setVisibility(View.GONE);
	}

	void visible() {
		isVisible = true;
		ll_bottom.setVisibility(View.VISIBLE);
		rl_mainTop.setVisibility(View.VISIBLE);
	}

	class GridHolder {
		ImageView childImg;
		ImageView childHotImg;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (listData != null) {
			listData.clear();
			listData = null;
		}
		System.gc();
	}
}
