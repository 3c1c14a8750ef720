// Stand-in for the app's servers (yxapi, lnapi, consults, media, radio, etouch weather, analytics/image hosts): answers every call from stubs/data/seed.json and what the app posts.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clients reach it through http.proxyHost/http.proxyPort, so requests arrive in absolute form
 * ("POST http://203.0.113.10/yxapi/GetArtMenu.aspx") and are dispatched on host + path (path
 * case-insensitive). A plain socket server: com.sun.net.httpserver refuses the raw UTF-8 the app
 * puts in query strings. Each reply closes its connection.
 */
public class StandInServer {
	static final String DATA = "stubs/data/";
	static final String UPLOAD = "http://203.0.113.10/upload/";
	static final long DAY = 86400000L;
	private static StandInServer running;

	private final ServerSocket socket;
	private final JsonObject seed;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final List<JsonObject> columns, articles, users, messages, gq, tracks;
	private final List<JsonObject> rows = new ArrayList<JsonObject>();
	private final List<Req> requests = new ArrayList<Req>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** Imei -> name of the user who last logged in with it (the author of its messages). */
	private final Map<String, String> names = new HashMap<String, String>();
	/** mid|_id -> the consultation status last sent for that posted row. */
	private final Map<String, String> sentStatus = new HashMap<String, String>();
	private final Set<String> delivered = new HashSet<String>();
	private final Set<String> closed = new HashSet<String>();
	private int nextId = 10000;
	private int status;
	private String type;

	private static class Part {
		String name, file;
		byte[] data;
	}

	private static class Req {
		String method, host, path;
		final Map<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		final List<Part> files = new ArrayList<Part>();

		String get(String key) {
			String v = fields.get(key);
			return v == null ? "" : v;
		}

		public String toString() {
			return method + " http://" + host + path + " " + fields;
		}
	}

	/** Starts the server once (any free port) and points the proxy setting at it. */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			running = new StandInServer(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		return running;
	}

