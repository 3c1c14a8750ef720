/*
 * Runs a three-tab screen for agricultural supply and demand: a supply list, a demand list and a
 * form for posting a new item, stacked in one FrameLayout. Each network call runs on a new thread
 * through SimpleDataListRunnable and comes back to mHandler with msg.what set to the request code
 * (0 supply, 1 demand, 2 post result, 3 product types, 4 areas), or an AgroUtils error code. The
 * field tag holds the active tab and chooses both the URL that _getUrl builds and the list that
 * UIUpdate fills. Per-tab page numbers and load-more flags decide whether a response replaces the
 * list or is appended to it.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.olive.tools.HttpUtility;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.MyLog;
import com.olive.widget.RefreshListView.ScrollListView;
import com.olive.widget.RefreshListView.ScrollListView.OnRefreshListener;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.entity.AgroInfo;
import com.calvivio.lndangzheng.ninegrid.app.AgroDetailActivity;
import com.calvivio.lndangzheng.thread.SimpleDataListRunnable;
import com.calvivio.lndangzheng.utils.AgroUtils;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.calvivio.lndangzheng.utils.HttpHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the three panels and answers tab, search, send, list-row, footer and
 * pull-to-refresh events itself.
 */
public class SupplyDemandFragment extends BaseFragment implements
		OnClickListener, OnRefreshListener, OnItemClickListener {

	/**
	 * Static, so one dialog reference is shared by every instance of this fragment; each
	 * showProgressDialog call replaces it.
	 */
	protected static ProgressDialog progressDialog;
	private EditText content, title;
	private TextView send;

	private FrameLayout frame;
	private ArrayAdapter<String> goodsAdapter, citysAdapter;
	/**
	 * Footers for the supply and demand lists; clicking one asks for the next page of that list.
	 */
	protected static View footView1, footView2;
	/**
	 * ALL, SUPPLY and DEMAND double as Stype values in request URLs and as message codes; SUPPLY
	 * is also the ident that makes handlerListHeaderAndFooter manage the footer.
	 */
	private static final int PAGE_MAX_SIZE = 50, ALL = -1, SUPPLY = 0,
			DEMAND = 1;
	private static final int JSONEXCEPTION=7; 
	private ImageView supply, demand, release;
	private View supplyView, demandView, releaseView;
	private Spinner proType, blongArea;
	private TextView sTV, dTV;
	private ScrollListView sPullListView, dPullListView;
	private EditText searchEdit1, searchEdit2;
	private ImageView searchImg1, searchImg2;
	private ArrayAdapter<Spanned> supplyAdpter, demandAdapter;

	/**
	 * Each display list holds one entry per AgroInfo in ags1 or ags2, in the same order, so a row
	 * index also indexes the matching AgroInfo.
	 */
	private List<Spanned> supplyDatasource = new ArrayList<Spanned>();// 供应数据
	private List<Spanned> demandDatasource = new ArrayList<Spanned>();// 需求数据
	private List<String> goodsType = new ArrayList<String>();// 商品类型
	private List<String> areas = new ArrayList<String>();// 城市区县
	/**
	 * Full records behind the supply rows; they are cleared and filled together with
	 * supplyDatasource.
	 */
	private List<AgroInfo> ags1 = new ArrayList<AgroInfo>();
	private List<AgroInfo> ags2 = new ArrayList<AgroInfo>();
	private List<Map<String, String>> cityData = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> proTypeData = new ArrayList<Map<String, String>>();
	private AgroInfo agroInfo;
	/**
	 * 0 is supply, 1 is demand and 2 is the post form; the post form has no constant of its own.
	 */
	private int tag = SUPPLY; // 默认显示供应的view

	// 是否处于搜索状态
	private boolean isSearch1, isSearch2;
	/**
	 * Starts as the configured area code and is replaced by the area spinner's choice; the post
	 * request sends it.
	 */
	private String areaId = DZSettings.getInstance().AREA_CODE;
	/**
	 * The first two characters of the area code, used to ask for the area list, so AREA_CODE needs
	 * at least two characters.
	 */
	private String province_code= areaId.substring(0, 2);
	/**
	 * Stays ALL until the user picks supply or demand on the form, and sending is refused while it
	 * is ALL.
	 */
	private int s_d_type = ALL, page_index1 = 1;
	private int pageSize = 10;
	/**
	 * When true, the next list response is appended to the list instead of replacing it.
	 */
	private boolean isLoadMore1, isLoadMore2;
	private int page_index2 = 1;// 求购页

	/**
	 * Kept from setUserVisibleHint so that loadData shows a dialog only while the fragment is
	 * visible.
	 */
	private boolean isVisibleToUser;
	private boolean isShowDialog;
	/**
	 * Id of the chosen product type, looked up by name in proTypeData when the spinner changes.
	 */
	private String product_type;

	/**
	 * Runs on the thread that created it, so worker threads change the lists and adapters only
	 * through these messages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, including the error codes, ends the loading state and dismisses the
			// dialog.
			isShowDialog = false;
			hideProgressDialog();
			JSONArray jsonArr = null;
			switch (msg.what) {
			case 3:
				goodsType.clear();
				proTypeData.clear();
				try {
					jsonArr = new JSONObject((String) msg.obj)
							.getJSONArray("json");
					for (int i = 0; i < jsonArr.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						JSONObject obj = jsonArr.optJSONObject(i);
						String name = obj.optString("ProductName");
						map.put("productName", name);
						map.put("id", obj.optString("ID"));
						proTypeData.add(map);
						// Skipping 其它 here and appending it after the loop puts exactly one 其它 at
						// the end of the spinner, even when the server does not send it.
						if (!"其它".equals(name)) {
							goodsType.add(name);
						}
					}	
					goodsType.add("其它");
					goodsAdapter.notifyDataSetChanged(); // 更新产品列表
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(JSONEXCEPTION);
					
				}
				break;
			case 4:
				areas.clear();
				cityData.clear();
				try {
					jsonArr = new JSONObject((String) msg.obj)
							.getJSONArray("json");
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject obj = jsonArr.optJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("AreaID", obj.optString("AreaID"));
						map.put("areaname", obj.optString("AreaName"));
						areas.add(obj.optString("AreaName"));
						cityData.add(map);
					}
					// Only the names go to the spinner; cityData keeps the name-to-AreaID pairs
					// that later selections are looked up in.
					citysAdapter.notifyDataSetChanged();
					//根据默认区县编码设置Spinner
					blongArea.setSelection(AgroUtils.getDefaultIndex(cityData, areas));
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(JSONEXCEPTION);
				}
				break;
			// UIUpdate chooses the supply or demand list from msg.what, so these two cases differ
			// only in which adapter is refreshed.
			case SUPPLY:
				UIUpdate(msg);
				supplyAdpter.notifyDataSetChanged();
				break;
			case DEMAND:
				UIUpdate(msg);
				demandAdapter.notifyDataSetChanged();
				break;
			// The post response carries a Tips text to show and a Types value; only 1 counts as
			// success and reloads the matching list.
			case 2:
				try {
					// 读取处理结果
					Log.i(">>", "发布result：" + (String) msg.obj);
					// The reply is logged above before it is parsed.
					JSONObject jobj = new JSONObject((String) msg.obj);
					showToast(jobj.optString("Tips"));
					// 当 Types的值=1 时 发布成功
					if (1 == Integer.parseInt(jobj.optString("Types"))) {
						sendCallback();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
            case AgroUtils.JSON_EXCEPTION:
            	showToast("请求数据异常！");
            	break;
    		case AgroUtils.FAIL:
    			showToast("请求失败！");
    			break;
    		case AgroUtils.NETWORK_NO_CON:
    			showToast("请您先连接网络");
    			break;
    		case AgroUtils.ENCODING_EXCEPTION:
    			showToast("编码异常！");
    			break;
			}
		}
	};

	/**
	 * Builds the adapters over the field lists before any view exists, so clearing or adding to
	 * those lists and calling notifyDataSetChanged updates the views later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The spinners show product and area names as plain strings; the ids live in proTypeData
		// and cityData.
		goodsAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, goodsType);
		citysAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, areas);
		goodsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citysAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		supplyAdpter = new ArrayAdapter<Spanned>(getActivity(),
				R.layout.text_view, supplyDatasource);
		demandAdapter = new ArrayAdapter<Spanned>(getActivity(),
				R.layout.text_view, demandDatasource);
		initFooterView();
	}

	/**
	 * Inflates the tab bar and all three panels, wires every listener to this fragment, and starts
	 * loading the supply list.
	 */
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 该布局用来显示供应求购选项卡（包括发布界面、搜索界面）
		View v = inflater.inflate(R.layout.fragment_supply_demand, container,
				false);
		supply = (ImageView) v.findViewById(R.id.supply_info);
		demand = (ImageView) v.findViewById(R.id.demand_info);
		release = (ImageView) v.findViewById(R.id.release_info);
		// 供应，需求，发布三个界面
		supplyView = inflater.inflate(R.layout.supply_demand_part, null);
		demandView = inflater.inflate(R.layout.supply_demand_part, null);
		releaseView = inflater.inflate(R.layout.my_release_part, null);

		// 进行发布界面控件初始化
		proType = (Spinner) releaseView.findViewById(R.id.pro_type);
		blongArea = (Spinner) releaseView.findViewById(R.id.belong_area);
		proType.setAdapter(goodsAdapter);
		blongArea.setAdapter(citysAdapter);

		sTV = (TextView) releaseView.findViewById(R.id.supply_choice);
		dTV = (TextView) releaseView.findViewById(R.id.demand_choice);
		sTV.setOnClickListener(this);
		dTV.setOnClickListener(this);
	
		proType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner sp = (Spinner) parent;
				product_type=AgroUtils.obtainId((String) sp.getItemAtPosition(position),
						proTypeData, "productName", "id");
				Log.i(">>", "product_type:"+product_type);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		blongArea.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner sp = (Spinner) parent;
				areaId = AgroUtils.obtainId((String) sp.getItemAtPosition(position),
						cityData, "areaname", "AreaID");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 搜索界面控件初始化
		searchImg1 = (ImageView) supplyView.findViewById(R.id.searchImg);
		searchEdit1 = (EditText) supplyView.findViewById(R.id.search);

		searchImg2 = (ImageView) demandView.findViewById(R.id.searchImg);
		searchEdit2 = (EditText) demandView.findViewById(R.id.search);

		searchImg1.setOnClickListener(this);
		searchImg2.setOnClickListener(this);

		// 发布信息界面
		title = (EditText) releaseView.findViewById(R.id.inputTitle);
		content = (EditText) releaseView.findViewById(R.id.inputContent);
		send = (TextView) releaseView.findViewById(R.id.consultsend);
		send.setOnClickListener(this);

		// 控件初始化
		frame = (FrameLayout) v.findViewById(R.id.s_d_frame);
		// Views added later are drawn above earlier ones, so supply, added last, starts on top.
		frame.addView(releaseView);// 添加发布界面
		frame.addView(demandView);// 添加求购界面
		frame.addView(supplyView);// 添加供应界面
		// Only the supply panel starts visible, matching the initial tag of SUPPLY.
		demandView.setVisibility(View.GONE);
		releaseView.setVisibility(View.GONE);

		supply.setOnClickListener(this);
		demand.setOnClickListener(this);
		release.setOnClickListener(this);

		// 设置供求列表视图并进行相关的初始化
		sPullListView = (ScrollListView) supplyView
				.findViewById(R.id.apPulllistView);
		dPullListView = (ScrollListView) demandView
				.findViewById(R.id.apPulllistView);

		// 设置ListView显示列表项的listener
		sPullListView.setOnItemClickListener(this);
		dPullListView.setOnItemClickListener(this);

		sPullListView.setAdapter(supplyAdpter);
		dPullListView.setAdapter(demandAdapter);
		dPullListView.setOnRefreshListener(this);
		sPullListView.setOnRefreshListener(this);
		// The first load runs with tag still SUPPLY, so it fetches supply page 1.
		init(); // 请求供应数据
		return v;
	}

	/**
	 * Handles every click in the screen; the search icon shares one id in both list panels, so tag
	 * tells which panel sent it.
	 */
	@Override
	public void onClick(View v) {
		String tempUrl = null;
		switch (v.getId()) {
		case R.id.supply_info:
			// 默认显示供应view
			tag = SUPPLY;
			MyLog.d("supplyView");
			supplyView.setVisibility(View.VISIBLE);
			demandView.setVisibility(View.GONE);
			releaseView.setVisibility(View.GONE);
			changeContentView(supplyView);
			// 背景
			supply.setBackgroundResource(R.drawable.supply_down);
			demand.setBackgroundResource(R.drawable.demand_nomal);
			release.setBackgroundResource(R.drawable.release_nomal);
			reqData();
			break;
		case R.id.demand_info:
			MyLog.d("demandView");
			tag = DEMAND;
			supplyView.setVisibility(View.GONE);
			demandView.setVisibility(View.VISIBLE);
			releaseView.setVisibility(View.GONE);
			changeContentView(demandView);
			// 背景
			supply.setBackgroundResource(R.drawable.supply_nomal);
			demand.setBackgroundResource(R.drawable.demand_down);
			release.setBackgroundResource(R.drawable.release_nomal);
			reqData();
			break;
		case R.id.release_info:
			MyLog.d("release");
			// The post tab reloads the product and area spinners each time it is opened.
			tag = 2;
			// 获取产品信息
			reqSpinnerData();
			supplyView.setVisibility(View.GONE);
			demandView.setVisibility(View.GONE);
			releaseView.setVisibility(View.VISIBLE);
			changeContentView(releaseView);
			// 背景
			supply.setBackgroundResource(R.drawable.supply_nomal);
			demand.setBackgroundResource(R.drawable.demand_nomal);
			release.setBackgroundResource(R.drawable.release_down);
			break;
		case R.id.supply_choice:
			s_d_type = SUPPLY;
			sTV.setTextColor(Color.RED);
			dTV.setTextColor(Color.BLACK);
			break;
		case R.id.demand_choice:
			s_d_type = DEMAND;
			sTV.setTextColor(Color.BLACK);
			dTV.setTextColor(Color.RED);
			break;
		// Checks the type and the title, then sends; with tag 2, loadData builds the post URL
		// through _getUrl.
		case R.id.consultsend:
			try {
				if (ALL == s_d_type) {
					showToast("请选择供求信息类型");
					break;
				}

				if (title.getText().toString().length() == 0) {
					showToast("请输入标题");
					break;
				}
				// Any exception while sending, including one from encoding the text, ends up as
				// the special-character message below.
				loadData(page_index2, isLoadMore2);
			} catch (Exception e) {
				showToast("你输入的内容可能含有特殊字符，请检查！");
			}
			break;

		// An empty search box asks for the normal list; otherwise _getUrl(5) asks for up to 50
		// matches, and isSearch keeps the footer off.
		case R.id.searchImg:
			if (tag == SUPPLY) {
				if (searchEdit1.getText().toString().length() == 0) {
					isSearch1 = false;
					tempUrl = _getUrl(SUPPLY);
				} else {
	
					isSearch1 = true;
					tempUrl = _getUrl(5);
				}
			} else if (DEMAND == tag) {
				Log.i(">>", "点击求购");
				if (searchEdit2.getText().toString().length() == 0) {
					isSearch2 = false;
					tempUrl = _getUrl(DEMAND);
				} else {
					isSearch2 = true;
					tempUrl = _getUrl(5);
				}
			}
			// The response comes back with msg.what equal to tag, so UIUpdate puts it into the
			// list of the tab that searched.
			showProgressDialog();
			initStates();
			new Thread(new SimpleDataListRunnable(tempUrl, mHandler, tag)).start();
			break;
		}
	}

	/**
	 * Resets the paging state for the active tab and loads its first page.
	 */
	private void init() {
		initStates();
		loadData(page_index1, isLoadMore1);
	}

	/**
	 * Resets only the active list's page to 1 and its load-more flag; with tag 2 nothing changes.
	 */
	void initStates() {
		switch (tag) {
		case SUPPLY:
			page_index1 = 1;
			isLoadMore1 = false;
			break;
		case DEMAND:
			page_index2 = 1;
			isLoadMore2 = false;
			break;
		}
	}

	/**
	 * Builds a request URL from ident: 0 and 1 list a page, 2 posts the form, 3 lists product
	 * types, 4 lists areas and 5 searches the active list.
	 */
	private String _getUrl(int ident) {
		StringBuilder url = new StringBuilder();
		switch (ident) {
		case SUPPLY:
			url.append(HttpHelper.URL_supply_demand + "?Stype=" + SUPPLY
					+ "&Pageindex=" + page_index1).append(
					"&Count=" + pageSize + "&AreaID="+DZSettings.getInstance().AREA_CODE).append("&Search=");
			break;
		case DEMAND:
			url.append(HttpHelper.URL_supply_demand + "?Stype=" + DEMAND
					+ "&Pageindex=" + page_index2).append(
					"&Count=" + pageSize + "&AreaID="+DZSettings.getInstance().AREA_CODE).append("&Search=");
			break;
		// The title and content are URL-encoded as UTF-8; if encoding fails, an ENCODING_EXCEPTION
		// message is posted.
		case 2:
			try {
				url.append(HttpHelper.URL_release + "?Stype=" + s_d_type).append(
						"&AreaID=" + areaId).append(
						"&Imei=" + CommonHelper.getMidNotSecret(getActivity()))
						.append("&Contents="
								+ URLEncoder.encode(content.getText()
										.toString(), "UTF-8"))
						.append("&SendName=")
						.append("&Phone="
								+ CommonHelper.getPhonenum(getActivity()))
						.append("&ProductType=" + product_type).append(
								"&Title="
										+ URLEncoder.encode(title.getText()
												.toString(), "UTF-8"));
			} catch (Exception e) {
				mHandler.sendEmptyMessage(AgroUtils.ENCODING_EXCEPTION);
			}
			Log.i(">>>", "发布send====url:" + url);
			break;
		case 3:
			url.append(HttpHelper.URL_ProductType);
			break;
		case 4:
			url.append(HttpHelper.URL_areaList+"?AreaID="+province_code);
			break;
		// Stype is the current tag and the page is always 1, so a search returns one batch and
		// never pages.
		case 5:
			url.append(HttpHelper.URL_supply_demand + "?Stype=" + tag
					+ "&Pageindex=" + 1).append("&Count=50&AreaID="+DZSettings.getInstance().AREA_CODE);
			if (tag == SUPPLY) {
				url.append("&Search=" + Uri.encode(searchEdit1.getText().toString()));
			} else if (DEMAND == tag) {
				url.append("&Search=" + Uri.encode(searchEdit2.getText().toString()));
			}
			Log.i(">>", "供求搜索的url:" + url.toString());
			break;
		}
		// The product type URL has no query string yet, so it gets ?t=, and all others get &t=;
		// the current time makes each URL different. For example, supply page 2 ends in
		// Stype=0&Pageindex=2&Count=10&AreaID=<code>&Search=&t=<millis>.
		if (3 == ident)
			url.append("?t=" + String.valueOf(System.currentTimeMillis()));
		else
			url.append("&t=" + String.valueOf(System.currentTimeMillis()));
		return url.toString();
	}

	/**
	 * Reads the datelist array from a list response and fills the supply or demand lists; if
	 * parsing fails the lists are left unchanged.
	 */
	private void UIUpdate(Message msg) {
		JSONArray jsonArr = null;
		try {
			jsonArr = new JSONObject((String) msg.obj)
					.getJSONArray("datelist");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int oldSize;
		if (null != jsonArr) {
			AgroInfo agroInfo;
			JSONObject obj;
			switch (msg.what) {
			case SUPPLY: // 供应
				// A first page, refresh or search clears both lists so rows and AgroInfo records
				// stay aligned; a footer load keeps them and appends.
				if (!isLoadMore1) {
					supplyDatasource.clear();
					ags1.clear();
				}
				// The size before appending, so the size after minus oldSize is the number of rows
				// this response added.
				oldSize=supplyDatasource.size();
				for (int i = 0; i < jsonArr.length(); i++) {
					obj = jsonArr.optJSONObject(i);
					agroInfo = new AgroInfo(obj.optString("Title"),
							obj.optString("Contents"),
							obj.optString("SendName"),
							obj.optString("InsertDate"));
					supplyDatasource.add(Html.fromHtml(obj.optString("Title")));
					ags1.add(agroInfo);
				}
				supplyAdpter.notifyDataSetChanged();
				// Passes ident 0 so the footer logic runs; for example, 20 rows after a full page
				// of 10 keep the footer, and a page of 4 gives 24 % 10 = 4 and removes it.
				handlerListHeaderAndFooter(sPullListView, footView1, page_index1, // 供应
						supplyDatasource.size(),supplyDatasource.size()-oldSize,pageSize, isSearch1, 0);
				break;
			case DEMAND: // 求购
				if (!isLoadMore2) {
					demandDatasource.clear();
					ags2.clear();
				}else{
					Log.i(">>", "isLoadMore2  is false");
				}
				oldSize=demandDatasource.size();
				Log.i(">>", "oldSize:"+oldSize);
				for (int i = 0; i < jsonArr.length(); i++) {
					obj = jsonArr.optJSONObject(i);
					agroInfo = new AgroInfo(obj.optString("Title"),
							obj.optString("Contents"),
							obj.optString("SendName"),
							obj.optString("InsertDate"));
					ags2.add(agroInfo);
					demandDatasource.add(Html.fromHtml(obj.optString("Title")));
				}
				handlerListHeaderAndFooter(dPullListView, footView2, page_index2, // 求购
						demandDatasource.size(),demandDatasource.size()-oldSize,pageSize, isSearch2, 0);
				demandAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * The panel brought to the front is drawn above its siblings in the FrameLayout.
	 */
	private void changeContentView(View v) {
		frame.bringChildToFront(v);
	}

	// 发布的下拉列表操作
	private void reqSpinnerData() {
		// 请求商品分类数据
		new Thread(new SimpleDataListRunnable(_getUrl(3), mHandler, 3))
				.start();		
		// 请求区县数据
		
		new Thread(new SimpleDataListRunnable(_getUrl(4), mHandler, 4))
				.start();
	}

	// 根据区县名称获取该区县对应的code
	public String obtainAreaId(String areaName) {
		// Compares names in order and returns the AreaID of the first match; areaName must not be
		// null, because equals is called on it.
		for (Map<String, String> map : cityData) {
			String name = map.get("areaname");
			if (areaName.equals(name)) {
				return map.get("AreaID");
			}
		}
		// Falls back to the configured area code when no name matches, including when cityData is
		// still empty.
		return DZSettings.getInstance().AREA_CODE;
	}

	// 监听ListView子项点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With tag 2 no list is shown, so agroInfo keeps its last value.
		switch (tag) {
		case SUPPLY:
			// Row positions start one above the list index, so position 1 opens ags1 index 0.
			agroInfo = ags1.get(position - 1);
			break;
		case DEMAND:
			agroInfo = ags2.get(position - 1);
			break;
		}
		Bundle bundle = getArguments();
		// The selected record goes into the fragment's arguments bundle under GQ, with typeid 96,
		// and then into the Intent.
		bundle.putSerializable("GQ", agroInfo);
		bundle.putString("typeid", "96");
		Intent intent = new Intent(getActivity(), AgroDetailActivity.class);
		intent.putExtras(bundle);
		// A request code of -1 starts the activity without waiting for a result.
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	/**
	 * Clearing the list first matters: the tab click calls reqData, which reloads only an empty
	 * list, so the new post appears after a fresh load.
	 */
	private void sendCallback() {
		if (s_d_type == SUPPLY) {
			supplyDatasource.clear();
			supply.performClick();
		} else {
			demandDatasource.clear();
			demand.performClick();
		}
	}

	/**
	 * The page and load-more arguments are not read here; the URL and the message code both come
	 * from tag, so the active tab decides what is requested.
	 */
	protected void loadData(int page_index, Boolean isLoadMore) {
		if (!HttpUtility.isNetwork(getActivity()))
			mHandler.sendEmptyMessage(AgroUtils.NETWORK_NO_CON);
		else {
			isShowDialog = true;
			// isShowDialog was set just above, so the dialog depends only on whether the fragment
			// is visible.
			if (isShowDialog && isVisibleToUser) {
				showProgressDialog();
			}
			// Each call starts a new thread, and the handler receives the result with msg.what
			// equal to tag.
			new Thread(new SimpleDataListRunnable(_getUrl(tag), mHandler, tag))
					.start();
		}
	}

	/**
	 * Loads a tab's first page only when its list is empty, so switching back to a tab keeps its
	 * rows and position.
	 */
	private void reqData() {

		switch (tag) {
		case SUPPLY:
			if (supplyDatasource.size() == 0) {
				initStates();
				loadData(page_index1, isLoadMore1);
			}
			break;
		case DEMAND:
			if (demandDatasource.size() == 0) {
				initStates();
				loadData(page_index2, isLoadMore2);
			}
			break;
		}
	}

	/**
	 * Creates the two footers; each click moves its list to the next page and sets load-more, so
	 * UIUpdate appends the rows.
	 */
	private void initFooterView() {
		footView1 = getFootView();
		footView2 = getFootView();
		footView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This changes the shared page counter before the request, and _getUrl reads it
				// when it builds the URL.
				page_index1++;
				isLoadMore1 = true;
				changeFootViewState(footView1, true);
				loadData(page_index1, isLoadMore1);
			}
		});
		footView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				page_index2++;
				isLoadMore2 = true;
				Log.i("<<", "执行的是这个");
				changeFootViewState(footView2, true);
				loadData(page_index2, isLoadMore2);
			}
		});
	}

	/**
	 * Pull-to-refresh reloads page 1 of the active tab, replacing its rows because load-more is
	 * cleared.
	 */
	@Override
	public void onRefresh() {
		switch (tag) {
		case SUPPLY:
			page_index1 = 1;
			isLoadMore1 = false;
			loadData(page_index1, isLoadMore1);
			break;
		case DEMAND:
			page_index2 = 1;
			isLoadMore2 = false;
			loadData(page_index2, isLoadMore2);
			break;
		}
	}

	/**
	 * Records visibility so background loads skip the progress dialog.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
	}

	/**
	 * The content view is set after show, so the custom loading layout replaces the default dialog
	 * body.
	 */
	protected void showProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setContentView(R.layout.loadingbar_p);
	}

	/**
	 * Besides dismissing the dialog, ends the pull-to-refresh animation of the active list when
	 * that list is on page 1.
	 */
	protected void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if ((tag == SUPPLY) && (1 == page_index1)) { // 供应
			sPullListView.onRefreshComplete();
		} else if ((DEMAND == tag) && (1 == page_index2)) { // 求购
			dPullListView.onRefreshComplete();
		}
	}

	/**
	 * Shows a toast for ident ALL; for ident SUPPLY it decides whether the load-more footer stays,
	 * ends refresh on page 1 and resets the footer; other idents do nothing beyond hiding the
	 * dialog.
	 */
	protected void handlerListHeaderAndFooter(ScrollListView mListView,View footView, int page_index,
			int dataSize, int dataSizeDiffer, int pageSize, boolean isSearch,int ident) {
		hideProgressDialog();
		switch(ident){
		case ALL:
			showToast("未获取到相应数据");
			break;
		case SUPPLY:
			// A partial page, where the total is not a multiple of pageSize, or a response that
			// added nothing means there is no next page, so the footer is removed.
			if ((dataSize % pageSize > 0) || (dataSizeDiffer==0)) {
				if (mListView.getFooterViewsCount() > 0) // 移去footView
					mListView.removeFooterView(footView);
			} else {
				// A full page adds the footer once; search results never add it, because searches
				// do not page.
				if (mListView.getFooterViewsCount() == 0 && !isSearch) {
					mListView.addFooterView(footView);
				}
			}
			if (page_index == 1 && dataSize >= 0) {
				mListView.onRefreshComplete();
			}
			// Passes false to changeFootViewState, undoing the true passed when a footer click
			// starts a load.
			changeFootViewState(footView, false);
			break;
		default:break;
		}
	}
}
