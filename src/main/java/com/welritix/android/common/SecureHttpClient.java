/*
 * Sends HTTP requests through an Apache DefaultHttpClient whose https scheme, registered on the
 * given port, trusts a server only if its chain contains or leads up to one pinned certificate.
 * The constructor resolves the host to an IP unless NetworkProfile reports a proxy. post and the
 * getUrl methods then send to that IP, while a request interceptor keeps Host set to the
 * configured name. No request method throws: get and post return the status code or 600, sslPost
 * returns 601 for non-https URLs, and the string and file getters return null.
 */
package com.welritix.android.common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class SecureHttpClient {
	private static final int READ_TIMEOUT = 60000;
	private static final int CONNECT_TIMEOUT = 60000;
	/**
	 * Read the certificate from a string.
	 * 
	 * @param certificateString
	 *            a string containing the certificate.
	 * @return the certificate, or null if it cannot be parsed.
	 */
	private static X509Certificate readCert(String certificateString) {
		CertificateFactory cf;
		X509Certificate cert = null;
		// The string is encoded with the platform charset before parsing; if parsing fails null is
		// returned, and MyTrustManager then rejects every server chain.
		ByteArrayInputStream caInput = new ByteArrayInputStream(
				certificateString.getBytes());
		try {
			cf = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate) cf.generateCertificate(caInput);
		} catch (Exception e) {
		}

		return cert;
	}
	final int sslPort;
	/**
	 * Stays null if construction throws; each request method then catches the resulting exception
	 * and returns its failure value.
	 */
	HttpClient client;
	final String host;
	/**
	 * Address put in place of the host in request URLs; a successful lookup in the constructor
	 * replaces a caller-given value, a failed one keeps it.
	 */
	String staticIp;

	public SecureHttpClient(String certificateString, String host, int sslPort) {
		this(readCert(certificateString), host, null, sslPort);
	}
	public SecureHttpClient(String certificateString, String host,
			String staticIp, int sslPort) {
		this(readCert(certificateString), host, staticIp, sslPort);
	}
	public SecureHttpClient(X509Certificate cert, String host, String staticIp,
			int sslPort) {
		this.host = host;
		this.sslPort = sslPort;
		this.staticIp = staticIp;

		try {
			SSLSocketFactory tlsFactory = new MySSLSocketFactory(cert);
			tlsFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			Scheme tlsScheme = new Scheme("https", tlsFactory, sslPort);
			client = prepareHttpClient(host);

			client.getConnectionManager().getSchemeRegistry()
					.register(tlsScheme);
			if (!NetworkProfile.hasNetworkProxy()) {
				resolveDNS(this.host);
			}
		} catch (Throwable ignored) {
		}
	}

	private HttpClient prepareHttpClient(final String host) {
		HttpParams params = new BasicHttpParams();
		// 60 s connect and read timeouts, TCP_NODELAY and HTTP/1.1.
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpProtocolParams.setVersion(params,
				new ProtocolVersion("HTTP", 1, 1));

		DefaultHttpClient dHttpClient = new DefaultHttpClient(params);
		dHttpClient.addRequestInterceptor(new HttpRequestInterceptor() {

			@Override
			public void process(HttpRequest request, HttpContext context)
					throws HttpException, IOException {

				// Removes every header except Content-Length, so body framing survives, then sets
				// Host to the configured name because the request URI may hold the resolved IP.
				// getAllHeaders returns an array, so removing inside the loop does not disturb it.
				Header[] headers = request.getAllHeaders();
				for (Header h : headers) {
					if (!"Content-Length".equalsIgnoreCase(h.getName())) {
						request.removeHeader(h);
					}
				}
				request.setHeader("Host", host);
			}
		});
		return dHttpClient;

	}

	/**
	 * Sends the URL as given, without IP substitution; 600 lies outside the HTTP status range and
	 * marks a local failure such as a timeout.
	 */
	public int get(String url) {
		HttpGet req = new HttpGet(url);
		int code = 600;
		try {
			HttpResponse rsp = getHttpClient().execute(req);
			// The body is released first; the status line is still read from the response
			// afterwards.
			consume(rsp);
			code = rsp.getStatusLine().getStatusCode();
		} catch (Throwable ignored) {
		}

		return code;
	}

	public HttpClient getHttpClient() {
		return client;
	}

	/**
	 * Get the contents of a URL as a string. null if it fails.
	 * 
	 * @param urlString
	 * @return null if it fails.
	 */
	public final String getUrlAsString(String urlString) {
		HttpGet req;
		try {
			req = new HttpGet(replaceHostWithIP(urlString));
			HttpResponse rsp = getHttpClient().execute(req);
			try {
				if (rsp.getStatusLine().getStatusCode() == 200) {
					// Decoded with the platform default charset; any status other than 200 returns
					// null.
					InputStreamReader isr = new InputStreamReader(rsp
							.getEntity().getContent());
					StringBuilder sb = new StringBuilder();
					char[] buff = new char[64];
					int readLength = 0;
					while ((readLength = isr.read(buff)) != -1) {
						sb.append(buff, 0, readLength);
					}
					return sb.toString();
				}
			} finally {
				consume(rsp);
			}

		} catch (Throwable ignored) {
		}
		return null;
	}

	public final String getUrlToFile(String urlString, File file) {
		String md5 = null;

		HttpGet req;
		try {
			req = new HttpGet(replaceHostWithIP(urlString));
			HttpResponse rsp = getHttpClient().execute(req);
			try {
				if (rsp.getStatusLine().getStatusCode() == 200) {
					InputStream is = rsp.getEntity().getContent();
					// The file is opened only on a 200 answer; each chunk goes both to the file
					// and into the MD5 digest, and the hex digest is returned so callers can check
					// the download. A failure mid-stream returns null and may leave a partly
					// written file.
					FileOutputStream fos = new FileOutputStream(file);
					MessageDigest md = MessageDigest.getInstance("MD5");
					try {
						byte[] buff = new byte[4096];
						int readLength = 0;
						while ((readLength = is.read(buff)) != -1) {
							fos.write(buff, 0, readLength);
							md.update(buff, 0, readLength);
						}
					} finally {
						fos.close();
					}
					md5 = Utils.bytesToHexString(md.digest());
				}
			} finally {
				consume(rsp);
			}
		} catch (Throwable ignored) {
			md5 = null;
		}
		return md5;
	}


	public int post(String url) {
		return post(url, null);
	}

	public int post(String url, byte[] body) {
		
		int code = 600;
		try {
			HttpPost req = new HttpPost(replaceHostWithIP(url));
			// A null or empty body sends a POST without an entity.
			if (body != null && body.length > 0) {
				req.setEntity(new ByteArrayEntity(body));
			}
			HttpResponse rsp = getHttpClient().execute(req);
			consume(rsp);
			code = rsp.getStatusLine().getStatusCode();
		} catch (Throwable ignored) {
		}

		return code;
	}

	// Releases the answer's body; an answer such as 204 has none
	private static void consume(HttpResponse rsp) throws IOException {
		if (rsp.getEntity() != null) {
			rsp.getEntity().consumeContent();
		}
	}

	protected URI replaceHostWithIP(String url) throws MalformedURLException,
			URISyntaxException {
		URL u = new URL(url);
		// Without a resolved address (no DNS at construction), the URL's own host is used
		if (NetworkProfile.hasNetworkProxy() || staticIp == null) {
			return u.toURI();
		}

		return new URL(u.getProtocol(), staticIp, u.getPort(), u.getFile())
				.toURI();
	}

	protected void resolveDNS(String host) {
		try {
			InetAddress address = InetAddress.getByName(host);
			staticIp = address.getHostAddress();
		} catch (Throwable ignored) {
		}
	}


	public int sslPost(String url) {
		return sslPost(url, null);
	}

	public int sslPost(String url, byte[] body) {
		try {
			URL u = new URL(url);
			// Only https URLs are posted; another scheme or a malformed URL returns 601 without a
			// network call.
			if ("https".equalsIgnoreCase(u.getProtocol())) {
				return post(url, body);
			}
		} catch (Throwable ignored) {
		}
		return 601;
	}

	static class MySSLSocketFactory extends SSLSocketFactory {
		/**
		 * This initializer runs before the constructor body, so a missing TLS implementation
		 * surfaces as the declared NoSuchAlgorithmException.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		MySSLSocketFactory(X509Certificate cert)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			// The base factory gets no key store, but both createSocket overrides use sslContext,
			// so MyTrustManager decides each handshake.
			super((KeyStore) null);
			TrustManager tm = new MyTrustManager(cert);
			sslContext.init(null, new TrustManager[] { tm }, null);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}
	}

	static class MyTrustManager implements X509TrustManager {
		X509Certificate cert;

		MyTrustManager(X509Certificate cert) {
			this.cert = cert;
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// An empty chain or a null pinned certificate, as after a failed readCert, rejects the
			// server.
			if (chain == null || chain.length == 0 || cert == null) {
				throw new CertificateException("no trusted cert");
			}
			// Walks up from the leaf. Meeting the pinned certificate accepts at once; each
			// certificate above the leaf reached before that must be a CA; each must be signed by
			// the next one, and the last by the pinned key. Example: chain [leaf, intermediate]
			// with the root pinned verifies the leaf against the intermediate, then checks that
			// the intermediate is a CA signed by the root and accepts. Pinning the intermediate
			// instead returns at i = 1.
			for (int i = 0; i < chain.length; i++) {
				X509Certificate c = chain[i];
				if (c.equals(cert)) {
					return;
				}
				if (i > 0 && c.getBasicConstraints() < 0) {
					throw new CertificateException("no trusted cert");
				}
				PublicKey issuerKey = (i + 1 < chain.length) ? chain[i + 1]
						.getPublicKey() : cert.getPublicKey();
				verifySignedBy(c, issuerKey);
			}
			// the last certificate of the chain is signed by the pinned one
		}

		/**
		 * Any signature, key or provider error becomes CertificateException so the handshake
		 * fails.
		 */
		private static void verifySignedBy(X509Certificate c, PublicKey key)
				throws CertificateException {
			try {
				c.verify(key);
			} catch (GeneralSecurityException e) {
				throw new CertificateException("no trusted cert");
			}
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}
}
