/*
 * Checks that MusicTrack shows its cache index, group and jingle flag to the host through
 * MidiRequest in three cases: when built directly, when ServerPacket.dispatch handles song and
 * jingle packets, and when a track is looked up by name. Building an index has an effect on
 * client.cacheSlots, and the packet test relies on this by calling index(6) and index(11) without
 * keeping them. For that reason the slots are copied before each test and copied back after. The
 * packet test also starts a sound client and sets the audio settings, and undoes both in its
 * finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.runelite.api.Client;
import net.runelite.api.MidiRequest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Music requests: a MusicTrack made on a cache index, as the host sees it through MidiRequest.
 * Jingles live in cache index 11, music in index 6.
 */
class MusicRequestTest {
	Cache[] savedSlots;

	@BeforeEach
	void saveSlots() {
		// clone copies only the slot references, which is all restoreSlots needs to put the
		// earlier Cache objects back.
		this.savedSlots = client.cacheSlots.clone();
	}

	@AfterEach
	void restoreSlots() {
		System.arraycopy(this.savedSlots, 0, client.cacheSlots, 0, this.savedSlots.length);
	}

	/**
	 * The cache index as the client opens it (client.openCache), without its files on disk.
	 */
	static Cache index(int id) {
		return new Cache(null, null, new ResourceLoader(), id, false, true, true, false, true);
	}

	@Test
	void aJingleRequestShowsItsArchiveToTheHost() {
		// The track is built on index 11, which makes it a jingle, and 5 is the group it reports
		// as its archive id.
		MidiRequest request = new MusicTrack(index(11), 5, 0, 255, false);

		assertTrue(request.isJingle());
		assertEquals(5, request.getArchiveId());
	}

	/**
	 * The song and jingle packets ask for a group of the music index and of the jingle index; the
	 * client keeps the last request of each kind, and the host reads them.
	 */
	@Test
	void songAndJinglePacketsMakeRequestsTheHostReads() {
		// These calls are made only for their effect on the client's slots, so that the song and
		// jingle packets find the music and jingle indexes.
		index(6);
		index(11);
		Client game = SoundFixtures.startClient(new SoundFixtures.Recorder());
		CacheSource.audioSettings = new AudioSettings();
		try {
			ServerPacket.dispatch(ServerPacket.SONG, 2, body(0, 7));
			ServerPacket.dispatch(ServerPacket.JINGLE, 2, body(0, 3));
			// Each body's two bytes form the group big-endian: 1, 2 gives 1 * 256 + 2 = 258. This
			// second song replaces the request for group 7.
			ServerPacket.dispatch(ServerPacket.SONG, 2, body(1, 2));

			// Only two requests remain, one of each kind, and the jingle's comes first in the
			// list.
			List<MidiRequest> requests = game.getMidiRequests();
			assertEquals(2, requests.size());
			assertTrue(requests.get(0).isJingle());
			assertEquals(3, requests.get(0).getArchiveId());
			assertFalse(requests.get(1).isJingle());
			assertEquals(258, requests.get(1).getArchiveId());
		} finally {
			CacheSource.audioSettings = null;
			SoundFixtures.stopClient();
		}
	}

	static PacketBuffer body(int... bytes) {
		PacketBuffer buffer = new PacketBuffer(bytes.length);
		for (int i = 0; i < bytes.length; ++i) {
			// The cast keeps the low 8 bits of each value.
			buffer.data[i] = (byte) bytes[i];
		}
		return buffer;
	}

	/**
	 * A track asked for by name is found through the index's name hashes; a name the index does
	 * not list gives archive -1. Music is no jingle.
	 */
	@Test
	void aTrackAskedForByNameIsFoundInTheIndex() {
		Map<Integer, byte[][]> groups = new TreeMap<>();
		groups.put(2, new byte[][] {{1}});
		groups.put(3, new byte[][] {{1}, {2}});
		Map<Integer, String[]> names = new TreeMap<>();
		// Each names entry is the group's name followed by one name per file, so group 3's two
		// files are called intro and main.
		names.put(2, new String[] {"Harmony", ""});
		names.put(3, new String[] {"Autumn Voyage", "intro", "main"});
		Cache music = SoundFixtures.fill(index(6), groups, names);

		// The match ignores case: "autumn voyage" finds group 3, and "MAIN" finds main, its second
		// file.
		MusicTrack track = new MusicTrack(music, "autumn voyage", "MAIN", 200, true);
		assertEquals(3, track.getArchiveId());
		assertEquals(1, track.archiveFile * 1760165625);
		assertFalse(track.isJingle());

		// The name matches no group, so the archive id is -1, yet the track is still built.
		assertEquals(-1, new MusicTrack(music, "Sea Shanty", "", 200, true).getArchiveId());
	}
}