	public StandInServer(int port) throws IOException {
		seed = JsonParser.parseReader(new InputStreamReader(new FileInputStream(DATA + "seed.json"), "UTF-8")).getAsJsonObject();
		columns = list("MenuList");
		articles = list("Articles");
		users = list("Users");
		messages = list("Messages");
		gq = list("GQ");
		tracks = list("Tracks");
		for (JsonObject c : columns) {
			def(c, "Description", s(c, "OtherName"));
			def(c, "Imgurl", "http://media.example/files/" + new String[] { "red", "green", "blue" }[c.get("MenuID").getAsInt() % 3] + ".png");
			def(c, "RemoteID", s(c, "MenuID"));
			def(c, "DataUrl", "");
			for (String k : new String[] { "IsShow", "IsShare", "IsCollect", "AType", "IsReview", "IsLun" }) {
				if (!c.has(k)) {
					c.addProperty(k, k.startsWith("IsS") || k.equals("IsCollect") ? 1 : 0);
				}
			}
		}
		for (JsonObject a : articles) {
			String id = s(a, "ArtID"), date = fmt("yyyy-MM-dd", day(a));
			a.addProperty("PublishDate", date);
			def(a, "KeyWords", s(a, "Contents").replaceAll("<[^>]*>", ""));
			def(a, "Author", "本站");
			def(a, "isCheck", "1");
			def(a, "Url", "");
			def(a, "Types", "1");
			def(a, "Keys", "");
			def(a, "RemoteID", id);
			if (!a.has("fujian")) {
				a.add("fujian", new JsonArray());
			}
			int j = 0;
			for (JsonElement e : a.getAsJsonArray("fujian")) {
				JsonObject f = e.getAsJsonObject();
				f.addProperty("Artid", id);
				f.addProperty("ID", id + "0" + ++j);
				for (String k : new String[] { "FilePath", "FileSize", "FileTime" }) {
					f.addProperty(k, "");
				}
				f.addProperty("FileType", "image/png");
				f.addProperty("InsertDate", date);
				f.addProperty("UpdateDate", date);
			}
		}
		for (JsonObject m : messages) {
			m.addProperty("PublishDate", fmt("yyyy-MM-dd HH:mm:ss", day(m)));
			def(m, "IsShow", "1");
		}
		for (JsonObject g : gq) {
			g.addProperty("InsertDate", fmt("yyyy-MM-dd HH:mm:ss", day(g)));
		}
		for (JsonObject t : tracks) {
			if (s(t, "Imgurl").length() > 0) {
				JsonObject img = new JsonObject();
				img.add("Imgurl", t.get("Imgurl"));
				JsonArray a = new JsonArray();
				a.add(img);
				t.add("Imgurl", a);
			}
		}
		for (JsonObject c : list("Consults")) {
			rows.add(row(s(c, "consultid"), "1@seed", s(c, "personname"), s(c, "departmentname"), s(c, "ask"), day(c), "0"));
			if (c.has("answer")) {
				rows.add(row(s(c, "consultid"), "expert", s(c, "departmentname") + "专家", s(c, "departmentname"), s(c, "answer"), day(c) + 3600000, "1"));
			}
		}
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("stand-in server") {
			public void run() {
				while (true) {
					try {
						final Socket s = socket.accept();
						Thread t = new Thread() {
							public void run() {
								try {
									serve(s);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									try {
										s.close();
									} catch (IOException e) {
									}
								}
							}
						};
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** Each request received, as "METHOD http://host/path {fields}" (file parts show their file names). */
	public synchronized List<String> requests() {
		List<String> l = new ArrayList<String>();
		for (Req r : requests) {
			l.add(r.toString());
		}
		return l;
	}

	/** The fields (case-insensitive names) of the last request whose path ends with path, or null. */
	public synchronized Map<String, String> lastRequest(String path) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).path.toLowerCase().endsWith(path.toLowerCase())) {
				return requests.get(i).fields;
			}
		}
		return null;
	}

	/** The back office answers a consultation: getconsults.aspx then hands the reply to the asker. */
	public synchronized void addExpertReply(String consultid, String text) {
		String dep = null;
		for (JsonObject r : rows) {
			if (s(r, "consultid").equals(consultid)) {
				dep = s(r, "departmentname");
			}
		}
		rows.add(row(consultid, "expert", dep + "专家", dep, text, System.currentTimeMillis(), "1"));
	}

	/** The back office publishes a new app version for CheckVersion.aspx. */
	public synchronized void publishVersion(int version, String introduce) {
		JsonObject v = seed.getAsJsonObject("Version");
		v.addProperty("Version", String.valueOf(version));
		v.addProperty("Introduce", introduce);
	}

	private void serve(Socket s) throws IOException {
		s.setSoTimeout(30000);
		InputStream in = new BufferedInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		Req r = new Req();
		String line = readLine(in);
		Map<String, String> heads = new HashMap<String, String>();
		for (String h = readLine(in); h.length() > 0; h = readLine(in)) {
			heads.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
		}
		// The body length comes only from Content-Length. A request sent with Transfer-Encoding:
		// chunked has no such header, so its body is read as empty here, whereas an HTTP/1.1
		// server must accept chunked bodies.
		byte[] body = new byte[heads.containsKey("content-length") ? Integer.parseInt(heads.get("content-length")) : 0];
		new DataInputStream(in).readFully(body);
		r.method = line.substring(0, line.indexOf(' '));
		// Absolute form (through the proxy); the app leaves spaces in some query values unencoded.
		String target = line.substring(line.indexOf("http://") + 7, line.lastIndexOf(' '));
		r.host = target.substring(0, target.indexOf('/'));
		target = target.substring(target.indexOf('/'));
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		if (q >= 0) {
			form(r, target.substring(q + 1));
		}
		String ct = heads.get("content-type");
		if (ct != null && ct.startsWith("multipart/")) {
			multipart(r, new String(body, "ISO-8859-1"), ct.substring(ct.indexOf("boundary=") + 9));
		} else {
			form(r, new String(body, "ISO-8859-1"));
		}
		byte[] reply;
		String head;
		synchronized (this) {
			requests.add(r);
			status = 200;
			type = "application/json; charset=utf-8";
			reply = answer(r);
			// Every status other than 200 gets the reason phrase "Error", where HTTP gives each
			// code its own phrase, such as "Not Found" for 404 or "Bad Request" for 400.
			head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type;
		}
		out.write((head + "\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(reply);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				b.append((char) c);
			}
		}
		return b.toString();
	}

	/** Url-encoded pairs; values the app did not encode (raw UTF-8) are taken as they are. */
	private static void form(Req r, String s) throws IOException {
		for (String pair : s.split("&")) {
			if (pair.length() > 0) {
				int eq = pair.indexOf('=');
				r.fields.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
			}
		}
	}

	/** s holds one byte per char (ISO-8859-1); %XX and + are decoded, the bytes read as UTF-8. */
	private static String dec(String s) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				b.write(c == '+' ? ' ' : c);
			}
		}
		return b.toString("UTF-8");
	}

	private static String utf8(String s) throws IOException {
		return new String(s.getBytes("ISO-8859-1"), "UTF-8");
	}

	private static void multipart(Req r, String body, String boundary) throws IOException {
		for (String p : body.split("--" + Pattern.quote(boundary))) {
			int end = p.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = p.substring(0, end), data = p.substring(end + 4, p.length() - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file == null) {
				r.fields.put(name, utf8(data));
			} else {
				Part part = new Part();
				part.name = name;
				part.file = file;
				part.data = data.getBytes("ISO-8859-1");
				r.files.add(part);
				r.fields.put(name, r.fields.containsKey(name) ? r.fields.get(name) + "," + file : file);
			}
		}
	}

	private static String attr(String head, String key) throws IOException {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? utf8(m.group(1)) : null;
	}

	private byte[] answer(Req r) throws IOException {
		String key = r.host.toLowerCase() + r.path.toLowerCase();
		if (key.startsWith("media.example/files/")) {
			return file(r.path.substring(7));
		}
		if (key.startsWith("media.example/pages/") && seed.getAsJsonObject("Pages").has(r.path.substring(7))) {
			type = "text/html; charset=utf-8";
			return s(seed.getAsJsonObject("Pages"), r.path.substring(7)).getBytes("UTF-8");
		}
		if (key.startsWith("203.0.113.10/upload/") && uploads.containsKey(r.path.substring(8))) {
			type = typeOf(r.path);
			return uploads.get(r.path.substring(8));
		}
		JsonElement res;
		switch (key) {
		case "203.0.113.10/yxapi/getartmenu.aspx":
		case "203.0.113.20:8080/getartmenu.aspx":
			res = menu(r);
			break;
		case "203.0.113.10/yxapi/getarticlelist.aspx":
		case "203.0.113.20:8080/getarticlelist.aspx":
			res = articles(r);
			break;
		case "203.0.113.10/yxapi/checkversion.aspx":
			JsonObject v = seed.getAsJsonObject("Version");
			res = num(r.get("Version"), 0) < v.get("Version").getAsInt() ? v : obj("Version", v.get("Version"));
			break;
		case "203.0.113.10/yxapi/addsuggestion.aspx":
			res = types(r.get("Contents").length() > 0 ? "1" : "0", null);
			break;
		case "203.0.113.10/yxapi/login.aspx":
			res = login(r);
			break;
		case "203.0.113.10/yxapi/register.aspx":
			res = register(r);
			break;
		case "203.0.113.20:8080/uppassword.aspx":
			res = types("0", null);
			for (JsonObject u : users) {
				if (s(u, "UserName").equals(r.get("username")) && s(u, "Password").equals(r.get("Oldpass")) && r.get("Newpass").length() > 0) {
					u.addProperty("Password", r.get("Newpass"));
					res = types("1", null);
				}
			}
			break;
		case "203.0.113.10/yxapi/getexpertmenulist.aspx":
			res = obj("json", seed.get("Experts"));
			break;
		case "203.0.113.10/yxapi/getmessagelistpage.aspx":
			res = messages(r);
			break;
		case "203.0.113.10/yxapi/getmessagetype.aspx":
			res = obj("json", seed.get("MessageTypes"));
			break;
		case "203.0.113.10/yxapi/addmessage.aspx":
			res = addMessage(r);
			break;
		case "203.0.113.10/yxapi/getproducttype.aspx":
			JsonArray t = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("PriceTypes")) {
				t.add(obj("typename", e));
			}
			res = obj("json", t);
			break;
		case "203.0.113.10/yxapi/getcityarea.aspx":
		case "203.0.113.10/yxapi/getarealist.aspx":
			JsonArray areas = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("Areas")) {
				if (s(e.getAsJsonObject(), "AreaID").startsWith(r.get("AreaID"))) {
					areas.add(e);
				}
			}
			res = obj("json", areas);
			break;
		case "203.0.113.10/yxapi/priceinfo.aspx":
			res = prices(r);
			break;
		case "203.0.113.10/yxapi/getgqlist.aspx":
			res = gqList(r, false);
			break;
		case "203.0.113.10/yxapi/getmygqlist.aspx":
			res = gqList(r, true);
			break;
		case "203.0.113.10/yxapi/addgqinfo.aspx":
			res = addGQ(r);
			break;
		case "203.0.113.10/yxapi/getprotypelist.aspx":
			res = obj("json", seed.get("GQTypes"));
			break;
		case "203.0.113.10/consults/consults.aspx":
			res = consults(r);
			break;
		case "203.0.113.10/consults/postdata.aspx":
			res = postConsult(r);
			break;
		case "203.0.113.10/consults/getconsults.aspx":
			res = getConsults(r);
			break;
		case "203.0.113.10/consults/postclose.aspx":
			closed.add(r.get("consultid"));
			res = obj("code", "0");
			break;
		case "203.0.113.10/consults/consultforid.aspx":
			JsonArray thread = new JsonArray();
			for (JsonObject row : rows) {
				if (s(row, "consultid").equals(r.get("consultid"))) {
					thread.add(row);
				}
			}
			res = thread;
			break;
		case "203.0.113.10/addallow.aspx":
		case "203.0.113.19/yxapi/addinformation.aspx":
			res = obj("code", "0");
			break;
		case "media.example/v1/zy.aspx":
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : tracks) {
				if (s(o, "Columnid").equals(r.get("id"))) {
					list.add(o);
				}
			}
			res = arr(page(list, num(r.get("pageindex"), 1), 10));
			break;
		case "media.example/v1/getcolumn.aspx":
			JsonArray video = new JsonArray();
			video.add(obj("column", seed.get("VideoColumns")));
			res = video;
			break;
		case "media.example/v1/addplaytime.aspx":
			for (JsonObject o : tracks) {
				if (s(o, "Rename").replace("<新闻>", "").replace("<音乐>", "").equals(r.get("name"))) {
					o.addProperty("Number", String.valueOf(num(s(o, "Number"), 0) + 1));
				}
			}
			res = obj("code", "0");
			break;
		case "radio.example/v1/colunm.aspx":
			res = seed.get("Radio");
			break;
		case "wthrcdn.etouch.cn/weatherapi":
			return weather(r.get("citykey"));
		case "203.0.113.19/img/default.aspx":
			String url = r.get("url");
			return file(url.substring(url.lastIndexOf('/') + 1));
		default:
			status = 404;
			return new byte[0];
		}
		return gson.toJson(res).getBytes("UTF-8");
	}

	private JsonElement menu(Req r) {
		JsonArray area = new JsonArray();
		for (JsonObject c : columns) {
			if (s(c, "AreaID").equals(r.get("areaid"))) {
				area.add(c);
			}
		}
		return obj("MenuList", area);
	}

	/** datelist: the menu's page, newest first; toplist: its headline items, on page 1 only. */
	private JsonElement articles(Req r) {
		int index = num(r.get("PageIndex"), 1);
		List<JsonObject> all = new ArrayList<JsonObject>();
		JsonArray top = new JsonArray(), date = new JsonArray();
		for (JsonObject a : articles) {
			if (s(a, "MenuID").equals(r.get("MenuID"))) {
				a = a.deepCopy();
				a.addProperty("AreaID", r.get("AreaID"));
				all.add(a);
				if (index == 1 && a.has("Top")) {
					top.add(a);
				}
			}
		}
		for (JsonObject a : page(all, index, num(r.get("Count"), 10))) {
			date.add(a);
		}
		JsonObject o = obj("datelist", date);
		o.add("toplist", top);
		return o;
	}

	private JsonElement login(Req r) {
		JsonArray found = new JsonArray();
		for (JsonObject u : users) {
			if (s(u, "UserName").equals(r.get("Username")) && s(u, "Password").equals(r.get("Password"))) {
				JsonObject o = obj("Userid", u.get("Userid"));
				o.add("UserName", u.get("UserName"));
				o.add("AreaID", u.get("AreaID"));
				found.add(o);
				names.put(r.get("Imei"), s(u, "UserName"));
			}
		}
		return obj("json", found);
	}

	private JsonElement register(Req r) {
		String name = r.get("UserName"), pwd = r.get("Password");
		if (name.length() == 0 || pwd.length() == 0) {
			return types("0", null);
		}
		for (JsonObject u : users) {
			if (s(u, "UserName").equals(name)) {
				return types("2", null);
			}
		}
		JsonObject u = obj("Userid", id());
		u.addProperty("UserName", name);
		u.addProperty("Password", pwd);
		u.addProperty("AreaID", r.get("AreaID"));
		u.addProperty("imei", r.get("imei"));
		users.add(u);
		return types("1", null);
	}

	/** Mine: IsShow=0 with the device's Imei; all: IsShow=1, Imei "". Mtype -1 is every type. */
	private JsonElement messages(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		String imei = r.get("Imei"), mtype = r.get("Mtype");
		for (JsonObject m : messages) {
			if ((imei.length() == 0 || imei.equals(s(m, "Imei"))) && (!r.get("IsShow").equals("1") || s(m, "IsShow").equals("1"))
					&& (mtype.equals("-1") || mtype.equals(s(m, "MType"))) && s(m, "AreaID").equals(r.get("AreaID"))) {
				list.add(m);
			}
		}
		return arr(page(list, num(r.get("PageIndex"), 1), num(r.get("Count"), 10)));
	}

	private JsonElement addMessage(Req r) throws IOException {
		if (r.get("Contents").length() == 0 || r.get("MType").length() == 0) {
			status = 400;
			return types("0", null);
		}
		String imei = r.get("imei");
		JsonObject m = obj("ArtID", id());
		m.addProperty("ArtName", names.containsKey(imei) ? names.get(imei) : "网友");
		m.addProperty("AreaID", r.get("AreaID"));
		m.addProperty("MType", r.get("MType"));
		m.addProperty("Imei", imei);
		m.addProperty("IsShow", "1");
		m.addProperty("Contents", r.get("Contents"));
		m.addProperty("PublishDate", fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
		JsonArray files = new JsonArray();
		for (Part p : r.files) {
			files.add(obj("Attachment", upload(p)));
		}
		m.add("fujian", files);
		m.add("MReply", new JsonArray());
		messages.add(0, m);
		return types("1", null);
	}

	/** Rows of name, unit and price for the area (prefix), type, search text and date (empty: latest). */
	private JsonElement prices(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		String area = r.get("AreaID").replaceAll("(00)+$", ""), type = r.get("ProductName"), date = r.get("DateStr").replaceAll("\\D", "");
		for (JsonElement e : seed.getAsJsonArray("Prices")) {
			JsonObject p = e.getAsJsonObject();
			JsonArray price = p.getAsJsonArray("Price");
			for (int i = 0; i < price.size(); i++) {
				if (s(p, "AreaID").startsWith(area) && (type.length() == 0 || type.equals(s(p, "Type")))
						&& s(p, "productname").contains(r.get("SearchStr"))
						&& (date.length() == 0 ? i == 0 : date.equals(fmt("yyyyMMdd", System.currentTimeMillis() - i * DAY)))) {
					JsonObject o = obj("productname", p.get("productname"));
					o.add("unitname", p.get("unitname"));
					o.add("price", price.get(i));
					list.add(o);
				}
			}
		}
		return arr(page(list, num(r.get("PageIndex"), 1), num(r.get("Count"), 10)));
	}

	/** All items of an area, or mine (Imei) by check state (-1 all); Stype -1 is both kinds. */
	private JsonElement gqList(Req r, boolean mine) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		String stype = r.get("Stype"), check = r.get("IsCheck"), search = r.get(mine ? "KeyWord" : "Search");
		for (JsonObject g : gq) {
			if ((mine ? s(g, "Imei").equals(r.get("Imei")) && (check.equals("-1") || check.equals(s(g, "IsCheck")))
					: s(g, "AreaID").startsWith(r.get("AreaID").replaceAll("(00)+$", "")))
					&& (stype.equals("-1") || stype.equals(s(g, "Stype"))) && (s(g, "Title") + s(g, "Contents")).contains(search)) {
				list.add(g);
			}
		}
		return obj("datelist", arr(page(list, num(r.get("Pageindex"), 1), num(r.get("Count"), 10))));
	}

	private JsonElement addGQ(Req r) {
		if (r.get("Title").length() == 0) {
			return types("0", "标题不能为空");
		}
		JsonObject g = new JsonObject();
		for (String k : new String[] { "Stype", "AreaID", "Imei", "Contents", "Phone", "ProductType", "Title" }) {
			g.addProperty(k, r.get(k));
		}
		g.addProperty("SendName", r.get("SendName").length() > 0 ? r.get("SendName") : r.get("Phone"));
		g.addProperty("IsCheck", "0");
		g.addProperty("InsertDate", fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
		gq.add(0, g);
		return types("1", "发布成功，等待审核");
	}

	/** The public board: each consultation's first question and latest expert answer, newest first. */
	private JsonElement consults(Req r) {
		Map<String, JsonObject> first = new LinkedHashMap<String, JsonObject>();
		Map<String, String> answer = new HashMap<String, String>();
		for (JsonObject row : rows) {
			if (s(row, "direct").equals("1")) {
				answer.put(s(row, "consultid"), s(row, "content"));
			} else if (!first.containsKey(s(row, "consultid"))) {
				first.put(s(row, "consultid"), row);
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		String dep = r.get("department");
		for (JsonObject f : first.values()) {
			if ((dep.length() == 0 || dep.equals(s(f, "departmentname"))) && !s(f, "ispublic").equals("0")) {
				JsonObject o = new JsonObject();
				for (String k : new String[] { "consultid", "content", "sendtime", "personname", "departmentname" }) {
					o.add(k, f.get(k));
				}
				String a = answer.get(s(f, "consultid"));
				o.addProperty("outcontent", a == null ? "" : a);
				list.add(0, o);
			}
		}
		int size = num(r.get("pagesize"), 10);
		JsonObject o = new JsonObject();
		o.addProperty("totalpage", (list.size() + size - 1) / size);
		o.add("data", arr(page(list, num(r.get("pageindex"), 1), size)));
		return o;
	}

	private JsonElement postConsult(Req r) throws IOException {
		if (r.get("consultid").length() == 0 || closed.contains(r.get("consultid"))) {
			return obj("code", "1");
		}
		JsonObject row = new JsonObject();
		for (Map.Entry<String, String> e : r.fields.entrySet()) {
			row.addProperty(e.getKey(), e.getValue());
		}
		for (Part p : r.files) {
			row.addProperty(p.name, upload(p));
		}
		row.addProperty("remoteid", id());
		row.addProperty("direct", "0");
		rows.add(row);
		JsonObject o = obj("code", "0");
		o.add("remoteid", row.get("remoteid"));
		return o;
	}

	/**
	 * data: expert replies in the asked consultations not yet given to this mid; close: for this
	 * mid's posted rows (by their _id), a status change: 1 answered, -1 closed.
	 */
	private JsonElement getConsults(Req r) {
		Set<String> ids = new HashSet<String>(Arrays.asList(r.get("consultides").split("\\|")));
		Set<String> answered = new HashSet<String>();
		String mid = r.get("mid");
		JsonArray data = new JsonArray(), close = new JsonArray();
		for (JsonObject row : rows) {
			if (ids.contains(s(row, "consultid")) && s(row, "direct").equals("1")) {
				answered.add(s(row, "consultid"));
				if (delivered.add(mid + "|" + s(row, "remoteid"))) {
					data.add(row);
				}
			}
		}
		for (JsonObject row : rows) {
			String c = s(row, "consultid"), st = closed.contains(c) ? "-1" : answered.contains(c) ? "1" : null;
			if (st != null && ids.contains(c) && row.has("_id") && s(row, "mid").equals(mid)
					&& !st.equals(sentStatus.put(mid + "|" + s(row, "_id"), st))) {
				JsonObject o = obj("_id", row.get("_id"));
				o.addProperty("status", st);
				close.add(o);
			}
		}
		JsonObject o = obj("code", "0");
		o.add("data", data);
		o.add("close", close);
		return o;
	}

	/** The etouch XML: the city's days from the seed, dated from today; 404 for an unknown code. */
	private byte[] weather(String citykey) throws IOException {
		for (JsonObject w : list("Weather")) {
			if (s(w, "citykey").equals(citykey)) {
				StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><resp><city>" + s(w, "city") + "</city><forecast>");
				int i = 0;
				for (JsonElement e : w.getAsJsonArray("days")) {
					JsonArray d = e.getAsJsonArray();
					x.append("<weather><date>").append(new SimpleDateFormat("d日EEEE", Locale.CHINA).format(new Date(System.currentTimeMillis() + i++ * DAY)))
							.append("</date><high>高温 ").append(d.get(2).getAsString()).append("℃</high><low>低温 ").append(d.get(3).getAsString())
							.append("℃</low><day><type>").append(d.get(0).getAsString()).append("</type><fengxiang>").append(d.get(4).getAsString())
							.append("</fengxiang><fengli>").append(d.get(5).getAsString()).append("</fengli></day><night><type>").append(d.get(1).getAsString())
							.append("</type><fengxiang>").append(d.get(6).getAsString()).append("</fengxiang><fengli>").append(d.get(7).getAsString())
							.append("</fengli></night></weather>");
				}
				type = "text/xml; charset=utf-8";
				return x.append("</forecast></resp>").toString().getBytes("UTF-8");
			}
		}
		status = 404;
		return new byte[0];
	}

	/** stubs/data/files/<name>; a missing audio, video or package file is served as placeholder bytes. */
	private byte[] file(String name) throws IOException {
		File f = new File(DATA + "files/" + name);
		type = typeOf(name);
		if (f.isFile()) {
			return Files.readAllBytes(f.toPath());
		}
		if (type.startsWith("audio/") || type.startsWith("video/") || type.startsWith("application/vnd")) {
			return new byte[4096];
		}
		status = 404;
		return new byte[0];
	}

	private static String typeOf(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String[] types = { "png", "image/png", "jpg", "image/jpeg", "mp3", "audio/mpeg", "amr", "audio/amr", "mp4", "video/mp4", "apk",
				"application/vnd.android.package-archive" };
		for (int i = 0; i < types.length; i += 2) {
			if (types[i].equals(ext)) {
				return types[i + 1];
			}
		}
		return "application/octet-stream";
	}

	/** Keeps an uploaded file and returns the address it is served at. */
	private String upload(Part p) {
		String name = id() + (p.file.lastIndexOf('.') < 0 ? "" : p.file.substring(p.file.lastIndexOf('.')));
		uploads.put(name, p.data);
		return UPLOAD + name;
	}

	private JsonObject row(String consultid, String personid, String person, String dep, String content, long time, String direct) {
		JsonObject o = obj("remoteid", id());
		o.addProperty("consultid", consultid);
		o.addProperty("personid", personid);
		o.addProperty("personname", person);
		o.addProperty("personimage", person);
		o.addProperty("departmentname", dep);
		o.addProperty("content", content);
		o.addProperty("sendtime", String.valueOf(time));
		o.addProperty("restype", "0");
		o.addProperty("duration", "0");
		o.addProperty("direct", direct);
		return o;
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static <T> List<T> page(List<T> all, int index, int count) {
		int from = Math.min(all.size(), Math.max(0, (index - 1) * count));
		return all.subList(from, Math.min(all.size(), from + count));
	}

	private static JsonArray arr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}

	private static JsonObject obj(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static JsonObject obj(String key, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(key, value);
		return o;
	}

	private static JsonObject types(String types, String tips) {
		JsonObject o = obj("Types", types);
		if (tips != null) {
			o.addProperty("Tips", tips);
		}
		return o;
	}

	private static void def(JsonObject o, String key, String value) {
		if (!o.has(key)) {
			o.addProperty(key, value);
		}
	}

	private static String s(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static long day(JsonObject o) {
		return System.currentTimeMillis() + o.get("Day").getAsInt() * DAY;
	}

	private static String fmt(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	private String id() {
		return String.valueOf(++nextId);
	}

	private static int num(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
