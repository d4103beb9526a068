/*
 * Runs a local update server on daemon threads and drives ResourceLoader and Cache against it. The
 * tests check the messages the client sends, the block framing of long replies, gzip and bzip2
 * containers, a CRC failure followed by a reconnect under an XOR key, and an index absent from the
 * master index. Each test registers containers with Server.serve, connects a SocketStream, builds
 * a Cache, then calls pumpUntil. pumpUntil alternates loader.pumpRequests with a check of the
 * test's condition. Sockets, files and the server are kept in fields so tearDown can close them
 * all and clear client.cacheSlots[INDEX].
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The update-server download: ResourceLoader over a SocketStream to a server on localhost that
 * speaks the request/reply format of notes J2. Requests are 4 bytes, [1 urgent | 0 prefetch][u24
 * (index << 16) + group], and 2/3 (status) or 4 (XOR key) messages of the same size. A reply is an
 * 8-byte header [u8 index][u16 group][u8 compression][i32 length], then the rest of the container
 * in 512-byte blocks (the first holds the header) with a 0xFF byte before each later block; every
 * byte XORed with the key the client last sent.
 */
class UpdateServerTest {

	/**
	 * The cache index under test. master() writes entries for indexes 0 to INDEX, and the index
	 * file of INDEX is requested as index 255, group INDEX.
	 */
	static final int INDEX = 2;

	@TempDir
	Path dir;

	Server server;

	final List<Socket> sockets = new ArrayList<>();

	final List<RandomAccessFile> files = new ArrayList<>();

	/**
	 * The data file shared by every store that diskStore makes; it is opened on first use.
	 */
	RandomAccessFile data;

	@BeforeEach
	void setUp() throws IOException {
		this.server = new Server();
	}

	@AfterEach
	void tearDown() throws Exception {
		DiskCacheTest.drained();
		for (Socket socket : this.sockets) {
			socket.close();
		}

		this.server.close();
		for (RandomAccessFile file : this.files) {
			file.close();
		}

		// Clears the slot so the next test does not find this test's cache there.
		client.cacheSlots[INDEX] = null;
	}

	@Test
	void groupIsDownloadedIntoTheCache() throws Exception {
		byte[] file = "group five".getBytes("UTF-8");
		byte[] group = DiskCacheTest.container(file);
		DataStore indexStore = this.diskStore(255);
		ResourceLoader loader = new ResourceLoader();
		// Both disk stores start empty, so the index and the group must come from the server
		// before they can be read back from disk.
		Cache cache = this.loadedCache(loader, this.diskStore(INDEX), indexStore, group);

		// Neither is on disk: the group is prefetched into the disk cache, then read from there.
		pumpUntil(loader, () -> cache.isFileLoaded(5, 0));
		byte[][] got = new byte[1][];
		pumpUntil(loader, () -> (got[0] = cache.getFile(5, 0, 0)) != null);

		assertArrayEquals(file, got[0]);
		// Connection 0 saw status 2, then urgent requests for the master index (255, 255) and for
		// INDEX's index file (255, 2). Last came a prefetch, leading 00, for group 5 of index 2.
		assertEquals(List.of("02000000", "01ff00ff", "01ff0002", "00020005"), this.server.messages(0));
		// The downloaded index file was also written, byte for byte as served, into the index
		// store under id INDEX.
		assertArrayEquals(this.server.served.get((255 << 16) + INDEX), indexStore.read(INDEX));
	}

