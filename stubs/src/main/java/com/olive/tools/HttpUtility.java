// Stand-in for the olive tools library: HTTP on HttpURLConnection (so the http.proxyHost/http.proxyPort setting applies).
package com.olive.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.olive.tools.entity.FormFile;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpUtility {
	private static final String BOUNDARY = "----OliveFormBoundary7d93b2a1c";

	/** True when a network connection is up. */
	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
		}
		return conn;
	}

	/** The reply body, gzip-decoded when the server says so. */
	private static InputStream body(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		return in;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtility.copy(body(conn), out);
		conn.disconnect();
		return out.toString("UTF-8");
	}

	/** POSTs the url-encoded form and returns the reply body. */
	public static String httpPostString(String url, Map<String, String> headers, List<NameValuePair> form,
			String charset) throws IOException {
		HttpURLConnection conn = open(url, headers);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
		OutputStream out = conn.getOutputStream();
		if (form != null) {
			out.write(URLEncodedUtils.format(form, charset).getBytes(charset));
		}
		out.close();
		return read(conn);
	}

	public static String httpGetString(String url) throws IOException {
		return httpGetString(url, null);
	}

	public static String httpGetString(String url, Map<String, String> headers) throws IOException {
		return read(open(url, headers));
	}

	/** GETs the url; the caller reads and closes the stream. */
	public static InputStream httpGetInputStream(String url, Map<String, String> headers) throws IOException {
		return body(open(url, headers));
	}

	private static void part(ByteArrayOutputStream body, String name, String fileName, String type)
			throws IOException {
		String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"";
		if (fileName != null) {
			head += "; filename=\"" + fileName + "\"\r\nContent-Type: " + type;
		}
		body.write((head + "\r\n\r\n").getBytes("UTF-8"));
	}

	/** The text fields as multipart parts; fields without a value are left out. */
	private static ByteArrayOutputStream fields(Map<String, String> fields) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (e.getValue() != null) {
				part(body, e.getKey(), null, null);
				body.write((e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		return body;
	}

	private static HttpURLConnection send(String url, ByteArrayOutputStream body) throws IOException {
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		HttpURLConnection conn = open(url, null);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		body.writeTo(out);
		out.close();
		return conn;
	}

	/** Multipart POST of the fields and files (files may be null); returns the reply body. */
	public static String postForm(String url, Map<String, String> fields, Map<String, File> files)
			throws IOException {
		ByteArrayOutputStream body = fields(fields);
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				part(body, e.getKey(), e.getValue().getName(), "application/octet-stream");
				FileUtility.copy(new FileInputStream(e.getValue()), body);
				body.write("\r\n".getBytes("UTF-8"));
			}
		}
		return read(send(url, body));
	}

	/** Multipart POST of the fields and files; true on an HTTP 2xx reply. */
	public static boolean post(String url, Map<String, String> fields, FormFile[] files) throws IOException {
		ByteArrayOutputStream body = fields(fields);
		for (FormFile file : files) {
			part(body, file.getParameterName(), file.getFileName(), file.getContentType());
			body.write(file.getData());
			body.write("\r\n".getBytes("UTF-8"));
		}
		HttpURLConnection conn = send(url, body);
		int code = conn.getResponseCode();
		conn.disconnect();
		return code / 100 == 2;
	}
}
