/*
 * Lists the videos of one column, chosen by the "id" argument, from the video table of the content
 * provider, and pages more in as the user scrolls. initView queries the rows, wraps the cursor in
 * CustomSimpleAdapter and sets two listeners. A click opens VideoPlayerActivity at the clicked
 * position. When scrolling stops on the last row, a GetRes thread starts for page pageindex. That
 * thread is given mHandler, which requeries the same column, swaps the new cursor into the adapter
 * and advances pageindex.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.drawer.app.VideoPlayerActivity;
import com.calvivio.lndangzheng.thread.GetRes;

import java.util.List;

public class VideoFragment extends Fragment{//视频播放
	
	private ListView listView;
	private View myView;
	private Context context;
	
	String cname;
	int id;//跳转编号
	/**
	 * Next page to request. It starts at 2 and only advances after a reply with a non-empty list,
	 * so after an empty or other reply the next bottom scroll asks for the same page again.
	 */
	int pageindex=2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	      Bundle bundle = getArguments();
	      System.out.println("VideoFragment() bundle=null>>"+(bundle==null));
	      if (bundle != null) {
	    	  id=bundle.getInt("id");	
	    	  cname=bundle.getString("cname");
	    		}  
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and kept, so when the fragment's view is created again it
		// reuses this one without querying again.
		if(myView==null){
			myView = inflater.inflate(R.layout.fragment_travel_list, container, false);
			context = myView.getContext();
			initView();
		}
		
		return myView;
	}
	
	public void initView(){
		//获取ListView对象
		listView = (ListView) myView.findViewById(R.id.list_travel);
		// Only rows of this column, sorted by number, then by Resid descending among equal
		// numbers.
		Cursor mCursor=context.getContentResolver().query(WeatherContentProvider.VIDEO_CONTENT_URI, 
				null,	"Columnid =?",	new String[] { String.valueOf(id) }, "number ,Resid desc");
		final CustomSimpleAdapter adapter=new CustomSimpleAdapter(context, mCursor);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				intent.putExtra("cid", id);
				// The player gets the clicked position, not the row _id, and reads the column in
				// this cursor's order; with it the column id and type 0.
				intent.putExtra("index", arg2);
				intent.putExtra("type", 0);
		        context.startActivity(intent);
			}
		});
		// 新的一页存入视频表后重新读取本栏目
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The handler is built in initView on the UI thread, so this runs there and may
				// touch the adapter. Only what 1 with a non-empty List in obj counts as a new
				// page; anything else leaves pageindex and the cursor as they are.
				if (msg.what == 1 && !((List<?>) msg.obj).isEmpty()) {
					pageindex++;
					// swapCursor closes the old cursor, and notifyDataSetChanged then makes the
					// list read getCount and the rows again.
					adapter.swapCursor(context.getContentResolver().query(WeatherContentProvider.VIDEO_CONTENT_URI,
							null, "Columnid =?", new String[] { String.valueOf(id) }, "number ,Resid desc"));
					adapter.notifyDataSetChanged();
				}
			}
		};
		// 滑到列表底部时加载下一页
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires each time the list comes to rest with its last row showing, e.g. row 19 of
				// 20. An empty list matches too, since both sides are -1. Each match starts a new
				// request thread.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					new Thread(new GetRes(mHandler, String.valueOf(id), pageindex, context)).start();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}


    /**
     * 自定义适配器
     */
	public class CustomSimpleAdapter extends BaseAdapter{

		Context mcontext;
	    private Cursor mCursor; 
	    private LayoutInflater layoutInflater;		
		/**
		 * The cursor may be null, in which case getCount reports 0.
		 */
		public CustomSimpleAdapter(Context context, Cursor cursor){
			mcontext=context;
			mCursor=cursor;	
			layoutInflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			//修正数据条数
			int errorCount=0;
			// Reports the cursor's row count, or 0 when there is no cursor or it is closed or
			// empty; both inner branches give the row count.
			if(mCursor!=null&&!mCursor.isClosed()&&mCursor.getCount()!=0){
				if(mCursor.getCount()==1){
					errorCount=1;
				}else{
					errorCount=mCursor.getCount();
				}
			}
			return errorCount;
		}
		
		/**
		 * A null cursor is ignored and the old one kept; otherwise the old cursor is closed, so
		 * the adapter owns whichever cursor it holds.
		 */
		public void swapCursor(Cursor cursor) {
            if (cursor != null) {
                if (mCursor != null) {
                	mCursor.close();
                }
                mCursor = cursor;             
            }
         }
		@Override
		public Object getItem(int i) {
			// Returns the shared cursor moved to row i, not a copy, so it stays valid only until
			// the next move.
			mCursor.moveToPosition(i);    
			return mCursor;  
		}

		@Override
		public long getItemId(int i) {
			mCursor.moveToPosition(i);                                                          
			// Relies on the query result having an _id column.
			return mCursor.getLong(mCursor.getColumnIndex("_id"));
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			final View v;
			ViewHolder holder;
			// Rows are recycled; the ViewHolder in the tag spares repeated findViewById calls.
			if (view == null) {
				v=LayoutInflater.from(context).inflate(R.layout.listitem_video, null);
				holder=new ViewHolder();
				holder._iv=(ImageView)v.findViewById(R.id.iv_listitem_video);
				holder.tv_title=(TextView)v.findViewById(R.id.tv_listitem_video_title);
				holder.tv_msg=(TextView)v.findViewById(R.id.tv_listitem_video_content);
				
				v.setTag(holder);
			} else {
				v=view;
				holder = (ViewHolder) v.getTag();
			}
			Cursor myitem= (Cursor) getItem(i);
			holder.tv_title.setText(myitem.getString(myitem.getColumnIndex("Rename")));//重命名
			final String imageUrl=myitem.getString(myitem.getColumnIndex("Imgurl"));
			// Target size in pixels for the loader, read from dimension resources.
			int height=(int) context.getResources().getDimension(R.dimen.res_logo_height_drawer);
			int width=(int) ((Activity)context).getResources().getDimension(R.dimen.res_logo_width_drawer);
			if(imageUrl!=null&&!imageUrl.equals("")){	
				holder._iv.setTag(imageUrl);//防止重复加载同一imageview
				Drawable cacheDrawable = ImageLoader.getInstance().loadData(imageUrl,
						new AsyncLoader.LoadDataCallback<Drawable>() {
							@Override
							public void dataLoaded(String dataPath,
									Drawable imageDrawable) {
								// The image view is found by its URL tag inside this row. If the
								// row was recycled for another URL in the meantime, the lookup
								// returns null and the late image is dropped.
								ImageView imageViewByTag = (ImageView) v.findViewWithTag(imageUrl);
								if (imageViewByTag != null && imageDrawable != null)
									imageViewByTag.setImageDrawable(imageDrawable);
							}
						}, width, height);
				if(cacheDrawable!=null){//如果有缓存图片，则直接加载，否则等待网络返回
					holder._iv.setImageDrawable(cacheDrawable);	
				}
			}
			
			return v;
		}
		class ViewHolder {
			TextView tv_title;
			TextView tv_msg;
			ImageView _iv;
		}
	}
}
