/*
 * Gives every caller the same EncryptedPreferences through three equal getters, and carries out
 * the backend's HTTP exchange. A JSON body is POSTed to the url, which backendUrl may redirect,
 * and the answer comes back as text. Exceptions are caught inside getPostDataString and turn into
 * an empty string, so callers must treat "" as a failed request.
 */
package prefs;

import android.content.SharedPreferences;

import app.support.EncryptedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Holds the app's EncryptedPreferences (set by CUApplication) and the HTTP helper every backend
 * request goes through.
 */
public class AppPreferences {

	/**
	 * The getters return it as SharedPreferences; it is null until it is set.
	 */
	public static EncryptedPreferences instance;

	public static SharedPreferences getPrefs() {
		return instance;
	}

	public static SharedPreferences getPreferences() {
		return instance;
	}

	public static SharedPreferences preferences() {
		return instance;
	}

	/**
	 * POSTs the JSON object as the UTF-8 body to url and returns the response text; an empty
	 * string when the request fails or the answer is not 2xx.
	 */
	public static String getPostDataString(String url, JSONObject body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(backendUrl(url)).openConnection();
			// Waits at most 15 s to connect and 30 s for each read, so an unresponsive server ends
			// in the empty-string result.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.setDoOutput(true);
			// String.valueOf sends the text "null" for a null body.
			byte[] data = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			int code = connection.getResponseCode();
			// Checked before reading: a non-2xx code gives "", and the error body is never read.
			if (code < 200 || code > 299) {
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				response.write(buffer, 0, n);
			}
			in.close();
			return new String(response.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * With the system property backend.url set (e.g. http://127.0.0.1:8089), the scheme, host and
	 * port of url are swapped for it; path and query stay. Unset, url stays as it is.
	 */
	public static String backendUrl(String url) throws Exception {
		String backend = System.getProperty("backend.url");
		if (backend == null || backend.isEmpty()) {
			return url;
		}
		URL target = new URL(url);
		URL base = new URL(backend);
		// getFile keeps the path and query; a backend URL without a port gives -1, which URL
		// treats as the scheme's default port.
		return new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile()).toString();
	}
}
