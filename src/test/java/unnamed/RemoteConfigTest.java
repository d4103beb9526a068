/*
 * Drives RemoteConfig against a local HttpServer. setUp binds the server to a free port and serves
 * fixed entry bodies, and each test adds its own JSON documents with serve. A test then calls
 * setSourceUrl and runs update through tickUntil until getState reaches the state it expects. The
 * tests expect state 2 for a loaded config, 4 for a rejected or unreachable URL, 6 for a document
 * without a version, 7 when the named config is absent and 5 when entries bring no bytes. tearDown
 * stops the server and clears ConfigParser.instance, so parsed configs do not carry over.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * A remote config: RemoteConfig fetches a JSON document from a server on localhost through an
 * HttpFetcher and, per tick (update), builds its config and waits for the entries' downloads. The
 * documents follow the ConfigParser (version 2: {"version":2,"configs":{fileName:{...}}}) and
 * ConfigData (a config object's fields) javadocs.
 */
class RemoteConfigTest {

	HttpServer server;

	HttpFetcher fetcher;

	String base;

	@BeforeEach
	void setUp() throws Exception {
		// Port 0 lets the system choose a free port; base is then built from the port actually
		// bound.
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		// /entry answers with three bytes and /empty with none; no context matches /gone, so the
		// server answers it with 404.
		this.server.createContext("/entry", exchange -> HttpFetchTest.reply(exchange, 200, new byte[] { 1, 2, 3 }));
		this.server.createContext("/empty", exchange -> HttpFetchTest.reply(exchange, 200, new byte[0]));
		this.server.start();
		this.base = "http://localhost:" + this.server.getAddress().getPort();
		this.fetcher = new HttpFetcher(false, 5000);
	}

	@AfterEach
	void tearDown() {
		this.server.stop(0);
		ConfigParser.instance.clear();
	}

	@Test
	void configAndItsEntriesAreLoaded() throws Exception {
		this.serve("/config.json", "{\"version\":2,\"configs\":{\"main\":{\"title\":\"Main\",\"ints\":{\"width\":640},"
			+ "\"bounds\":[0.25,0.5],\"downloads\":[\"" + this.base + "/entry\"]}}}");
		RemoteConfig config = new RemoteConfig();

		// Returns true as soon as the URL is accepted; the fetch and the build happen later,
		// across update calls.
		assertTrue(config.setSourceUrl(this.base + "/config.json", "main", this.fetcher));
		// State 2 comes only after both the document and its single download have arrived.
		this.tickUntil(config, 2);

		assertEquals("Main", config.getTitle());
		assertEquals(640, config.getIntParam("width", -378589353));
		assertArrayEquals(new float[] { 0.25F, 0.5F }, config.getFloatValues());
	}

	@Test
	void unreachableOrUnusableDocumentsEndInTheirFailureStates() throws Exception {
		this.serve("/noversion.json", "{\"configs\":{}}");
		this.serve("/other.json", "{\"version\":2,\"configs\":{\"other\":{}}}");
		RemoteConfig config = new RemoteConfig();

		// A string that is not a URL is rejected at once: state 4 is set without any update.
		assertFalse(config.setSourceUrl("no url", "main", this.fetcher));
		assertEquals(4, config.getState());

		// No context serves this path, so the fetch gets a 404, which also ends in state 4.
		config.setSourceUrl(this.base + "/missing.json", "main", this.fetcher);
		this.tickUntil(config, 4);

		config.setSourceUrl(this.base + "/noversion.json", "main", this.fetcher);
		this.tickUntil(config, 6);

		config.setSourceUrl(this.base + "/other.json", "main", this.fetcher);
		this.tickUntil(config, 7);
		// The document parses, but no config is kept because it has no entry named "main".
		assertNull(config.config);
	}

	@Test
	void entriesThatBringNoBytesEndInTheirOwnState() throws Exception {
		this.serve("/config.json", "{\"version\":2,\"configs\":{\"main\":{\"downloads\":[\"" + this.base + "/empty\",\"" + this.base
			+ "/gone\"]}}}");
		RemoteConfig config = new RemoteConfig();

		config.setSourceUrl(this.base + "/config.json", "main", this.fetcher);
		// One download has an empty body and the other gets a 404; both lead to state 5, and the
		// two entries stay listed.
		this.tickUntil(config, 5);

		assertEquals(2, config.config.entries.size());
	}

	@Test
	void inlineDocumentUpdatesTheLoadedConfig() throws Exception {
		this.serve("/config.json", "{\"version\":2,\"configs\":{\"main\":{\"title\":\"Main\"}}}");
		RemoteConfig config = new RemoteConfig();
		config.setSourceUrl(this.base + "/config.json", "main", this.fetcher);
		this.tickUntil(config, 2);

		// A version 1 document is a single config object without the configs map; loading it
		// replaces the title and adds the string and the items while the state stays 2.
		assertTrue(config.loadData("{\"version\":1,\"title\":\"Renamed\",\"strings\":{\"mode\":\"fast\"},\"items\":[\"a\",\"b\"]}",
			this.fetcher, (byte) 8));

		assertEquals(2, config.getState());
		assertEquals("Renamed", config.getTitle());
		assertEquals("fast", config.getStringParam("mode", (short) 170));
		assertEquals(List.of("a", "b"), config.getItems((short) 0));
	}

	/**
	 * The body is encoded once and the same bytes are served for every request to the path.
	 */
	void serve(String path, String document) {
		byte[] bytes = document.getBytes(StandardCharsets.UTF_8);
		this.server.createContext(path, exchange -> HttpFetchTest.reply(exchange, 200, bytes));
	}

	/**
	 * Runs the per-tick update until the config reaches state.
	 */
	void tickUntil(RemoteConfig config, int state) throws InterruptedException {
		// Each check runs one update, so the same loop both advances the config and tests its
		// state until waitFor sees true.
		DiskCacheTest.waitFor(() -> {
			config.update(this.fetcher, 0);
			return config.getState() == state;
		});
	}
}
