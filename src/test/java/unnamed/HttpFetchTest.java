/*
 * Tests fetching URLs with Fetcher.startDownload and an HttpFetcher against JDK HttpServer and
 * HttpsServer instances bound to a free port on localhost, and checks the header map that
 * RequestHeaders builds. Each test keeps its server in the server field, so url() can read its
 * port and tearDown can stop it. The TLS tests write a self-signed certificate into a trust store
 * and point the JVM-wide trust store properties at it. tearDown puts back the values those
 * properties had and clears SocketFactoryHolder.instance, so each test starts with the holder
 * unset. The finished helper waits until a download is done and reads its bytes, which are null
 * for every failure case tested here.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIMatcher;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.StandardConstants;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

/**
 * URL fetches: HttpFetcher on Fetcher's thread, plain HTTP and HTTPS through the BouncyCastle
 * socket (SocketFactoryHolder, HostNameTlsClient and its server_name extension), against servers on
 * localhost; and the request headers (RequestHeaders).
 */
class HttpFetchTest {

	/**
	 * The payload every handler sends; successful downloads must equal it byte for byte, trailing
	 * newline included.
	 */
	static final byte[] BODY = "the body\n".getBytes();

	/**
	 * JUnit makes a fresh directory for each test; startTls writes trust.jks into it.
	 */
	@TempDir
	Path dir;

	/**
	 * The one server the current test started; serverCertificateMustBeTrustedAndNameTheHost stops
	 * it and replaces it with a second.
	 */
	HttpServer server;

	/**
	 * Holds the trust store properties as they were before startTls changed them. Only names that
	 * had a value are stored, so tearDown can tell a property to restore from one to clear.
	 */
	final Properties saved = new Properties();

	@AfterEach
	void tearDown() {
		// Null when a test starts no server, as in the header test.
		if (this.server != null) {
			this.server.stop(0);
		}

		// System properties are JVM-wide, so a trust store left pointing at this test's temp file
		// would reach later tests.
		for (String name : new String[] { "javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword" }) {
			if (this.saved.containsKey(name)) {
				System.setProperty(name, this.saved.getProperty(name));
			} else {
				System.clearProperty(name);
			}
		}

		SocketFactoryHolder.instance = null;
	}

	@Test
	void urlIsFetchedOverHttp() throws Exception {
		// Port 0 asks the system for a free port, and a backlog of 0 takes the system default;
		// url() later reads the real port from the server.
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		this.server.createContext("/x", exchange -> reply(exchange, 200, BODY));
		this.server.start();

		// The fetch runs on Fetcher's thread, so the result is read through finished(), which
		// waits for it.
		Download download = Fetcher.startDownload(new HttpFetcher(false, 5000), this.url("http", "/x"), 0);

		assertArrayEquals(BODY, finished(download));
	}

	@Test
	void failedFetchesGiveNoBytes() throws Exception {
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		this.server.createContext("/gone", exchange -> reply(exchange, 404, BODY));
		this.server.start();
		int closedPort;
		// Binding and then closing a ServerSocket yields a port that nothing should be listening
		// on, so connections to it fail.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
			closedPort = socket.getLocalPort();
		}

