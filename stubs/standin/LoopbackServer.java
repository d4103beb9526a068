/*
 * Stand-in for the game server and the update server, on this machine. No game logic: the update
 * server answers each request for a group with the file <groups>/<index>/<group> (the group's
 * container as the cache stores it: compression byte, length, data), and the game server sends
 * the packets listed in a file and prints every packet that the client sends.
 *
 * The packet file has one packet a line: the opcode, how many size bytes go before the body (0, 1
 * or 2), then the body in hex; a line that starts with # is a comment.
 */
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import unnamed.Codec3;

public class LoopbackServer {
	private final File groups;

	private final List<String> packets;

	private final PrintStream out;

	/**
	 * The size of each outgoing packet kind of the client, by opcode (-1 and -2 for a size byte or
	 * short before the body).
	 */
	private final Map<Integer, Integer> clientSizes = clientPacketSizes();

	public LoopbackServer(File groups, List<String> packets, PrintStream out) {
		this.groups = groups;
		this.packets = packets;
		this.out = out;
	}

	/**
	 * Serves --updatePort (default 43595) and --port (default 43594) on this machine, with the
	 * groups in --groups and the packets in --packets.
	 */
	public static void main(String[] args) throws IOException, InterruptedException {
		Map<String, String> settings = new HashMap<>();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			settings.put(arg.substring(2, eq), arg.substring(eq + 1));
		}

		List<String> packets = settings.containsKey("packets") ? Files.readAllLines(new File(settings.get("packets")).toPath()) : new ArrayList<>();
		LoopbackServer server = new LoopbackServer(new File(settings.getOrDefault("groups", "groups")), packets, System.out);
		server.listen(bind(Integer.parseInt(settings.getOrDefault("updatePort", "43595"))), true);
		server.listen(bind(Integer.parseInt(settings.getOrDefault("port", "43594"))), false);
		// The servers run in daemon threads until the program is stopped.
		Thread.currentThread().join();
	}

	/**
	 * A socket listening on the port, which a server started again at once may take while the
	 * last one's connections are still closing.
	 */
	static ServerSocket bind(int port) throws IOException {
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(port));
		return socket;
	}

	/**
	 * Accepts connections on the socket in a thread of its own, each served in a thread.
	 */
	public void listen(ServerSocket socket, boolean update) {
		Thread acceptor = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					Thread session = new Thread(() -> this.serve(client, update));
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private void serve(Socket socket, boolean update) {
		try (Socket client = socket) {
			if (update) {
				this.serveUpdates(client.getInputStream(), client.getOutputStream());
			} else {
				this.serveGame(client.getInputStream(), client.getOutputStream());
			}
		} catch (IOException e) {
			this.out.println((update ? "update" : "game") + " connection closed: " + e.getMessage());
		}
	}

	/**
	 * Reads the client's 4-byte records: 0 and 1 ask for a group (prefetch, urgent) by
	 * index << 16 | group; 4 carries the key that every later reply byte is XORed with; other
	 * kinds carry the client's status, which needs no answer.
	 */
	private void serveUpdates(InputStream in, OutputStream out) throws IOException {
		DataInputStream input = new DataInputStream(in);
		byte[] record = new byte[4];
		byte key = 0;
		while (true) {
			input.readFully(record);
			int kind = record[0] & 0xff;
			if (kind == 4) {
				key = record[1];
			}

			if (kind > 1) {
				continue;
			}

			int index = record[1] & 0xff;
			int group = (record[2] & 0xff) << 8 | record[3] & 0xff;
			File file = new File(new File(this.groups, String.valueOf(index)), String.valueOf(group));
			if (!file.isFile()) {
				this.out.println("update request " + index + "/" + group + ": no such group");
				continue;
			}

			byte[] container = Files.readAllBytes(file.toPath());
			this.out.println("update request " + index + "/" + group + ": " + container.length + " bytes");
			byte[] reply = blocks(index, group, container);
			for (int i = 0; i < reply.length; i++) {
				reply[i] ^= key;
			}

			out.write(reply);
			out.flush();
		}
	}

	/**
	 * The reply to a group request: the index, the group and the container's first five bytes
	 * (compression and length), then the rest of the container, cut into 512-byte blocks of which
	 * each after the first starts with 0xFF.
	 */
	static byte[] blocks(int index, int group, byte[] container) {
		byte[] reply = new byte[container.length + 4 + (container.length + 3) / 511];
		int length = 0;
		reply[length++] = (byte) index;
		reply[length++] = (byte) (group >> 8);
		reply[length++] = (byte) group;
		int inBlock = 3;
		for (byte b : container) {
			if (inBlock == 512) {
				reply[length++] = (byte) 0xff;
				inBlock = 1;
			}

			reply[length++] = b;
			inBlock++;
		}

		return java.util.Arrays.copyOf(reply, length);
	}

	/**
	 * Sends the listed packets, each opcode offset by the outbound keystream, then prints the
	 * client's packets as they come.
	 */
	private void serveGame(InputStream in, OutputStream out) throws IOException {
		Codec3 outbound = new Codec3(new int[4]);
		for (String line : this.packets) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}

			String[] parts = line.split("\\s+");
			int opcode = Integer.parseInt(parts[0]);
			int sizeBytes = Integer.parseInt(parts[1]);
			byte[] body = parts.length > 2 ? hex(parts[2]) : new byte[0];
			out.write(opcode + outbound.nextKey());
			if (sizeBytes == 2) {
				out.write(body.length >> 8);
			}

			if (sizeBytes > 0) {
				out.write(body.length);
			}

			out.write(body);
			this.out.println("sent packet " + opcode + ": " + body.length + " bytes");
		}

		out.flush();
		Codec3 inbound = new Codec3(new int[4]);
		DataInputStream input = new DataInputStream(in);
		while (true) {
			int opcode = input.readUnsignedByte() - inbound.nextKey() & 0xff;
			Integer size = this.clientSizes.get(opcode);
			if (size == null) {
				this.out.println("client packet " + opcode + ": unknown kind, the rest of the stream cannot be read");
				return;
			}

			int length = size == -1 ? input.readUnsignedByte() : size == -2 ? input.readUnsignedShort() : size;
			byte[] body = new byte[length];
			input.readFully(body);
			this.out.println("client packet " + opcode + ": " + hex(body));
		}
	}

	/**
	 * The client's outgoing packet kinds (the static ItemKind fields of ItemKind and PacketType),
	 * read by reflection: each kind keeps its id as typeId * -223335879 and its size as
	 * defaultSize * 1532791185.
	 */
	static Map<Integer, Integer> clientPacketSizes() {
		Map<Integer, Integer> sizes = new HashMap<>();
		try {
			Class<?> kind = Class.forName("unnamed.ItemKind");
			Field typeId = kind.getDeclaredField("typeId");
			Field defaultSize = kind.getDeclaredField("defaultSize");
			typeId.setAccessible(true);
			defaultSize.setAccessible(true);
			Set<Object> seen = new HashSet<>();
			for (String holder : new String[] {"unnamed.ItemKind", "unnamed.PacketType"}) {
				for (Field field : Class.forName(holder).getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && field.getType() == kind) {
						field.setAccessible(true);
						Object value = field.get(null);
						if (value != null && seen.add(value)) {
							sizes.put(typeId.getInt(value) * -892165111, defaultSize.getInt(value) * 1467438961);
						}
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}

		return sizes;
	}

	static byte[] hex(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
		}

		return bytes;
	}

	static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b & 0xff));
		}

		return text.toString();
	}
}
