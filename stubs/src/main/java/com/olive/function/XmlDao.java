// Stand-in for the olive function library: SAX handler turning the weather XML into {"weathers":[day,...]}.
package com.olive.function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Expected XML (WeatherApi?citykey=...), one weather element per day, today first:
 * <pre>
 * &lt;resp&gt;&lt;city&gt;..&lt;/city&gt;&lt;forecast&gt;
 *  &lt;weather&gt;&lt;date&gt;18日星期三&lt;/date&gt;&lt;high&gt;高温 25℃&lt;/high&gt;&lt;low&gt;低温 18℃&lt;/low&gt;
 *   &lt;day&gt;&lt;type&gt;晴&lt;/type&gt;&lt;fengxiang&gt;东风&lt;/fengxiang&gt;&lt;fengli&gt;3级&lt;/fengli&gt;&lt;/day&gt;
 *   &lt;night&gt;&lt;type&gt;多云&lt;/type&gt;&lt;fengxiang&gt;..&lt;/fengxiang&gt;&lt;fengli&gt;..&lt;/fengli&gt;&lt;/night&gt;
 *  &lt;/weather&gt;...
 * &lt;/forecast&gt;&lt;/resp&gt;
 * </pre>
 * Day keys: date, high, low (texts as given), daytype = day/type, nighttype = night/type,
 * dayfx = day/fengxiang, nightfl = night/fengli. Other elements are skipped.
 */
public class XmlDao extends DefaultHandler {
	private JSONArray weathers = new JSONArray();
	private JSONObject day;
	private String part = "";
	private StringBuilder text = new StringBuilder();

	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("weathers", weathers);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equals("weather")) {
			day = new JSONObject();
		} else if (qName.equals("day") || qName.equals("night")) {
			part = qName;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (day == null) {
			return;
		}
		String key = null;
		if (qName.equals("weather")) {
			weathers.put(day);
			day = null;
		} else if (qName.equals("day") || qName.equals("night")) {
			part = "";
		} else if (part.length() == 0) {
			if (qName.equals("date") || qName.equals("high") || qName.equals("low")) {
				key = qName;
			}
		} else if (qName.equals("type")) {
			key = part + "type";
		} else if (qName.equals("fengxiang") && part.equals("day")) {
			key = "dayfx";
		} else if (qName.equals("fengli") && part.equals("night")) {
			key = "nightfl";
		}
		if (key != null) {
			try {
				day.put(key, text.toString().trim());
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
