/*
 * Wraps each server call the app makes in a static method that waits for the reply. Each method
 * builds a list of form fields, sends it through HttpUtility, and turns the reply body into a
 * JSONObject, a JSONArray, a Gson list or a raw string. Most endpoints hang off two base
 * addresses, and area code "210423" steers the column and article requests to the second one.
 * Calls send either the shared heads map, filled once in the static block, or the smaller map from
 * getHeadValues. Network and JSON errors are printed rather than thrown, and the method then
 * returns null or "", so callers must check the result.
 */
package com.calvivio.lndangzheng.utils;

import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.olive.function.XmlDao;
import com.olive.tools.HttpUtility;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.DeviceUtility;
import com.olive.tools.android.MyLog;
import com.calvivio.lndangzheng.UIApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * http请求帮助类
 */
public class HttpHelper {
	// ##########################网络请求页面地址##########################
	public static String yxapi = "http://203.0.113.10/yxapi/";
	public static String lnapi = "http://203.0.113.20:8080/";// 辽宁端

	/**
	 * These addresses are concatenated once, when the class is initialised. Assigning a new value
	 * to yxapi or lnapi afterwards leaves them pointing at the old host.
	 */
	static String URL_ColumnsList = yxapi + "GetArtMenu.aspx";
	// 栏目数据
	static String URL_ResList = yxapi + "GetArticleList.aspx";
	static String URL_CheckVersion = yxapi + "CheckVersion.aspx";
	// 建议信息
	static String URL_AddSuggestion = yxapi + "AddSuggestion.aspx";
	// 获取区域列表
	public static String URL_areaList = yxapi + "GetAreaList.aspx";
	public static String URL_cityList = yxapi + "GetCityArea.aspx";
	public static String URL_goodsList = yxapi + "GetProductType.aspx";
	public static String URL_ProductType = yxapi + "GetProTypeList.Aspx";
	// 农产品详细规格价格图表数据接口
	public static String URL_goodsPriceList = yxapi + "PriceInfo.aspx";

	public static String URL_supply_demand = yxapi + "GetGQList.aspx";
	public static String URL_release = yxapi + "AddGQInfo.aspx";
	public static String URL_my_release = yxapi + "GetMyGQList.aspx";

	// 论坛接口
	public static String URL_getMessageListPage = yxapi
			+ "getMessageListPage.aspx";

	public static String URL_getMessageType = yxapi + "GetMessageType.aspx";
	public static String URL_AddMessage = yxapi + "AddMessage.aspx";

	/**
	 * 注册
	 */
	public static final String URL_Verification = yxapi + "Register.aspx";

	/**
	 * 根据专家领域分类获取专家信息
	 */
	public static final String URL_ExpertInfoByField = yxapi
			+ "GetExpertMenuList.aspx";
	/**
	 * 登录接口
	 */
	public static final String URL_Login_YX = yxapi + "Login.aspx";
	static String URL_Register = yxapi + "Register.aspx";

	// 辽宁新增接口
	static String URL_ColumnsList_LN = lnapi + "GetArtMenu.aspx";// 栏目数据
	static String URL_ChangePwd_LN = lnapi + "UpPassword.aspx";// 修改密码

	/**
	 * The broadcast and video endpoints are absolute and do not follow yxapi or lnapi.
	 */
	static String URL_AddPlayTime_LN = "http://media.example/v1/addplaytime.aspx";
	static String URL_Res_LN = "http://media.example/v1/zy.aspx";// 广播资源
	static String URL_VideoColumnsList_LN = "http://media.example/v1/getcolumn.aspx";

	/**
	 * getWeatherData appends the city key to this string as it is, with no encoding.
	 */
	private static String weatherurl = "http://wthrcdn.etouch.cn/WeatherApi?&citykey=";
	private static String URL_ColumnDataList_LN = lnapi
			+ "GetArticleList.aspx";
	static String URL_Radio = "http://radio.example/v1/colunm.aspx";

