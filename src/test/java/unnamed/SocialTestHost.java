/*
 * Gives each social test a host that swaps the program's global client, server connection, friends
 * manager, local player and friendsReady value for test ones, and puts the saved ones back in
 * close(), which every test must call. The host is itself the client's Callbacks: it records
 * posted and deferred events in two lists, which posted(type) and deferred(type) filter by class.
 * Outgoing packets are read off the connection's queue, and their opcode bytes are unmasked with a
 * second Codec3 started from the same SEED. The two ciphers stay in step only if every packet
 * queued since construction is taken, in order, through takePackets.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.hooks.Callbacks;

/**
 * Test helper for the social tests: installs a running client whose callbacks record the events
 * it is given, a fresh server connection whose packets the test reads back through a twin of the
 * connection's opcode cipher (as the server would), and a fresh friends manager; close() puts the
 * previous state back.
 */
final class SocialTestHost implements Callbacks {

	/**
	 * Both ciphers start from this seed, so serverCipher yields the same keys as the connection's
	 * codec, one key per packet.
	 */
	static final int[] SEED = {11, 22, 33, 44};

	final List<Object> posted = new ArrayList<>();

	final List<Object> deferred = new ArrayList<>();

	final FriendsManager manager = new FriendsManager(new GameContext());

	final Transmitter connection = new Transmitter();

	private final Codec3 serverCipher = new Codec3(SEED);

	/**
	 * Field initializers run before the constructor body, so these fields hold the state that was
	 * in place before the constructor replaces it.
	 */
	private final client previousClient = ClientHolder.client;

	private final Transmitter previousConnection = client.serverConnection;

	private final FriendsManager previousManager = ClanChecks.current;

	private final ClientPlayer previousLocalPlayer = PlayerList.localPlayer;

	private final int previousFriendsReady = client.friendsReady;

	SocialTestHost() {
		this.connection.codec = new Codec3(SEED);
		ClientHolder.client = newClient(this);
		client.serverConnection = this.connection;
		ClanChecks.current = this.manager;
		// The tests start with no local player; setLocalName installs one.
		PlayerList.localPlayer = null;
		client.friendsReady = 0;
	}

	void close() {
		ClientHolder.client = this.previousClient;
		client.serverConnection = this.previousConnection;
		ClanChecks.current = this.previousManager;
		PlayerList.localPlayer = this.previousLocalPlayer;
		client.friendsReady = this.previousFriendsReady;
	}

	/**
	 * The client as the program builds it. The client is the program's window, a Frame, which
	 * cannot be made without a display; there the instance is allocated without its constructor
	 * and given the callbacks that the constructor would store.
	 */
	static client newClient(Callbacks callbacks) {
		// Without a display, constructing the client, which is a window, would fail.
		if (!GraphicsEnvironment.isHeadless()) {
			return new client(callbacks);
		}
		try {
			Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
			Field field = unsafeType.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			// allocateInstance makes the object without running any constructor, so every field
			// keeps its default value and only callbacks is set by hand.
			client instance = (client) unsafeType.getMethod("allocateInstance", Class.class).invoke(field.get(null), client.class);
			instance.callbacks = callbacks;
			return instance;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Makes the local player, whose name the client reports as its own.
	 */
	void setLocalName(String name) {
		ClientPlayer player = new ClientPlayer(0);
		player.name = new PlayerName(name, new GameContext());
		PlayerList.localPlayer = player;
	}

	/**
	 * Takes the packets queued on the connection, in order, each as {opcode, body bytes...}.
	 */
	List<int[]> takePackets() {
		List<int[]> packets = new ArrayList<>();
		// beginCursor and nextCursor walk the queue from front to back and end with null.
		for (HashedListNode node = this.connection.queue.beginCursor(); node != null; node = this.connection.queue.nextCursor()) {
			OutgoingPacket packet = (OutgoingPacket) node;
			int length = packet.size * 1666315571;
			int[] bytes = new int[length];
			for (int i = 0; i < length; i++) {
				// Copies the bytes as unsigned values from 0 to 255.
				bytes[i] = packet.buffer.data[i] & 0xff;
			}
			// Subtracting the matching key modulo 256 undoes the masking of the opcode: with key
			// 300 and opcode 7, the written byte is (7 + 300) & 0xff = 51, and (51 - 300) & 0xff =
			// 7.
			bytes[0] = bytes[0] - this.serverCipher.nextKey() & 0xff;
			packets.add(bytes);
		}
		// Clearing the queue keeps a later call from reading these packets again and using keys
		// that belong to newer packets.
		IntrusiveDeque.clearList(this.connection.queue);
		return packets;
	}

	/**
	 * The bytes of a packet: opcode, then the body.
	 */
	static int[] packet(int opcode, Object... body) {
		// Each string becomes its chars followed by a 0 terminator, and each Integer becomes one
		// entry; for example, packet(5, "ab", 1) gives [5, 97, 98, 0, 1]. Any other type fails the
		// Integer cast.
		List<Integer> bytes = new ArrayList<>();
		bytes.add(opcode);
		for (Object part : body) {
			if (part instanceof String) {
				for (char c : ((String) part).toCharArray()) {
					bytes.add((int) c);
				}
				bytes.add(0);
			} else {
				bytes.add((Integer) part);
			}
		}
		return bytes.stream().mapToInt(Integer::intValue).toArray();
	}

	static String show(List<int[]> packets) {
		StringBuilder text = new StringBuilder();
		for (int[] packet : packets) {
			text.append(Arrays.toString(packet));
		}
		return text.toString();
	}

	<T> List<T> posted(Class<T> type) {
		List<T> events = new ArrayList<>();
		for (Object event : this.posted) {
			if (type.isInstance(event)) {
				events.add(type.cast(event));
			}
		}
		return events;
	}

	<T> List<T> deferred(Class<T> type) {
		List<T> events = new ArrayList<>();
		for (Object event : this.deferred) {
			if (type.isInstance(event)) {
				events.add(type.cast(event));
			}
		}
		return events;
	}

	/**
	 * The newest chat line of a type, or null.
	 */
	static String newestLine(int type) {
		return CacheRegistry.groupSize(type) == 0 ? null : CacheRegistry.getFromGroup(type, 0).value;
	}

	/**
	 * A buffer that the test writes a server packet into; readFrom hands it to the decoder.
	 */
	static Buffer2 writer() {
		// The capacity is fixed at 40000 bytes, which caps how large a test packet can be.
		return new Buffer2(new byte[40000]);
	}

	/**
	 * The end offset of what was written (the packet length that the decoders read up to).
	 */
	static int end(Buffer2 written) {
		return written.position * -288102741;
	}

	static Buffer2 readFrom(Buffer2 written) {
		// The copy stops at the written end, so the decoder sees exactly the bytes that were
		// written and nothing after them.
		return new Buffer2(Arrays.copyOf(written.data, end(written)));
	}

	static CacheSource newestLineOf(int type) {
		return CacheRegistry.groupSize(type) == 0 ? null : CacheRegistry.getFromGroup(type, 0);
	}

	@Override
	public void post(Object event) {
		this.posted.add(event);
	}

	@Override
	public void postDeferred(Object event) {
		this.deferred.add(event);
	}

	/**
	 * Interface drawing is ignored by these tests.
	 */
	@Override
	public void drawInterface(int groupId) {
	}

	@Override
	public void interfaceReleased(int groupId) {
	}
}
