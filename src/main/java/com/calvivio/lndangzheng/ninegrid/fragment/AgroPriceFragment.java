/*
 * Shows a paged list of farm-product prices that can be filtered by product type, area and date,
 * plus a free-text search. At start, init fetches the product-type list and the area list on
 * worker threads. Every network reply comes back as a Message to mHandler, and its what code
 * (GOODS, CITYS, PRODUCE_INFO or SEARCH) routes it into UIUpdate on the handler's thread. Spinner
 * picks and the search button set the shared fields goodsName, areaId, date, ident and page_index,
 * and _getUrl reads those fields when it builds a request, so they must be set before a request
 * starts. Parsed price rows go into the static dataSource, which GoodsInfoAdapter reads directly.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.olive.tools.HttpUtility;
import com.olive.widget.RefreshListView.ScrollListView;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.thread.SimpleDataListRunnable;
import com.calvivio.lndangzheng.ui.MyDateSpinner;
import com.calvivio.lndangzheng.utils.AgroUtils;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgroPriceFragment extends BaseScrollListFragment implements
		ScrollListView.OnRefreshListener {

	private static final int GOODS = 0;//农产品种类
	private static final int CITYS = 1;//地区列表
	private static final int PRODUCE_INFO = 2;//最新农作物信息
	private static final int SEARCH = 3;//搜索
	/**
	 * Count sent with search requests; the plain price list asks for 10 rows per page instead.
	 */
	private static final int PAGE_MAX_SIZE = 50;
	/**
	 * Message code for replies that fail to parse. It differs from the request codes 0 to 3, so
	 * handleMessage shows a toast for it instead of calling UIUpdate.
	 */
	public static final int JSONEXCEPTION = 5;     
	private Spinner spinnerGoods;
	private Spinner spinnerCity;
	private MyDateSpinner spinnerDate;
	/**
	 * goods and citys are the backing lists of the two ArrayAdapters, so they are changed in place
	 * and followed by notifyDataSetChanged.
	 */
	private List<String> goods = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	/**
	 * One entry per area with keys AreaID and areaname, in the same order as citys; it maps a
	 * displayed name back to its id.
	 */
	private List<Map<String, String>> cityData = new ArrayList<Map<String, String>>();
	private ArrayAdapter<String> goodsAdapter;
	private ArrayAdapter<String> cityAdapter;
	private String[] from = { "name", "price", "unit", "trend" };
	private int[] to = { R.id.goods_name, R.id.goods_price, R.id.goods_unit };
	private EditText searchEdit;
	private ImageView searchImg;
	private String goodsName = "";
	private String date = "";
	private String areaId = DZSettings.getInstance().AREA_CODE;
	/**
	 * Two-character prefix of the configured area code, sent with the area-list request; substring
	 * throws at construction if AREA_CODE is shorter than two characters.
	 */
	private String province_code = DZSettings.getInstance().AREA_CODE
			.substring(0, 2);
	/**
	 * Kind of the current list request, PRODUCE_INFO or SEARCH. loadData builds its URL from this,
	 * so refresh and load-more repeat the last kind.
	 */
	private int ident = PRODUCE_INFO;	
	/**
	 * Static, so one list is shared by every instance of this fragment and every GoodsInfoAdapter,
	 * and it outlives a recreated fragment.
	 */
	private static List<Map<String, String>> dataSource = new ArrayList<Map<String, String>>();
	private GoodsInfoAdapter sAdapter;

	//内部适配器类
	static class GoodsInfoAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		GoodsInfoAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}	

		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are read by position from the static dataSource; only name, price and unit are
			// shown, and the trend entry is ignored here.
			Map<String, String> data = dataSource.get(position);
			// A view is inflated only when none is recycled, and its three TextViews are cached in
			// a ViewHolder tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.fragment_agro_price_listitem, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.goods_name);
				viewHolder.tv_price = (TextView) convertView.findViewById(R.id.goods_price);
				viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.goods_unit);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(data.get("name"));
			viewHolder.tv_price.setText(data.get("price"));
			viewHolder.tv_unit.setText(data.get("unit"));
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_name;
			TextView tv_price;
			TextView tv_unit;
		}
	}

	/**
	 * A Handler built without a Looper argument binds to the looper of the thread that constructs
	 * the fragment, and the worker threads post their replies here. Every message first hides the
	 * progress dialog and clears isShowDialog, whatever its code.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			isShowDialog = false;
			switch (msg.what) {
			case GOODS:
			case CITYS:
			case PRODUCE_INFO:
			case SEARCH:
				UIUpdate(msg);
				break;
			case JSONEXCEPTION:
				showToast("返回数据异常！");
				break;
			case AgroUtils.FAIL:
				showToast("请求失败！");
				break;
			case AgroUtils.NETWORK_NO_CON:
				showToast("请您先连接网络");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, goods);
		cityAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, citys);
		goodsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sAdapter = new GoodsInfoAdapter(getActivity());
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_agro_price, container, false);
		//控件初始化
		mScrollListView = (ScrollListView) v.findViewById(R.id.apPulllistView);
		spinnerGoods = (Spinner) v.findViewById(R.id.spinnerGoods);
		spinnerCity = (Spinner) v.findViewById(R.id.spinnerCity);
		spinnerDate = (MyDateSpinner) v.findViewById(R.id.spinnerDate);
		spinnerCity.setAdapter(cityAdapter);
		spinnerGoods.setAdapter(goodsAdapter);
		//日期选择
		spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				MyDateSpinner sp = (MyDateSpinner) parent;
				// The selected item's displayed text becomes the DateStr query value.
				date = ((TextView) view).getText().toString();
				ident = PRODUCE_INFO;
				// Going back to page 1 with isLoadMore false makes the reply replace the list
				// instead of appending to it.
				page_index = 1;
				isLoadMore=false;
				reqData(PRODUCE_INFO);
				loadData(page_index, false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		//种类选择
		spinnerGoods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				Spinner sp = (Spinner) parent;
				goodsName = (String) sp.getItemAtPosition(position);
				ident = PRODUCE_INFO;
				// UIUpdate adds 全部 as the first entry; mapping it to an empty string sends an
				// empty ProductName.
				if ("全部".equals(goodsName)) {
					goodsName = "";
				}
				sp.setPrompt(" 请选择农产品类型： ");
				page_index = 1;
				isLoadMore = false;
				loadData(page_index, false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		//区域选择下拉框设置
		spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				Spinner sp = (Spinner) parent;
				String cityname = (String) sp.getItemAtPosition(position);
				sp.setPrompt(" 请选择地区 ： ");
				// Falls back to the configured AREA_CODE when the name is not found in cityData.
				areaId = obtainAreaId(cityname);
				ident = PRODUCE_INFO;
				page_index = 1;
				isLoadMore=false;
				loadData(page_index, false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		//搜索按钮监听器
		searchImg = (ImageView) v.findViewById(R.id.searchImg);
		searchEdit = (EditText) v.findViewById(R.id.search);
		searchImg.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL reads the page_index field, so reset it before sending. Empty search
				// text requests the plain price list; otherwise SearchFlag=1 with the entered
				// text. ident keeps the kind, so load-more and refresh ask for the same list.
				page_index = 1;
				isLoadMore = false ;
				String tempUrl ;
				if (0 == searchEdit.getText().toString().length()){
					isSearch = false ;
					ident = PRODUCE_INFO;
					tempUrl = _getUrl(PRODUCE_INFO);
				} else {
					isSearch = true ;
					ident = SEARCH;
					tempUrl = _getUrl(SEARCH);
				}
				showProgressDialog();
				new Thread(new SimpleDataListRunnable(tempUrl, 
						mHandler, ident)).start();
			}
		});
		mScrollListView.setAdapter(sAdapter);
		mScrollListView.setOnRefreshListener(this);
		init();
		return v;
	}
		
	/**
	 * Builds the request URL from the current fields. For example, PRODUCE_INFO with page_index 2
	 * and empty goodsName and date gives the price-list URL plus
	 * ?AreaID=<areaId>&SearchStr=&PageIndex=2&Count=10&ProductName=&SearchFlag=0&DateStr=&t=<millis>.
	 * Only the search text is passed through Uri.encode.
	 */
	private String _getUrl(int kind){
		StringBuilder url = new StringBuilder();
		switch (kind) {
		case GOODS:
			url.append(HttpHelper.URL_goodsList);
			break;
		case CITYS:
			url.append(HttpHelper.URL_cityList + "?AreaID=" + province_code);
			break;
		case PRODUCE_INFO :
			url.append(HttpHelper.URL_goodsPriceList + "?AreaID=" + areaId);
			url.append("&SearchStr=&PageIndex="+page_index+"&Count=10&ProductName="+goodsName);
			url.append("&SearchFlag=0&DateStr="+date);
			Log.i("index", "url2:" + url.toString());
			break;
		case SEARCH :
			url.append(HttpHelper.URL_goodsPriceList + "?AreaID=" + areaId) ;
			url.append("&SearchStr=" + Uri.encode(searchEdit.getText().toString())) ;
			url.append("&PageIndex="+page_index+"&Count="+PAGE_MAX_SIZE+"&ProductName=");
			url.append("&SearchFlag=1&DateStr=");
			break;
		default:
			break;
		}
		// The goods-list base URL gets no query string here, so the timestamp must start it with
		// ?; the other kinds already have one, so they append with &. The current time in
		// milliseconds makes each URL distinct.
		if(kind==GOODS){//农产品类型列表特殊处理
			url.append("?t="+String.valueOf(System.currentTimeMillis()));
		}else {
			url.append("&t="+String.valueOf(System.currentTimeMillis()));
		}
		return url.toString();
	}
	
	/**
	 * The two requests run on separate threads, so their replies can reach the handler in either
	 * order.
	 */
	private void init() {
		//农产品类型列表请求
		new Thread(new SimpleDataListRunnable(_getUrl(GOODS),
				mHandler, GOODS)).start();
		//地区列表请求
		new Thread() {
			public void run() {
				String result = HttpHelper.getCitys(_getUrl(CITYS));
				// A null or empty reply becomes a FAIL toast; otherwise the raw string goes to
				// UIUpdate under CITYS.
				if (result == null || 0 == result.length()){
					mHandler.sendEmptyMessage(AgroUtils.FAIL);
				} else {
					Message msg = mHandler.obtainMessage(CITYS);
					msg.obj = result;
					msg.sendToTarget();
				}
			};
		}.start();
	}
		
	/**
	 * The parameter hides the ident field, which stays unchanged here.
	 */
	private void reqData(int ident) {
		isShowDialog = true;
		new Thread(new SimpleDataListRunnable(_getUrl(ident),
				mHandler, ident)).start();
	}

	@SuppressWarnings("unchecked")
	private void UIUpdate(Message msg) {
		JSONArray jsonArr;
		switch (msg.what) {
		case GOODS:
			goods.clear();
			try {
				// The goods reply is an object whose json array holds entries with a typename.
				jsonArr = new JSONObject((String)msg.obj).getJSONArray("json");
				for (int i = 0; i < jsonArr.length(); i++) {
					String name = jsonArr.optJSONObject(i).optString(
							"typename");
					if (!"其他".equals(name)) {
						goods.add(name);
					}
				}
				// Example: a server list of 蔬菜, 其他, 水果 becomes 全部, 蔬菜, 水果, 其他, because 其他 is
				// skipped in the loop and then re-added last.
				goods.add(0, "全部");
				goods.add("其他");
				goodsAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				// The error is posted back to this same handler, which shows the toast later; the
				// list keeps whatever was added before the failure.
				mHandler.sendEmptyMessage(JSONEXCEPTION);
			}
			break;
		case CITYS:
			citys.clear();
			cityData.clear();
			try {
				jsonArr = new JSONObject ((String)msg.obj).getJSONArray("json");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.optJSONObject(i);
					Map<String,String> map = new HashMap<String,String>();
					map.put("AreaID", obj.optString("AreaID"));
					map.put("areaname", obj.optString("AreaName"));
					citys.add(obj.optString("AreaName"));
					cityData.add(map);
				}
				cityAdapter.notifyDataSetChanged();
				Log.i("<<", "defaultIndex:"+getDefaultIndex());
				// Selecting the configured area lets the city spinner's listener load that area's
				// prices.
				spinnerCity.setSelection(getDefaultIndex());
			} catch (JSONException e) {
				mHandler.sendEmptyMessage(JSONEXCEPTION);
			}
			
			break;
		// A search always replaces the list; having no break, it falls through to the shared
		// price-row parsing below.
		case SEARCH :
			dataSource.clear();
		case PRODUCE_INFO:
			if (!isLoadMore) {
				dataSource.clear();
			}
			JSONArray jsonArr1;
			// oldSize is measured after any clear, so size minus oldSize counts the rows this
			// reply added. For example, a load-more onto 10 rows that returns 10 gives 20 in total
			// and 10 new.
			int oldSize = dataSource.size();
			try {
				// Price replies are a bare JSON array, unlike the goods and city replies, which
				// wrap their array in a json field.
				jsonArr1 = new JSONArray((String) msg.obj);
				for (int i = 0; i < jsonArr1.length(); i++) {
					Map<String, String> values = new HashMap<String, String>();
					JSONObject obj = jsonArr1.optJSONObject(i);
					values.put("name", obj.optString("productname"));
					values.put("unit", obj.optString("unitname"));
					values.put("price", obj.optString("price"));
					values.put("trend", "查看");
					dataSource.add(values);
				}
				handlerListHeaderAndFooter(dataSource.size(), 
						dataSource.size() - oldSize, pageSize, 0);
				sAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				mHandler.sendEmptyMessage(JSONEXCEPTION);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Linear search by display name; the first match wins, and the configured AREA_CODE is
	 * returned when none matches, for example before the city list has arrived.
	 */
	public String obtainAreaId (String areaName){
		String id = DZSettings.getInstance().AREA_CODE ;
		for (Map<String, String> map : cityData) {
			String name = map.get("areaname");
			if (areaName.equals(name)){
				id = map.get("AreaID") ;
				break ;
			}
		}
		return id ;
	}
	
	/**
	 * Looks up the name of the configured area code, where the last matching entry wins because
	 * there is no break, and then returns the first index in citys holding that name. It returns 0
	 * when cityData is empty or nothing matches.
	 */
	public int getDefaultIndex(){
		String temp = null ;
		for (Map<String, String> map : cityData) {
			String id = map.get("AreaID");
			if(DZSettings.getInstance().AREA_CODE.equals(id)){
				temp = map.get("areaname");
			}
		}
		if(temp == null || 0 ==temp.length() ){
			return 0 ;
		} else {
			for (int i = 0; i < citys.size(); i++) {
				if(temp.equals(citys.get(i))){
					return i ;
				}
			}
			return 0 ;
		}
	}

	@Override
	protected void loadData(int page_index, Boolean isLoadMore) {
		if(!HttpUtility.isNetwork(getActivity())){
			mHandler.sendEmptyMessage(AgroUtils.NETWORK_NO_CON);
		} else {
			isShowDialog = true;
			// The dialog is shown only while the fragment is visible to the user.
			if (isShowDialog && isVisibleToUser)
				showProgressDialog();
			if (mScrollListView.getAdapter() != null && sAdapter != null) {
				sAdapter.notifyDataSetChanged();
				mScrollListView.invalidate();
			}
			new Thread(new SimpleDataListRunnable(_getUrl(ident), mHandler, ident)).start();
		}
	}
}