	/**
	 * Header map shared by most of the form posts. The static block below fills it, and every call
	 * that passes heads reads it afterwards.
	 */
	static Map<String, String> heads = new HashMap<String, String>();
	static {
		heads.put("Accept-Encoding", "gzip");
		DeviceUtility deviceUtility = new DeviceUtility();
		heads.put("user-agent", deviceUtility.getCurrentUserAgent());
		heads.put(
				"mid",
				CommonHelper.getMidNotSecret(UIApplication.getUIApplication()
						.getApplicationContext()));
		PackageInfo packinfo = CommonHelper.getPackageInfo(UIApplication
				.getUIApplication().getApplicationContext());
		heads.put("package", packinfo.packageName);
		heads.put("verid", packinfo.versionName);
	}

	private static void initCommonHead(List<NameValuePair> postData) {
	}

	/**
	 * 以post方式请求栏目列表
	 * 
	 * @param areaCode
	 *            区域代码
	 * @param typeId
	 *            类型id
	 * @return 请求成功后返回json数据，请求失败返回null
	 */
	public static JSONObject getColumnsList(String areaCode, String typeId) {
		// Stays null unless both the post and the JSON parse succeed, so callers get null for any
		// network or parse failure.
		JSONObject json = null;
		try {
			System.out.println("进入了getColumnsList");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("areaid", areaCode));
			postData.add(new BasicNameValuePair("typeid", typeId));
			String URL;
			// Only "210423" goes to the lnapi host; every other value, null included, uses the
			// yxapi list. Example: "210423" posts to lnapi's GetArtMenu.aspx, while "210400" posts
			// to yxapi's.
			if ("210423".equals(areaCode)) {
				URL = URL_ColumnsList_LN;
			} else {
				URL = URL_ColumnsList;
			}
			String result = HttpUtility.httpPostString(URL, heads, postData,
					"utf-8");
			// A body that is not a JSON object, such as an empty string or an array, throws
			// JSONException here and leaves json null.
			json = new JSONObject(result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取内容
	 * 
	 * @param MenuID
	 *            栏目id
	 * @return
	 */
	public static JSONObject getResList(String Imei, String AreaID,
			String MenuID, String Count, String PageIndex) {
		// Article page request. All five values go out as form fields exactly as given, with no
		// range or format checks on Count or PageIndex.
		JSONObject json = null;
		try {
			System.out.println("进入了getResList111");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("Imei", Imei));
			postData.add(new BasicNameValuePair("AreaID", AreaID));
			postData.add(new BasicNameValuePair("MenuID", MenuID));
			postData.add(new BasicNameValuePair("Count", Count));
			postData.add(new BasicNameValuePair("PageIndex", PageIndex));
			String URL;
			// Uses the same area switch as getColumnsList, so a column list and its articles come
			// from the same host when both calls pass the same area code.
			if ("210423".equals(AreaID)) {
				URL = URL_ColumnDataList_LN;
			} else {
				URL = URL_ResList;
			}
			String result = HttpUtility.httpPostString(URL, heads, postData,
					"utf-8");
			json = new JSONObject(result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

	/**
	 * @param verson
	 *            版本号
	 * 
	 * @return
	 */
	public static String getCheckVersion(String Imei, String verson) {
		// Any body that contains the substring "http" anywhere is returned unchanged. Any other
		// reply, such as "0", and any network failure both give "", so "" is the only no-match
		// signal.
		String result = "";

		try {
			System.out.println("进入了getCheckVersion");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("Imei", Imei));
			postData.add(new BasicNameValuePair("Version", verson));
			result = HttpUtility.httpPostString(URL_CheckVersion, heads,
					postData, "utf-8");
			if (result.contains("http")) {
				return result;
			} else {
				return "";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * Posts the device id and the suggestion text and returns the raw reply. A network failure
	 * gives "", which cannot be told apart from an empty reply.
	 */
	public static String AddSuggestion(String Imei, String Contents) {
		String result = "";
		try {
			System.out.println("进入了AddSuggestion");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("Imei", Imei));
			postData.add(new BasicNameValuePair("Contents", Contents));
			result = HttpUtility.httpPostString(URL_AddSuggestion, heads,
					postData, "utf-8");
			return result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * 登陆
	 */
	public static String login(String Imei, String username, String pwd) {
		// Returns the server's reply unparsed; "" means the request failed or the body was empty.
		String result = "";

		try {
			System.out.println("进入了Login");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("Imei", Imei));
			// The field names here are capitalised (Imei, Username, Password), unlike register,
			// which posts lowercase names.
			postData.add(new BasicNameValuePair("Username", username));
			postData.add(new BasicNameValuePair("Password", pwd));
			result = HttpUtility.httpPostString(URL_Login_YX, heads, postData,
					"utf-8");

			System.out.println("result-->" + result);
			return result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * Creates an account by posting lowercase imei, username and password with the shared headers,
	 * and returns the reply text untouched or "" on failure. Register posts a caller-built list to
	 * the same endpoint and pulls out only its Types field.
	 */
	public static String register(String Imei, String username, String pwd) {
		String result = "";
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("imei", Imei));
			postData.add(new BasicNameValuePair("username", username));
			postData.add(new BasicNameValuePair("password", pwd));

			result = HttpUtility.httpPostString(URL_Verification, heads,
					postData, "utf-8");
			System.out.println("result" + result);
			return result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * The password change always goes to the lnapi host, whatever the user's area, and returns the
	 * raw reply or "" on a network failure.
	 */
	public static String changePwd(String username, String oldPwd, String newPwd) {
		String result = "";
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("username", username));
			postData.add(new BasicNameValuePair("Oldpass", oldPwd));
			postData.add(new BasicNameValuePair("Newpass", newPwd));
			result = HttpUtility.httpPostString(URL_ChangePwd_LN, heads,
					postData, "utf-8");
			System.out.println("result" + result);
			return result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * 根据城市代码获取天气信息的XML数据
	 * 
	 * @param citycode
	 *            城市代码
	 * @return 天气信息
	 */
	public static JSONObject getWeatherData(String citycode) {
		// Stays null if the request, the parser setup or the parse fails.
		JSONObject result = null;

		// This local map hides the shared heads field, so the weather request carries only this
		// fixed User-Agent and none of the device or package headers.
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("User-Agent", "Apache-HttpClient/UNAVAILABLE (java 1.4)");

		InputStream in = null;
		try {
			in = HttpUtility.httpGetInputStream(weatherurl
					+ citycode, heads);
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// 禁止解析外部实体
			try {
				// If the parser rejects either feature name, the exception is swallowed and
				// parsing goes on with the factory's defaults.
				saxParserFactory.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				saxParserFactory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (Exception ignored) {
			}
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XmlDao xmldao = new XmlDao();
			// XmlDao receives the SAX events and builds the JSON read on the next line. A
			// SAXException skips that read, so result stays null.
			saxParser.parse(in, xmldao);
			result = xmldao.getJSON();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream on both success and failure. A close error is
			// ignored because result is already decided by then.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	/**
	 * Posts the caller's fields unchanged with the shared headers and expects a top-level JSON
	 * array. An object or non-JSON body gives null.
	 */
	public static JSONArray getMessageListPage(List<NameValuePair> postData) {
		JSONArray result = null;
		try {
			String content = HttpUtility.httpPostString(URL_getMessageListPage,
					heads, postData, "utf-8");
			result = new JSONArray(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取农事顾问列表
	 * 
	 * @param postData
	 * @return
	 */
	public static JSONObject getConsultList(List<NameValuePair> postData) {
		JSONObject result = null;
		// The consult endpoints use fixed paths rather than yxapi, and send only the getHeadValues
		// headers.
		String url = "http://203.0.113.10/consults/consults.aspx";
		try {
			String content = HttpUtility.httpPostString(url, getHeadValues(),
					postData, "utf-8");
			MyLog.d("receiveConsult", content);
			result = new JSONObject(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发布农事顾问
	 * 
	 * @param params
	 *            要传递的参数
	 * @param files
	 *            要传递的图片
	 * @return
	 */
	public static JSONObject sendConsult(Map<String, String> params,
			Map<String, File> files) {
		JSONObject result = null;
		String url = "http://203.0.113.10/consults/postdata.aspx";
		try {
			// HttpUtility.postForm takes the text fields and the files maps directly, and no
			// header map is passed here, unlike the other consult calls.
			String content = HttpUtility.postForm(url, params, files);
			result = new JSONObject(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接收农事顾问列表
	 * 
	 * @param postData
	 * @return
	 */
	public static JSONObject receiveConsult(List<NameValuePair> postData) {
		JSONObject result = null;
		String url = "http://203.0.113.10/consults/getconsults.aspx";
		try {
			String content = HttpUtility.httpPostString(url, getHeadValues(),
					postData, "utf-8");
			MyLog.d("receiveConsult", content);
			result = new JSONObject(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts a single consultid field and parses the reply as a JSON object, returning null on any
	 * network or parse failure.
	 */
	public static JSONObject closeConsult(String consultid) {
		JSONObject result = null;
		String url = "http://203.0.113.10/consults/postclose.aspx";
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("consultid", consultid));
			String content = HttpUtility.httpPostString(url, getHeadValues(),
					postData, "utf-8");
			result = new JSONObject(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发布农户技术问答的答案
	 * 
	 * @param postData
	 * @return
	 */
	public static JSONArray Addallow(List<NameValuePair> postData) {
		JSONArray result = null;
		String url = "http://203.0.113.10/addallow.aspx";
		try {
			HttpUtility.httpPostString(url, getHeadValues(), postData, "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据问题id获取问题响应列表
	 * 
	 * @param param
	 * @return
	 */
	public static JSONArray getConsultByID(List<NameValuePair> param) {
		// Unlike receiveConsult, this reply is parsed as a top-level JSON array, so an object body
		// gives null.
		JSONArray result = null;
		String url = "http://203.0.113.10/consults/consultforid.aspx";
		try {
			String content = HttpUtility.httpPostString(url, getHeadValues(),
					param, "utf-8");
			MyLog.d("getConsultByID", content);
			result = new JSONArray(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 注册
	public static String Register(List<NameValuePair> postData) {
		String result = "";
		try {
			System.out.println("Register--postData:" + postData);
			String content = HttpUtility.httpPostString(URL_Verification,
					getHeadValues(), postData, "utf-8");
			System.out.println("Register--result:" + result);
			try {
				JSONObject json = new JSONObject(content);
				// Only the Types field is returned: a reply {"Types":"1"} gives "1". A reply
				// without Types throws JSONException here, which is caught, and "" is returned,
				// the same as on a network failure.
				result = json.getString("Types");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds a new map on every call with only gzip encoding and the device user agent, leaving
	 * out the mid, package and verid values that the shared heads map carries.
	 */
	private static Map<String, String> getHeadValues() {

		Map<String, String> heads = new HashMap<String, String>();
		heads.put("Accept-Encoding", "gzip");
		DeviceUtility deviceUtility = new DeviceUtility();
		heads.put("user-agent", deviceUtility.getCurrentUserAgent());
		return heads;

	}

	/**
	 * 以post方式请求指定地址并返回json数据
	 * 
	 * @param postData
	 * @param url
	 * @return 请求失败返回null
	 */
	public static JSONObject getResult(List<NameValuePair> postData, String url) {
		// General post to any URL the caller chooses, with the shared headers. It gives a JSON
		// object, or null on any failure.
		JSONObject result = null;
		try {
			String content = HttpUtility.httpPostString(url, heads, postData,
					"utf-8");
			result = new JSONObject(content);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts a forum message with the shared headers and returns the raw reply, or "" if the
	 * network call fails.
	 */
	public static String addMessage(List<NameValuePair> postData) {
		String result = "";
		try {
			result = HttpUtility.httpPostString(URL_AddMessage, heads,
					postData, "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取专家信息
	 * 
	 * @return 请求失败返回null
	 */
	public static JSONObject GetExpertInfoByField() {
		// Stays null on any failure, because the catch below takes every Exception, runtime ones
		// included.
		JSONObject result = null;
		try {

			// The form is empty, so the endpoint receives only the headers.
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			System.out.println("传递的数据是" + postData);
			String content = HttpUtility.httpPostString(URL_ExpertInfoByField,
					getHeadValues(), postData, "utf-8");
			MyLog.d("expert", "获取的数据content是" + content);
			result = new JSONObject(content);
			MyLog.d("expert", "获取的数据result是" + content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 以post方式接口返回广播资源栏目接口
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getRadio() {
		try {
			System.out.println("进入了getRadio");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			String result = HttpUtility.httpPostString(URL_Radio,
					getHeadValues(), postData, "utf-8");
			// Gson maps the body to a list of maps, and numbers in it come back as Double, Gson's
			// default for Object values. Only network errors are caught, so a malformed body's
			// Gson exception reaches the caller, and an empty body makes Gson return null.
			Gson g = new Gson();
			List<Map<String, Object>> list = g.fromJson(result,
					new TypeToken<List<Map<String, Object>>>() {
					}.getType());
			System.out.println("返回的list------>" + list);
			return list;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 以post方式接口返回广播资源数据接口
	 * 
	 * @param colid
	 *            栏目id
	 * @return
	 */
	public static List<Map<String, Object>> getResList(String colid, int pageindex) {
		// This overload shares its name with the article getResList but posts to the broadcast
		// resource endpoint. Its int page index is sent as a decimal string, so 2 becomes "2".
		try {// id pageindex
			System.out.println("进入getResList");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			postData.add(new BasicNameValuePair("id", colid));
			postData.add(new BasicNameValuePair("pageindex", String.valueOf(pageindex)));
			String result = HttpUtility.httpPostString(URL_Res_LN,
					getHeadValues(), postData, "utf-8");
			Gson g = new Gson();
			List<Map<String, Object>> list = g.fromJson(result,
					new TypeToken<List<Map<String, Object>>>() {
					}.getType());
			return list;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 接口：上传播放时间
	 */
	public static void addplay(String name, String startime, String duration) {
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);

			postData.add(new BasicNameValuePair("name", name));
			postData.add(new BasicNameValuePair("startime", startime));
			postData.add(new BasicNameValuePair("duration", duration));
			// appid is fixed at "1" for every report. The reply is ignored and failures only
			// print, so the caller learns nothing about the outcome.
			postData.add(new BasicNameValuePair("appid", "1"));
			HttpUtility.httpPostString(URL_AddPlayTime_LN,
					getHeadValues(), postData, "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以post方式接口返回广播视频版式栏目接口
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getColumnsList() {
		// This no-argument overload lists video columns from the media endpoint as Gson maps.
		// getColumnsList(areaCode, typeId) instead returns a JSONObject from the article hosts.
		try {
			System.out.println("getColumnsList()");
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			initCommonHead(postData);
			String result = HttpUtility
					.httpPostString(URL_VideoColumnsList_LN, getHeadValues(),
							postData, "utf-8");
			Gson g = new Gson();
			List<Map<String, Object>> list = g.fromJson(result,
					new TypeToken<List<Map<String, Object>>>() {
					}.getType());
			return list;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 以get方式请求指定地址并返回内容
	 * 
	 * @return 请求失败返回null
	 */
	public static String getCitys(String url) {
		try {
			// A GET to whatever URL the caller passes, with the shared headers. It returns the
			// body text, or null on a network failure rather than the "" that the string-returning
			// post helpers give.
			String result = HttpUtility.httpGetString(url, heads);
			return result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