		HttpFetcher fetcher = new HttpFetcher(false, 5000);
		// A 404 still carries BODY, but the download gives null rather than the error page's
		// bytes.
		assertNull(finished(Fetcher.startDownload(fetcher, this.url("http", "/gone"), 0)));
		// An ftp URL also ends in null instead of throwing from startDownload.
		assertNull(finished(Fetcher.startDownload(fetcher, new URL("ftp://localhost:" + closedPort + "/x"), 0)));
		// A refused connection ends the same way.
		assertNull(finished(Fetcher.startDownload(fetcher, new URL("http://localhost:" + closedPort + "/x"), 0)));
	}

	@Test
	void urlIsFetchedOverTlsWithTheServerName() throws Exception {
		// A copy-on-write list, because the SNI matcher adds to it on the server's threads while
		// the test thread reads it.
		List<String> names = new CopyOnWriteArrayList<>();
		this.startTls(names, true, "localhost");

		Download download = Fetcher.startDownload(new HttpFetcher(false, 5000), this.url("https", "/x"), 0);

		assertArrayEquals(BODY, finished(download));
		// The name reached the server only if the client sent the server_name extension; the
		// list's text is the failure message.
		assertTrue(names.contains("localhost"), names.toString());
	}

	@Test
	void serverCertificateMustBeTrustedAndNameTheHost() throws Exception {
		List<String> names = new CopyOnWriteArrayList<>();
		// One fetcher serves both failing cases, so nothing from the first attempt makes the
		// second pass.
		HttpFetcher fetcher = new HttpFetcher(false, 5000);
		// Untrusted: the trust store properties are not set, so the self-signed certificate is in
		// no trust store and the handshake fails.
		this.startTls(names, false, "localhost");
		assertNull(finished(Fetcher.startDownload(fetcher, this.url("https", "/x"), 0)));

		this.server.stop(0);
		// Now the certificate is trusted but names otherhost, so a fetch of localhost fails the
		// host name check.
		this.startTls(names, true, "otherhost");
		assertNull(finished(Fetcher.startDownload(fetcher, this.url("https", "/x"), 0)));
	}

	@Test
	void headersCarryTheTokenAndTheWeightedAcceptList() {
		RequestHeaders headers = new RequestHeaders();
		headers.setBearerToken("abc", 0);
		// addWeight gives no q value, so application/json is listed without one and comes first.
		headers.addWeight(new Codec2("application/json"));
		headers.putWeight(new Codec2("text/plain"), 0.333F, 0);
		headers.putWeight(new Codec2("text/html"), -0.5F, 0);
		headers.putWeight(new Codec2("image/png"), 0.5F, 0);

		// Entries are ordered by weight, highest first: json (no weight), png 0.5, text/plain
		// 0.333 written as 0.33, and text/html, whose weight of -0.5 is written as 0.
		assertEquals(Map.of("Authorization", "Bearer abc", "Accept", "application/json,image/png;q=0.5,text/plain;q=0.33,text/html;q=0"), headers.getHeaderMap());

		// Authorization holds a single value, so the Basic token replaces the Bearer one.
		headers.setTokenA("dXNlcjpwdw==");
		headers.removeHeader("Accept", 0);
		assertEquals(Map.of("Authorization", "Basic dXNlcjpwdw=="), headers.getHeaderMap());
	}

	/**
	 * Starts an HTTPS server on localhost with a new self-signed certificate for certifiedName that
	 * records the server names the clients send; with trusted, the certificate is made the trust
	 * store for this test.
	 */
	void startTls(List<String> names, boolean trusted, String certifiedName) throws Exception {
		// A 256-bit EC key keeps generation fast and suits the SHA256withECDSA signature below.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		KeyPair pair = generator.generateKeyPair();
		X509V3CertificateGenerator certificates = new X509V3CertificateGenerator();
		X500Principal subject = new X500Principal("CN=" + certifiedName);
		// nanoTime gives each certificate made in one run its own serial number.
		certificates.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		certificates.setIssuerDN(subject);
		certificates.setSubjectDN(subject);
		// Valid from an hour ago until a day from now, so the certificate is already in force when
		// the handshake runs.
		certificates.setNotBefore(new Date(System.currentTimeMillis() - 3600000L));
		certificates.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		certificates.setPublicKey(pair.getPublic());
		certificates.setSignatureAlgorithm("SHA256withECDSA");
		// Host name checks compare the host against this subject alternative DNS name; the
		// extension is marked non-critical.
		certificates.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, certifiedName)));
		X509Certificate certificate = certificates.generate(pair.getPrivate());

		KeyStore keys = KeyStore.getInstance("JKS");
		// Loading with a null stream makes an empty in-memory key store.
		keys.load(null, null);
		keys.setKeyEntry("server", pair.getPrivate(), "pw".toCharArray(), new Certificate[] { certificate });
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// This password must match the one the key entry was stored with, or the key manager
		// cannot read the private key.
		managers.init(keys, "pw".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// Null trust managers and random source take the defaults; the server checks no client
		// certificate.
		context.init(managers.getKeyManagers(), null, null);

		if (trusted) {
			// The JVM's default TLS context is made first, so that it keeps the platform's roots.
			SSLContext.getDefault();
			KeyStore trust = KeyStore.getInstance("JKS");
			trust.load(null, null);
			// Only the certificate goes into the trust store; the private key stays in the
			// server's key store.
			trust.setCertificateEntry("server", certificate);
			Path file = this.dir.resolve("trust.jks");
			try (OutputStream out = new FileOutputStream(file.toFile())) {
				trust.store(out, "pw".toCharArray());
			}

			// Property values are saved before being overwritten, so tearDown can restore them.
			for (String name : new String[] { "javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword" }) {
				if (System.getProperty(name) != null) {
					this.saved.setProperty(name, System.getProperty(name));
				}
			}

			// These JVM-wide properties name the file as the trust store for TLS contexts built
			// after this point.
			System.setProperty("javax.net.ssl.trustStore", file.toString());
			System.setProperty("javax.net.ssl.trustStoreType", "JKS");
			System.setProperty("javax.net.ssl.trustStorePassword", "pw");
		}

		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context) {
			@Override
			public void configure(HttpsParameters params) {
				// configure runs for each new connection, and each time it starts from the
				// context's default parameters.
				SSLParameters parameters = context.getDefaultSSLParameters();
				// The matcher records every host name the client sends and accepts it by returning
				// true, so recording names can never fail a handshake.
				parameters.setSNIMatchers(List.of(new SNIMatcher(StandardConstants.SNI_HOST_NAME) {
					@Override
					public boolean matches(SNIServerName name) {
						// The cast holds because the matcher is registered only for the
						// SNI_HOST_NAME type.
						names.add(((SNIHostName) name).getAsciiName());
						return true;
					}
				}));
				params.setSSLParameters(parameters);
			}
		});
		https.createContext("/x", exchange -> reply(exchange, 200, BODY));
		https.start();
		// Stored only once it has started, so url() and tearDown use this server.
		this.server = https;
	}

	URL url(String protocol, String path) throws IOException {
		return new URL(protocol + "://localhost:" + this.server.getAddress().getPort() + path);
	}

	/**
	 * Waits for the download to finish and gives its bytes (null after a failure).
	 */
	static byte[] finished(Download download) throws InterruptedException {
		// waitFor polls until the download reports it is done; without this wait readBytes could
		// run before the fetch ends.
		DiskCacheTest.waitFor(() -> download.isDone((byte) 1));
		return Download.readBytes(download, (byte) 0);
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		// The fixed length must be sent before the body is written; closing the stream ends the
		// exchange.
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
