/*
 * Tests AppPreferences' HTTP helper against a local HttpServer that echoes each request back.
 * backendUrl swaps scheme, host and port for the backend.url property and keeps the path and
 * query. getPostDataString posts the JSON and returns the answer body, or "" when the server
 * answers with an error or cannot be reached. The property is saved before each test and restored
 * after it.
 */
package prefs;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTTP helper: backend.url swap, JSON body, and "" on any failure. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

	private HttpServer server;
	/**
	 * The backend.url value from before the test, or null if it was unset; stopServer puts it back
	 * so other tests in the same JVM see their own setting.
	 */
	private String saved;

	@Before
	public void startServer() throws Exception {
		saved = System.getProperty("backend.url");
		// Port 0 lets the system pick a free port; the tests read the port back from the server's
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers with the method, path+query and body it received; /fail answers 500.
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + body;
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// The /fail path answers 500 so that the error branch can be tested; every other path
			// answers 200.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
		if (saved == null) {
			System.clearProperty("backend.url");
		} else {
			System.setProperty("backend.url", saved);
		}
	}

	@Test
	public void postsJsonToTheBackendUrlKeepingPathAndQuery() throws Exception {
		// Points the backend at the echo server. The request URL below names another host, so the
		// echo proves that only the host was swapped.
		System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
		JSONObject json = new JSONObject().put("userPseudonym", "Jörg");

		String answer = AppPreferences.getPostDataString("https://www.service.example/backend/app/cuma/login.php?x=1", json);

		assertEquals("POST /backend/app/cuma/login.php?x=1 application/json; charset=UTF-8 {\"userPseudonym\":\"Jörg\"}", answer);

		// Unset, URLs stay as named.
		System.clearProperty("backend.url");
		assertEquals("https://www.service.example/a/b.php?c=d", AppPreferences.backendUrl("https://www.service.example/a/b.php?c=d"));
	}

	@Test
	public void failuresGiveAnEmptyString() throws Exception {
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("backend.url", base);
		// A 500 answer gives "".
		assertEquals("", AppPreferences.getPostDataString("https://www.service.example/fail", new JSONObject()));

		// With the server stopped, the connection fails, and that too gives "".
		server.stop(0);
		assertEquals("", AppPreferences.getPostDataString("https://www.service.example/backend/x.php", new JSONObject()));
	}
}