	@Test
	void replyLongerThanOneBlockArrivesWhole() throws Exception {
		// 1500 bytes plus the container header run past two 512-byte blocks, so the reply carries
		// 0xFF separators that the loader must strip. The varied byte values make a dropped or
		// shifted byte change the content.
		byte[] file = new byte[1500];
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) (i * 31 + 1);
		}

		// With null stores there is no disk cache, and the group is taken straight from the reply.
		Cache cache = this.loadedCache(new ResourceLoader(), null, null, DiskCacheTest.container(file));
		byte[][] got = new byte[1][];
		pumpUntil(cache.loader, () -> (got[0] = cache.getFile(5, 0, 0)) != null);

		assertArrayEquals(file, got[0]);
	}

	@Test
	void compressedRepliesAreUnpacked() throws Exception {
		byte[] file = "a gzip-packed file, a gzip-packed file".getBytes("UTF-8");
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (OutputStream gzip = new GZIPOutputStream(packed)) {
			gzip.write(file);
		}

		// Compression 2 with gzip bytes. The unpacked length given is that of the original file.
		byte[] group = packed(2, packed.toByteArray(), file.length);
		byte[] plainIndex = DiskCacheTest.index(1, new int[] { 5 }, new int[] { DiskCacheTest.crc(group) }, new int[] { 1 });
		// Drops the first 5 bytes, the plain container's compression byte and length, so that only
		// the index body is bzip2-packed.
		byte[] indexBytes = java.util.Arrays.copyOfRange(plainIndex, 5, plainIndex.length);
		packed.reset();
		try (OutputStream bzip2 = new BZip2CompressorOutputStream(packed)) {
			bzip2.write(indexBytes);
		}

		// The CRC in the master index is taken over the packed container exactly as served, not
		// over the unpacked bytes.
		byte[] index = packed(1, packed.toByteArray(), indexBytes.length);
		this.server.serve(255, 255, master(DiskCacheTest.crc(index), 1));
		this.server.serve(255, INDEX, index);
		this.server.serve(INDEX, 5, group);
		ResourceLoader loader = new ResourceLoader();
		loader.attachStream(this.connect(), true, (byte) 0);

		Cache cache = new Cache(null, null, loader, INDEX, false, true, true, false, true);
		pumpUntil(loader, () -> cache.isReady((byte) 0));
		byte[][] got = new byte[1][];
		pumpUntil(loader, () -> (got[0] = cache.getFile(5, 0, 0)) != null);

		assertArrayEquals(file, got[0]);
	}

	@Test
	void replyFailingItsCrcIsAskedForAgainOverAnXoredConnection() throws Exception {
		byte[] file = { 10, 20, 30 };
		ResourceLoader loader = new ResourceLoader();
		Cache cache = this.loadedCache(loader, null, null, DiskCacheTest.container(file));
		// The next reply for group 5 has its last byte flipped, so its CRC check fails exactly
		// once.
		this.server.corruptOnce(INDEX, 5);

		// The CRC failure drops the stream, and pumping stops once loader.stream is null.
		pumpUntil(loader, () -> {
			cache.getFile(5, 0, 0);
			return loader.stream == null;
		});
		// The bad group was not stored, and the loader holds a nonzero XOR key for its next
		// connection.
		assertNull(cache.data[5]);
		assertNotEquals(0, loader.xorKey);

		// A fresh connection on which the loader first sends its key, then asks for group 5 again.
		loader.attachStream(this.connect(), true, (byte) 0);
		byte[][] got = new byte[1][];
		pumpUntil(loader, () -> (got[0] = cache.getFile(5, 0, 0)) != null);

		assertArrayEquals(file, got[0]);
		String key = String.format("%02x", loader.xorKey & 0xFF);
		// Connection 1 shows status 2, then message 4 with the key in its second byte, then the
		// group request, now urgent (01) because getFile asked for it.
		assertEquals(List.of("02000000", "04" + key + "0000", "01020005"), this.server.messages(1));
	}

	@Test
	void indexMissingFromTheMasterIndexIsEmptyOnlyWhenOptional() throws Exception {
		// Every entry of the master index is zero, INDEX's included.
		this.server.serve(255, 255, master(0, 0));
		ResourceLoader loader = new ResourceLoader();
		loader.attachStream(this.connect(), true, (byte) 0);
		// The eighth argument is true here and false at the second Cache. With it, only the master
		// index is requested and the cache ends empty at 100 percent.
		Cache optional = new Cache(null, null, loader, INDEX, false, false, true, true, false);
		pumpUntil(loader, () -> optional.data != null);

		assertEquals(0, optional.data.length);
		assertEquals(100, optional.getLoadProgress());
		assertEquals(List.of("02000000", "01ff00ff"), this.server.messages(0));

		ResourceLoader other = new ResourceLoader();
		other.attachStream(this.connect(), true, (byte) 0);
		new Cache(null, null, other, INDEX, false, false, true, false, false);
		// Without that flag, the same master index makes pumping throw.
		assertThrows(RuntimeException.class, () -> pumpUntil(other, () -> false));
	}

	/**
	 * A store of the disk cache in the test's folder (the data file and the index file of id).
	 */
	DataStore diskStore(int id) throws IOException {
		// All stores share one data file; each id gets its own idx file.
		if (this.data == null) {
			this.data = this.open("main_file_cache.dat2");
		}

		return new DataStore(id, this.data, this.open("main_file_cache.idx" + id), client.CACHE_GROUP_LIMIT);
	}

	RandomAccessFile open(String name) throws IOException {
		RandomAccessFile file = new RandomAccessFile(this.dir.resolve(name).toFile(), "rw");
		this.files.add(file);
		return file;
	}

	/**
	 * A cache of index INDEX with the start's flags on the given stores, whose index (version 1, group 5
	 * of version 1) is downloaded through loader; the server is set to serve group as group 5.
	 */
	Cache loadedCache(ResourceLoader loader, DataStore store, DataStore indexStore, byte[] group) throws Exception {
		// The index lists group 5 with version 1 and the CRC of the served container, so an intact
		// download passes the check.
		byte[] index = DiskCacheTest.index(1, new int[] { 5 }, new int[] { DiskCacheTest.crc(group) }, new int[] { 1 });
		this.server.serve(255, 255, master(DiskCacheTest.crc(index), 1));
		this.server.serve(255, INDEX, index);
		this.server.serve(INDEX, 5, group);
		loader.attachStream(this.connect(), true, (byte) 0);
		Cache cache = new Cache(store, indexStore, loader, INDEX, false, true, true, false, true);
		// Returns once cache.data is set; the tests fetch groups afterwards.
		pumpUntil(loader, () -> cache.data != null);
		return cache;
	}

	SocketStream connect() throws IOException {
		Socket socket = new Socket(InetAddress.getByName("localhost"), this.server.socket.getLocalPort());
		this.sockets.add(socket);
		return new SocketStream(socket, 5000);
	}

	/**
	 * The master index: [0][i32 length], then a CRC and version for indexes 0 to INDEX, of which
	 * only INDEX's are set.
	 */
	static byte[] master(int crc, int version) throws IOException {
		// Each entry is 8 bytes, CRC then version, so with INDEX 2 the body is 24 bytes before
		// container() adds its header.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		for (int i = 0; i < INDEX; i++) {
			data.writeInt(0);
			data.writeInt(0);
		}

		data.writeInt(crc);
		data.writeInt(version);
		return DiskCacheTest.container(out.toByteArray());
	}

	/**
	 * Pumps the loader until the condition holds; only while the disk worker is idle, as the
	 * worker's callbacks enqueue requests too.
	 */
	/**
	 * A packed container (Compression javadoc): [compression][i32 packed length][i32 unpacked
	 * length][packed bytes].
	 */
	static byte[] packed(int compression, byte[] bytes, int unpackedLength) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeByte(compression);
		data.writeInt(bytes.length);
		data.writeInt(unpackedLength);
		data.write(bytes);
		return out.toByteArray();
	}

	/**
	 * The queue is read under its own lock because the disk worker thread changes it. While it
	 * holds work, the loader is not pumped at all. DiskCacheTest.waitFor repeats the lambda until
	 * it returns true.
	 */
	static void pumpUntil(ResourceLoader loader, BooleanSupplier condition) throws InterruptedException {
		DiskCacheTest.waitFor(() -> {
			synchronized (DefaultSettings.queue) {
				if (!DefaultSettings.queue.isEmpty()) {
					return false;
				}
			}

			loader.pumpRequests();
			return condition.getAsBoolean();
		});
	}

	/**
	 * The update server: records each connection's 4-byte messages and answers requests for the
	 * containers it serves.
	 */
	static class Server implements Runnable {

		/**
		 * Binds a free port on localhost; connect() reads the port back.
		 */
		final ServerSocket socket = new ServerSocket(0, 4, InetAddress.getByName("localhost"));
		/**
		 * Containers are keyed (index << 16) + group, the same packing as the 3-byte request key,
		 * so a request maps straight to its entry.
		 */
		final Map<Integer, byte[]> served = new HashMap<>();
		/**
		 * Keys whose next reply is corrupted. reply() removes the key, so each one is corrupted
		 * once.
		 */
		final Set<Integer> corrupt = new HashSet<>();
		/**
		 * One message list per accepted connection, in accept order. The lists are copy-on-write
		 * because handler threads add to them while the tests read them.
		 */
		final List<List<String>> connections = new CopyOnWriteArrayList<>();

		Server() throws IOException {
			// Accepting runs on a daemon thread. serve and reply use this object's lock, so
			// containers may be registered after it starts.
			Thread thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}

		synchronized void serve(int index, int group, byte[] container) {
			this.served.put((index << 16) + group, container);
		}

		synchronized void corruptOnce(int index, int group) {
			this.corrupt.add((index << 16) + group);
		}

		List<String> messages(int connection) {
			return this.connections.get(connection);
		}

		public void run() {
			while (true) {
				try {
					Socket client = this.socket.accept();
					List<String> messages = new CopyOnWriteArrayList<>();
					this.connections.add(messages);
					Thread thread = new Thread(() -> this.answer(client, messages));
					thread.setDaemon(true);
					thread.start();
				} catch (IOException e) {
					return;
				}
			}
		}

		void answer(Socket client, List<String> messages) {
			try (Socket open = client) {
				DataInputStream in = new DataInputStream(client.getInputStream());
				OutputStream out = client.getOutputStream();
				// Zero until a type 4 message arrives; every reply after that on this connection
				// is XORed with the new key.
				int xor = 0;
				while (true) {
					byte[] message = new byte[4];
					in.readFully(message);
					messages.add(String.format("%02x%02x%02x%02x", message[0], message[1], message[2], message[3]));
					if (message[0] == 4) {
						// Only the second byte of a type 4 message is kept as the key.
						xor = message[1];
					} else if (message[0] == 0 || message[0] == 1) {
						// Bytes 1 to 3 form the big-endian key (index << 16) + group. Types 2 and
						// 3 are recorded but get no reply.
						int key = (message[1] & 0xFF) << 16 | (message[2] & 0xFF) << 8 | message[3] & 0xFF;
						byte[] reply = this.reply(key);
						for (int i = 0; i < reply.length; i++) {
							reply[i] ^= xor;
						}

						out.write(reply);
						out.flush();
					}
				}
			} catch (IOException e) {
				// The client closed the connection.
			}
		}

		synchronized byte[] reply(int key) {
			// Cloned so the corruption below leaves the stored container intact for later
			// requests.
			byte[] container = this.served.get(key).clone();
			if (this.corrupt.remove(key)) {
				// Flipping the last byte changes the CRC but not the header, so the reply still
				// parses and only the check fails.
				container[container.length - 1] ^= 1;
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Index as one byte, group as two; write keeps the low 8 bits of each int. The 5
			// container bytes that follow are the compression byte and the length.
			out.write(key >> 16);
			out.write(key >> 8);
			out.write(key);
			out.write(container, 0, 5);
			// The 8 header bytes already count toward the first 512-byte block. After each full
			// block, a 0xFF starts the next and counts as its first byte. For example, container
			// bytes 5 to 508 fill block one, and byte 509 is preceded by 0xFF.
			int inBlock = 8;
			for (int i = 5; i < container.length; i++) {
				if (inBlock == 512) {
					out.write(0xFF);
					inBlock = 1;
				}

				out.write(container[i]);
				inBlock++;
			}

			return out.toByteArray();
		}

		void close() throws IOException {
			this.socket.close();
		}
	}
}
