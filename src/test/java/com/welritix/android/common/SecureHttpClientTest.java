/*
 * Runs SecureHttpClient against local servers from the JDK's com.sun.net.httpserver package. Each
 * test gets a fresh plain HTTP server in @Before, and the TLS test adds an HTTPS server keyed with
 * a newly generated self-signed certificate. One shared handler serves a fixed file, answers
 * /empty with 204 and records every request, so the tests can tell whether a request reached a
 * server at all. The TLS test shows that sslPost succeeds only when the certificate text given to
 * the client matches the server's.
 */
package com.welritix.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureHttpClientTest {
	/**
	 * The body served for every path except /empty, and the bytes whose MD5 a download must match.
	 */
	private static final byte[] FILE = "level data".getBytes();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One entry per request handled, as "METHOD body"; a GET adds its method and an empty body.
	 */
	private final List<String> posted = new ArrayList<String>();
	private HttpServer http;
	private HttpsServer https;

	/** Answers GET with the file and POST with 200, keeping the posted body; /empty answers 204. */
	private final HttpHandler handler = new HttpHandler() {
		@Override
		public void handle(HttpExchange exchange) throws java.io.IOException {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			// The whole request body is drained before any answer, for GET as well as POST.
			for (int b = in.read(); b != -1; b = in.read()) {
				body.write(b);
			}
			posted.add(exchange.getRequestMethod() + " " + body);
			if (exchange.getRequestURI().getPath().equals("/empty")) {
				// A length of -1 sends the status with no body, which the client must still report
				// as 204.
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, FILE.length);
			OutputStream out = exchange.getResponseBody();
			out.write(FILE);
			out.close();
		}
	};

	private KeyStore keyStore(String name) throws Exception {
		File file = new File(folder.getRoot(), name + ".p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", name, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "secret", "-keypass", "secret")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertEquals(0, keytool.waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(file), "secret".toCharArray());
		return store;
	}

	/**
	 * Turns the certificate stored under that alias into PEM text: its DER bytes as MIME Base64
	 * lines between the BEGIN and END markers. This is the form the client's first constructor
	 * argument takes in the TLS test.
	 */
	private static String pem(KeyStore store, String name) throws Exception {
		return "-----BEGIN CERTIFICATE-----\n"
				+ Base64.getMimeEncoder().encodeToString(store.getCertificate(name).getEncoded())
				+ "\n-----END CERTIFICATE-----\n";
	}

	@Before
	public void startServers() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress() when building
		// URLs.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", handler);
		http.start();
	}

	@After
	public void stopServers() {
		http.stop(0);
		// The HTTPS server exists only in the TLS test, hence the null check.
		if (https != null) {
			https.stop(0);
		}
	}

	private String url(HttpServer server, String scheme) {
		// Every URL uses /data, which the handler answers with FILE; /empty is made from it by
		// replacing the path.
		return scheme + "://127.0.0.1:" + server.getAddress().getPort() + "/data";
	}

	@Test
	public void plainRequests() throws Exception {
		// The client is given no certificate text, yet the plain-HTTP requests below reach the
		// server.
		SecureHttpClient client = new SecureHttpClient("", "127.0.0.1", 443);
		String url = url(http, "http");
		assertEquals(200, client.get(url));
		assertEquals("level data", client.getUrlAsString(url));
		File file = folder.newFile();
		// The returned hex MD5 must equal the digest of FILE, and the file must hold exactly
		// FILE's length.
		String md5 = client.getUrlToFile(url, file);
		assertEquals(Utils.bytesToHexString(MessageDigest.getInstance("MD5").digest(FILE)), md5);
		assertEquals(FILE.length, file.length());
		assertEquals(200, client.post(url, "score=3".getBytes()));
		assertEquals("POST score=3", posted.get(posted.size() - 1));
		// sslPost to a plain http URL gives 601, not the server's 200.
		assertEquals(601, client.sslPost(url, "score=3".getBytes()));

		String empty = url.replace("/data", "/empty");
		assertEquals("a bodiless answer keeps its status", 204, client.get(empty));
		assertEquals(204, client.post(empty, "score=4".getBytes()));
		// The constructor's host cannot resolve, since .invalid names never do, yet the post still
		// reaches the server named in the URL.
		assertEquals("an unresolved host falls back to the URL's",
				200, new SecureHttpClient("", "unresolved.invalid", 443).post(url, "score=5".getBytes()));
	}

	@Test
	public void sslPostTrustsOnlyThePinnedCertificate() throws Exception {
		// Two independent key pairs: the server presents only the pinned one, and the other stands
		// for a certificate the client must refuse.
		KeyStore pinned = keyStore("pinned");
		KeyStore other = keyStore("other");
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(pinned, "secret".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Null trust managers and random source take the JSSE defaults; the server asks for no
		// client certificate.
		ssl.init(keys.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.start();
		String url = url(https, "https");

		int port = https.getAddress().getPort();
		// The client is pinned to the server's own certificate, so the post gets through with 200.
		assertEquals(200, new SecureHttpClient(pem(pinned, "pinned"), "127.0.0.1", port).sslPost(url, "gems=5".getBytes()));
		assertEquals("POST gems=5", posted.get(posted.size() - 1));
		// With a different certificate pinned, the post must fail.
		assertNotEquals(200, new SecureHttpClient(pem(other, "other"), "127.0.0.1", port).sslPost(url, "gems=6".getBytes()));
		// Still one entry, the gems=5 POST, so the refused request never reached the handler.
		assertEquals(1, posted.size());
	}
}
