/*
 * Lists the audio items of a chosen music or news category and controls playback through a bound
 * player service. initView builds titleList from the category rows in the content provider,
 * attaches the adapter with no cursor yet, registers a content observer and a player-status
 * receiver, and starts a background fetch thread. onActivityCreated then selects the first
 * category and queries its items. A row tap either starts and binds the service or hands it the
 * request directly. Status broadcasts update the bottom bar and the highlighted row (playflag).
 * onPause unbinds and closes the list cursor, onResume queries it again, and onDestroy unregisters
 * the receiver and observer.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.olive.tools.android.MyLog;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.service.ClearCacheService;
import com.calvivio.lndangzheng.service.EsogAudioPlayService;
import com.calvivio.lndangzheng.service.IEsogAudioPlayer;
import com.calvivio.lndangzheng.thread.GetResRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	String Muauthor;
	Map<String, Object> map;
	Map<String, Object> map_news;
	private ListView listView;
	private Context context;
	private View myView;//缓存View，防止Fragment未销毁时重建View，从而导致重复读取数据
	/**
	 * The cursor the adapter is meant to show. onPause closes it and onResume queries it again,
	 * and the observer replaces it on every database change.
	 */
	private Cursor ListCursor=null;
	CustomSimpleAdapter mAdapter;
	private SecondListObserver mlistObServer;
	private TextView tv_singer, tv_songname;
	private ImageView iv_stop, iv_next;
	
	TextView tv_music, tv_news1, tv_news2, tv_news3, tv_news4;
	LinearLayout layout_bottom;
	int type=0;
	int columnId;//分类id
	String columnType, cname;// 分类类型 分类标题
	
	GetResRunnable getResRunnable;//提取数据的线程

	private boolean mServerConnected = false;//后台服务连接状态
	private IEsogAudioPlayer mAudioService = null;//后台服务连接对象
	int position;//列表点击对应条目值
	int res;
	
	/**
	 * Category entries with keys columnId, cname and columnType: all music rows first, then all
	 * news rows. Tab index n in onClick reads entry n, so the five tabs need at least five
	 * entries.
	 */
	List<Map<String, Object>> titleList;
	/**
	 * Set to 0 on every row tap; onServiceConnected compares it with the service's data type to
	 * decide whether to enqueue.
	 */
	int dataType = 0;//播放的数据类型
	boolean isFirst = true;//是否第一次加载
	/**
	 * Title of the tapped or playing item in the form "singer—song", split on the em dash for the
	 * bottom bar.
	 */
	String Rename;// 服务传递的对应名称
	public RadioFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (myView == null) {//动态判断是否是第一次加载，第一次加载之后缓存View
			myView = inflater.inflate(R.layout.fragment_radio, container, false);
			context = myView.getContext();
			initView();//初始化View
		}
		return myView;
	}

	public void initView() {
		layout_bottom = (LinearLayout) myView.findViewById(R.id.layout_radio_bottom);
		tv_singer = (TextView)myView.findViewById(R.id.tv_radio_singer);
		tv_songname = (TextView)myView.findViewById(R.id.tv_radio_songname);
		iv_stop = (ImageView)myView.findViewById(R.id.iv_radio_stop);
		iv_next = (ImageView)myView.findViewById(R.id.iv_radio_next);
		tv_music = (TextView) myView.findViewById(R.id.tv_radio_music);
		tv_news1 = (TextView) myView.findViewById(R.id.tv_radio_news1);
		tv_news2 = (TextView) myView.findViewById(R.id.tv_radio_news2);
		tv_news3 = (TextView) myView.findViewById(R.id.tv_radio_news3);
		tv_news4 = (TextView) myView.findViewById(R.id.tv_radio_news4);
		
		iv_stop.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		tv_news1.setOnClickListener(this);
		tv_news2.setOnClickListener(this);
		tv_news3.setOnClickListener(this);
		tv_news4.setOnClickListener(this);
		tv_music.setOnClickListener(this);
		initBack(tv_music);//初始化上面View的颜色
		// Each row becomes a map of its columnid and cname, tagged with the category type it was
		// queried by.
		Cursor mCursor = context.getContentResolver().query(WeatherContentProvider.COLUMN_CONTENT_URI, null, "type=?", new String[]{"音乐"}, null);	
		titleList = new ArrayList<Map<String, Object>>();
		if (mCursor != null && mCursor.moveToFirst()) {
			while (!mCursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("columnId", mCursor.getString(mCursor.getColumnIndex("columnid")));
				map.put("cname", mCursor.getString(mCursor.getColumnIndex("cname")));
				map.put("columnType", "音乐");
				titleList.add(map);
				mCursor.moveToNext();
			}
		}
		Cursor newsCursor = context.getContentResolver().query(WeatherContentProvider.COLUMN_CONTENT_URI, null, "type=?", new String[]{"新闻"}, null);	
		if (newsCursor != null && newsCursor.moveToFirst()) {
			while (!newsCursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("columnId", newsCursor.getString(newsCursor.getColumnIndex("columnid")));
				map.put("cname", newsCursor.getString(newsCursor.getColumnIndex("cname")));
				map.put("columnType", "新闻");
				titleList.add(map);
				newsCursor.moveToNext();
			}
		}
		// ListCursor is still null here, so getCount returns 0 until loadDate swaps in a real
		// cursor.
		mAdapter = new CustomSimpleAdapter(context, ListCursor);
		listView = (ListView) myView.findViewById(R.id.mylistview);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);// 单击
		// Passing true also reports changes to URIs below PANDECT_CONTENT_URI; the observer then
		// re-queries the current columnId.
		mlistObServer = new SecondListObserver(new Handler());
		context.getContentResolver().registerContentObserver(WeatherContentProvider.PANDECT_CONTENT_URI, true,
				mlistObServer);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calvivio.newradio.action_receive_player_status");
		context.registerReceiver(receiver, filter);
		getResRunnable = new GetResRunnable(mHandler, String.valueOf(columnId), 1, context);
		new Thread(getResRunnable).start();
	}
	@Override	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Index 0 is the first music category, matching tv_music, which initView already
		// highlighted.
		initValue(0);//初始化分类id、类型、标题
		loadDate(columnId);//加载广播
	}
	/**
	 * Queries the items whose Columnid matches. Only a non-empty result replaces the adapter's
	 * cursor, so an empty category leaves the previous list on screen.
	 */
	protected void loadDate(int columnId){
		Cursor cursor1 = context.getContentResolver().query(
				WeatherContentProvider.PANDECT_CONTENT_URI, null, "Columnid=?",
				new String[]{String.valueOf(columnId)}, null);
		if (cursor1 != null && cursor1.getCount() != 0 && cursor1.moveToFirst()) {
			bindData(cursor1);
		} else {
			System.out.println();
		}
	}

	private void bindData(Cursor cursor1) {
		// swapCursor closes the adapter's previous cursor before adopting this one.
		ListCursor = cursor1;
		mAdapter.swapCursor(ListCursor);
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// getItem moves the adapter's shared cursor to pos and returns that cursor, so it must be
		// read before anything moves it again.
		Cursor myitem = (Cursor) mAdapter.getItem(pos);
		System.out.println("type----" + type);
		Rename = myitem.getString(myitem.getColumnIndex("Rename"));
		dataType = 0;// 设置播放的类型
		position = pos;
		layout_bottom.setVisibility(View.VISIBLE);
		// For "A—B" the singer is "A" and the song is "B". With no dash, index 1 throws, and the
		// catch shows the whole title in both fields.
		tv_singer.setText(Rename.split("—")[0]);
		try {
			tv_songname.setText(Rename.split("—")[1]);
		} catch (Exception e) {
			tv_songname.setText(Rename.split("—")[0]);
		}
		System.out.println(dataType + ", " + columnId + ", " + position + ", " + columnType + ", " + cname + ", " + res);
		// When not yet bound, the play request is sent from onServiceConnected using the fields
		// set above. When bound, the current track is stopped before the new request is enqueued.
		if (mAudioService == null) {// 判断是否还依绑定
									// 如果解开，则需要再启动
			Intent intent = new Intent(getActivity(),
					EsogAudioPlayService.class);
			getActivity().startService(intent);
			getActivity().bindService(intent, connection,
					Context.BIND_AUTO_CREATE);
		} else {// 否则直接播放
			mAudioService.toStop();
			mAudioService.addPlayList(dataType, columnId, position, columnType, cname, res);
		}
		// getView paints this row blue with the stop icon.
		playflag = pos;
		mAdapter.notifyDataSetChanged();
	}
	ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			System.out.println("onServiceConnected()");
			mAudioService = (IEsogAudioPlayer) service;
			if (mAudioService != null) {
				// Enqueues only when the service is not already on this title and data type, so
				// rebinding to a service already playing the tapped item does not restart it.
				if (!Rename.equals(mAudioService.getPlayTitle()) || dataType != mAudioService.getDataType()) {
					System.out.println("addPlayList()");
					mAudioService.addPlayList(dataType, columnId, position,
							columnType, cname, res);
				}
				// onPause unbinds only while this is true.
				mServerConnected = true;
			}
			// 播放器连接之后，可以和播放器进行交互
		}
	};
	private Handler mHandler = new Handler() {
	};
	/**
	 * Row index drawn as playing; -1 means none. initValue resets it whenever the category
	 * changes.
	 */
	int playflag=-1;
	/**
	 * Exposes the cursor rows as list items, each showing title, play count and duration.
	 */
	public class CustomSimpleAdapter extends BaseAdapter{
		Context mcontext;
		private Cursor mCursor;
		private LayoutInflater layoutInflater;
		public CustomSimpleAdapter(Context context, Cursor cursor){
			super();
			this.mcontext = context;
			this.mCursor = cursor;
			// The context is cast to Activity, so the adapter must be built with an Activity
			// context.
			layoutInflater = (LayoutInflater) ((Activity) context).getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// Returns zero for a missing or closed cursor, until onResume queries the list again
			// after onPause closes ListCursor.
			if(mCursor==null ||mCursor.isClosed()||mCursor.getCount()==0){
				return 0;
			}else{
				return mCursor.getCount()==1?1:mCursor.getCount();
			}
		}
		/**
		 * A null cursor is ignored and the old one stays in use. Otherwise the old cursor is
		 * closed and replaced.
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
		public Object getItem(int position) {
			mCursor.moveToPosition(position);
			return mCursor;
		}
		
		@Override
		public long getItemId(int position) {
			// Requires an "_id" column in the cursor.
			mCursor.moveToPosition(position);
			return mCursor.getLong(mCursor.getColumnIndex("_id"));
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New views get a ViewHolder stored as their tag. Recycled views reuse it instead of
			// looking the children up again.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_radio, null);
				holder = new ViewHolder();
				holder._iv=(ImageView)convertView.findViewById(R.id.iv_listitem_radio);
				holder.tv_title = (TextView)convertView.findViewById(R.id.tv_listitem_radio_title);
				holder.tv_times = (TextView)convertView.findViewById(R.id.tv_listitem_radio_times);
				holder.tv_time = (TextView)convertView.findViewById(R.id.tv_listitem_radio_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Cursor myitem = (Cursor) getItem(position);
			holder.tv_title.setText(myitem.getString(myitem.getColumnIndex("Rename")));
			holder.tv_times.setText("播放："+myitem.getInt(myitem.getColumnIndex("number")));
			// Duration is taken as milliseconds and formatted by timeToString.
			holder.tv_time.setText("时长："+timeToString(myitem.getInt(myitem.getColumnIndex("Duration"))));
			if(position == playflag){
				holder.tv_title.setTextColor(getResources().getColor(R.color.blue));
				holder.tv_times.setTextColor(getResources().getColor(R.color.blue));
				holder.tv_time.setTextColor(getResources().getColor(R.color.blue));
				holder._iv.setImageResource(R.drawable.ic_stop_blue);
			}else{
				holder.tv_title.setTextColor(getResources().getColor(R.color.list_item_title));
				holder.tv_times.setTextColor(getResources().getColor(R.color.list_item_mes));
				holder.tv_time.setTextColor(getResources().getColor(R.color.list_item_mes));
				holder._iv.setImageResource(R.drawable.ic_play);
			}
			return convertView;
		}
		
		/**
		 * Formats milliseconds as mm:ss. For example, 125000 gives min 2 and sec 5, so "02:05".
		 * Negative input gives "00:00", and minutes above 99 simply get more digits: 6000000 gives
		 * "100:00".
		 */
		public String timeToString(int time) {
			if (time < 0) {
				return "00:00";
			}
			StringBuffer sb = new StringBuffer();
			long min = time / (60 * 1000);
			sb.append(min < 10 ? "0" + min : min);
			sb.append(":");
			long sec = (time % (60 * 1000)) / 1000;
			sb.append(sec < 10 ? "0" + sec : sec);
			return sb.toString();
		}
		class ViewHolder {
			ImageView _iv;
			TextView tv_title,tv_times,tv_time;
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.calvivio.newradio.action_receive_player_status")) {
				System.out.println("onReceive()");
				// A missing extra reads as -1. Only cmd 0 queries the service, once it is bound;
				// any other value, or cmd 0 before binding, just shows the stop icon.
				int cmd = intent.getIntExtra("cmd", -1);
				if (cmd == 0 && mAudioService != null) {
					Rename = mAudioService.getPlayTitle();
					// On every cmd 0 broadcast, the service's current title is passed to
					// ClearCacheService with fixed extras.
					Intent siintent = new Intent(context, ClearCacheService.class);
					siintent.putExtra("cmd", 4);
					siintent.putExtra("name", mAudioService.getPlayTitle());
					siintent.putExtra("type", 3);
					siintent.putExtra("actionid", 1);
					context.startService(siintent);
					if (mServerConnected) {
						if (mAudioService.toIsPlaying())// 修改是否播放状态
						{
							MyLog.d("play", "正在播放状态----------->");
							iv_stop.setImageResource(R.drawable.ic_stop);//修改暂停按钮为播放按钮
							layout_bottom.setVisibility(View.VISIBLE);//显示当前播放的信息
							tv_singer.setText(mAudioService.getPlayTitle().split("—")[0]);
							try {
								tv_songname.setText(mAudioService.getPlayTitle().split("—")[1]);
							} catch (Exception e) {
								tv_songname.setText(mAudioService.getPlayTitle().split("—")[0]);
							}
							// Follows the service's own index, so the highlight moves when the
							// service changes track, for example after playNext.
							playflag = mAudioService.getPlayIndex();
							mAdapter.notifyDataSetChanged();
						} else {
							MyLog.d("play", "没在播放状态----------->");
							MyLog.d("play", "清除了动画");
							iv_stop.setImageResource(R.drawable.ic_bottom_play);
						}
					}
				} else {
					iv_stop.setImageResource(R.drawable.ic_stop);
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		// The five tabs map to titleList indices 0 to 4. Each tab resets the highlight, marks
		// itself and reloads the list for its column.
		switch (v.getId()) {
		case R.id.tv_radio_music:
			initValue(0);
			initBack(tv_music);
			loadDate(columnId);
			break;
		case R.id.tv_radio_news1:
			initValue(1);
			initBack(tv_news1);
			loadDate(columnId);
			break;
		case R.id.tv_radio_news2:
			initValue(2);
			initBack(tv_news2);
			loadDate(columnId);
			break;
		case R.id.tv_radio_news3:
			initValue(3);
			initBack(tv_news3);
			loadDate(columnId);
			break;
		case R.id.tv_radio_news4:
			initValue(4);
			initBack(tv_news4);
			loadDate(columnId);
			break;
		case R.id.iv_radio_stop:
			// Both player buttons call mAudioService directly, so they rely on an earlier row tap
			// having bound the service.
			if(mAudioService.toIsPlaying()){
				mAudioService.toPause();
				iv_stop.setImageResource(R.drawable.ic_bottom_play);
			} else {
				mAudioService.toPlay();
				iv_stop.setImageResource(R.drawable.ic_stop);
			}
			break;
		case R.id.iv_radio_next:
			// Next only acts while playing: it pauses and then asks the service for the next item.
			// While paused the tap does nothing.
			if(mAudioService.toIsPlaying()){
				mAudioService.toPause();
				mAudioService.playNext();
			}
			break;
		default:
			break;
		}
	}
	public void initValue(int index){
		playflag = -1;
		System.out.println("index"+index);
		Map<String, Object> map = titleList.get(index);
		// The id is stored as a string from the cursor and parsed here, so a non-numeric columnid
		// throws NumberFormatException.
		columnId = Integer.valueOf(map.get("columnId").toString());
		columnType = map.get("columnType").toString();
		cname = map.get("cname").toString();
	}
	public void initBack(TextView t){
		// All five tabs are cleared first, so exactly one tab keeps the black background set with
		// alpha 100 of 255.
		tv_music.setBackgroundResource(0);
		tv_news1.setBackgroundResource(0);
		tv_news2.setBackgroundResource(0);
		tv_news3.setBackgroundResource(0);
		tv_news4.setBackgroundResource(0);
		t.setBackgroundResource(R.color.black);
		t.getBackground().setAlpha(100);
	}
	/**
	 * Re-queries the current column whenever the provider reports a change. onResume also calls it
	 * directly to replace a closed cursor.
	 */
	class SecondListObserver extends ContentObserver {
		public SecondListObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			MyLog.d("tag", "database change");
			Cursor cursor1 = context.getContentResolver().query(
					WeatherContentProvider.PANDECT_CONTENT_URI, null,
					"Columnid=?", new String[]{String.valueOf(columnId)}, null);
			// ListCursor is reassigned even when the result is empty. In that case the adapter
			// keeps its older cursor while ListCursor refers to the empty one.
			ListCursor = cursor1;
			if (ListCursor.getCount() == 0) {
				Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
			} else {
				mAdapter.swapCursor(ListCursor);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onPause() {
		// 仅在服务已连接时解除绑定，未绑定时解绑会抛出异常
		if (mServerConnected) {
			context.unbindService(connection);
			mServerConnected = false;
		}
		if (ListCursor != null) {
			// ListCursor is normally the adapter's own cursor, so closing it makes the list report
			// no rows until onResume re-queries.
			ListCursor.close();
		}
		System.gc();
		super.onPause();
	}

	/** The list cursor that onPause closed is queried again. */
	@Override
	public void onResume() {
		super.onResume();
		// A null ListCursor means no list was ever loaded, so nothing is re-queried.
		if (ListCursor != null && ListCursor.isClosed()) {
			mlistObServer.onChange(false);
		}
	}

	/** The receiver and the observer are registered once in initView, so they are released here. */
	@Override
	public void onDestroy() {
		context.unregisterReceiver(receiver);
		context.getContentResolver().unregisterContentObserver(mlistObServer);
		super.onDestroy();
	}
}
