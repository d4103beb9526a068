/*
 * Checks NpcDefinition from end to end. loadNpc decodes definitions from group 9 of a config
 * archive built with DefsTestArchive and caches them. The NPCComposition getters show the decoded
 * fields, and transform picks another definition through a varbit or varp. getModel and
 * getModelData load, light, cache and recolour models from a second, models archive. The
 * definition cache, the model cache, the varbit cache and the varps are statics that every
 * definition shares. So each test gets fresh ones before it runs, and the saved archives and
 * caches are restored afterwards. Tests install the archives they need with setArchives or
 * VarbitDefinition.archive.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.NPCComposition;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * NPC definitions: decoded from group 9 of the config archive by NpcDefinition.loadNpc, read
 * through the host's NPCComposition view, transformed by a varp or varbit, and built into models.
 */
class NpcDefinitionTest {
	/** Name "Gob", size 2, combat 7, recolour 10 -> 20, transform by varp 5 to {100, 101}, fallback -1. */
	static final String GOB = "02 47 6F 62 00 0C 02 5F 00 07 28 01 00 0A 00 14 6A FF FF 00 05 01 00 64 00 65 00";

	/**
	 * A one-triangle model in the layout with its 18-byte header last: vertices (0,0,0), (10,0,0)
	 * and (0,10,0), one face of colour 10.
	 */
	static final String TRIANGLE = "00 01 03 01 40 41 41 00 0A 4A 36 4A"
			+ " 00 03 00 01 00 00 00 00 00 00 00 02 00 01 00 00 00 03";

	/**
	 * The same triangle with render types: its face is textured with texture 7, mapped by one
	 * texture triangle on vertices 0, 1 and 2.
	 */
	static final String TEXTURED = "00 01 03 01 02 40 41 41 00 07 00 00 00 01 00 02 4A 36 4A"
			+ " 00 03 00 01 01 01 00 00 00 00 00 02 00 01 00 00 00 03";

	/**
	 * The static references saved here are restored after each test, so other test classes see the
	 * caches and archives they had before.
	 */
	Archive savedConfig;
	Archive savedModels;
	ObjectCache savedDefinitions;
	ObjectCache savedModelCache;
	Archive savedVarbits;
	LruCache savedVarbitCache;
	int[] savedVarps;

	@BeforeEach
	void saveStatics() {
		this.savedConfig = PacketIo.configArchive;
		this.savedModels = NpcDefinition.archive;
		this.savedDefinitions = NpcDefinition.definitionCache;
		this.savedModelCache = NpcDefinition.modelCache;
		this.savedVarbits = VarbitDefinition.archive;
		this.savedVarbitCache = VarbitDefinition.cache;
		this.savedVarps = ArrayUtils.varps;
		// With fresh caches, a definition or model loaded by one test never answers another test's
		// load of the same id.
		NpcDefinition.definitionCache = new ObjectCache(64);
		NpcDefinition.modelCache = new ObjectCache(50);
		VarbitDefinition.cache = new LruCache(64);
		// All 5000 varps start at 0 until a test sets one.
		ArrayUtils.varps = new int[5000];
	}

	@AfterEach
	void restoreStatics() {
		PacketIo.configArchive = this.savedConfig;
		NpcDefinition.archive = this.savedModels;
		NpcDefinition.definitionCache = this.savedDefinitions;
		NpcDefinition.modelCache = this.savedModelCache;
		VarbitDefinition.archive = this.savedVarbits;
		VarbitDefinition.cache = this.savedVarbitCache;
		ArrayUtils.varps = this.savedVarps;
	}

	static DefsTestArchive configs(Object... idsAndHex) {
		DefsTestArchive archive = new DefsTestArchive();
		// The arguments alternate between a file id and its contents, given either as a hex string
		// or as raw bytes. An odd count fails when the missing contents are read.
		for (int i = 0; i < idsAndHex.length; i += 2) {
			Object bytes = idsAndHex[i + 1];
			archive.file(9, (Integer) idsAndHex[i], bytes instanceof String ? DefsTestArchive.hex((String) bytes) : (byte[]) bytes);
		}
		return archive.pack();
	}

	@Test
	void loadsAnNpcFromTheConfigArchiveAndShowsItToTheHost() {
		// The second archive holds the models. It is empty here because no model is built.
		NpcDefinition.setArchives(configs(3, GOB), new DefsTestArchive().pack());

		NPCComposition npc = NpcDefinition.loadNpc(3);

		assertEquals(3, npc.getId());
		assertEquals("Gob", npc.getName());
		assertEquals(2, npc.getSize());
		assertEquals(7, npc.getCombatLevel());
		// derived footprint: (int) (0.4 * size * 128) = (int) 102.4
		assertEquals(102, npc.getFootprintSize());
		assertArrayEquals(new short[] {10}, npc.getColorToReplace());
		assertArrayEquals(new short[] {20}, npc.getColorToReplaceWith());
		// The transform ids 100 and 101 are followed by the fallback -1 as the last entry.
		assertArrayEquals(new int[] {100, 101, -1}, npc.getConfigs());
		// The second load returns the same object from the definition cache.
		assertSame(npc, NpcDefinition.loadNpc(3));
	}

	@Test
	void aMissingFileGivesTheDefaultsAndIsCached() {
		NpcDefinition.setArchives(configs(3, GOB), new DefsTestArchive().pack());

		// Group 9 has no file 4, but a definition with id 4 and default values still comes back.
		NpcDefinition npc = NpcDefinition.loadNpc(4);

		assertEquals(4, npc.getId());
		assertEquals(1, npc.getSize());
		// 0.4 * 128 = 51.2
		assertEquals(51, npc.getFootprintSize());
		assertEquals(128, npc.getWidthScale());
		assertEquals(128, npc.getHeightScale());
		assertArrayEquals(new int[] {1, 1, 1, 1, 1, 1}, npc.getStats());
		assertTrue(npc.isMinimapVisible());
		assertTrue(npc.isInteractible());
		assertFalse(npc.isFollower());
		// With no transform opcode the configs are null, not an empty array.
		assertNull(npc.getConfigs());
		assertSame(npc, NpcDefinition.loadNpc(4));
	}

	@Nested
	class Decoding {
		NpcDefinition decode(DefsTestArchive.Packer bytes) {
			// The opcode 0 appended here ends the definition, as the final 00 does in every hex
			// string in this class, so no test has to add it.
			NpcDefinition.setArchives(configs(1, bytes.u8(0).bytes()), new DefsTestArchive().pack());
			return NpcDefinition.loadNpc(1);
		}

		@Test
		void sequenceAndStatOpcodesFillTheirSlotsAndFlagsFlip() {
			NpcDefinition npc = this.decode(new DefsTestArchive.Packer()
					.u8(13).u16(808) // idle
					.u8(17).u16(819).u16(820).u16(821).u16(822) // walk, back, left, right
					.u8(18).u16(9999) // skipped
					.u8(74).u16(40).u8(79).u16(45)
					.u8(97).u16(64).u8(98).u16(256)
					.u8(93).u8(107).u8(122).u8(109)
					.u8(126).u16(30)
					.u8(146).u16(77)
					.u8(2).str("Guard"));

			// read back through the inverses of the write multipliers
			assertEquals(808, npc.bonusA * 29191145);
			assertEquals(819, npc.bonusD * 45409267);
			assertEquals(820, npc.bonusE * 1239477021);
			assertEquals(822, npc.bonusG * -1739291957);
			// Opcode 74 writes stat slot 0 and opcode 79 writes slot 5, so the four slots between
			// them keep their default of 1.
			assertArrayEquals(new int[] {40, 1, 1, 1, 1, 45}, npc.getStats());
			assertEquals(64, npc.getWidthScale());
			assertEquals(256, npc.getHeightScale());
			assertFalse(npc.isMinimapVisible());
			assertFalse(npc.isInteractible());
			assertTrue(npc.isFollower());
			assertFalse(npc.followerVisible);
			// an explicit footprint is kept, not derived from size
			assertEquals(30, npc.getFootprintSize());
			assertEquals(77, npc.getVarpIndex());
			assertEquals("Guard", npc.getName());
		}

		@Test
		void optionOpcodesFillTheActionSlotsAndTheirSubMenus() {
			// 251: entry of slot 2 keyed by its position; 252: entry of slot 2 with key 7 (OptionsHolder's
			// layout); 253 clears slot 4's entries, 252 made for it before
			NpcDefinition npc = this.decode(new DefsTestArchive.Packer()
					.u8(30).str("Talk-to").u8(32).str("Attack")
					.u8(251).u8(2).str("Quick").u8(252).u8(2).u16(7).str("Slow")
					.u8(252).u8(4).u16(1).str("Gone").u8(253).u8(4));

			// Opcodes 30 and 32 fill action slots 0 and 2. The other three slots stay null.
			assertArrayEquals(new String[] {"Talk-to", null, "Attack", null, null}, npc.getActions());
			OptionsHolder options = NpcDefinition.getOptionsAltStatic(npc, 0);
			assertEquals(2, options.entryCount(2, 0));
			assertEquals(0, options.entryKey(2, 0, (byte) 0));
			// The entries of slot 2 keep the order they were read in: Quick at position 0 and Slow
			// at position 1.
			assertEquals("Slow", options.entryText(2, 1, null, (byte) 0));
			assertEquals(7, options.entryKey(2, 1, (byte) 0));
			assertEquals(0, options.entryCount(4, 0));
		}

		@Test
		void typedIdOpcodesReplaceTheModelLists() {
			// 1 and 60 as plain shorts, then 61 and 62 in the cache's model-id layout (unsigned shorts)
			NpcDefinition npc = this.decode(new DefsTestArchive.Packer()
					.u8(1).u8(1).u16(7).u8(60).u8(1).u16(8)
					.u8(61).u8(2).u16(300).u16(301).u8(62).u8(1).u16(302));

			// The later opcodes 61 and 62 replace the lists from opcodes 1 and 60 rather than
			// adding to them, so the models are {300, 301} and not {7, 300, 301}.
			assertArrayEquals(new int[] {300, 301}, npc.getModels());
			assertArrayEquals(new int[] {302}, npc.getChatheadModels());
		}

		@Test
		void theOverrideMaskReadsOnlyItsSetBitsUpToTheHighest() {
			// mask 5: slots 0 and 2 carry an int and a short, slot 1 is -1
			NpcDefinition npc = this.decode(new DefsTestArchive.Packer()
					.u8(102).u8(5).i32(70000).u16(3).i32(-2).u16(65535).u8(2).str("X"));

			assertArrayEquals(new int[] {70000, -1, -2}, npc.overrideIds);
			// Slot 2's u16 65535 is stored as a short and reads back as -1, the same as the unset
			// slot 1.
			assertArrayEquals(new short[] {3, -1, -1}, npc.paramShorts);
			// The name after the block still decodes, which shows the mask read exactly the bytes
			// for bits 0 and 2 and no more.
			assertEquals("X", npc.getName());
		}

		@Test
		void paramsHoldIntsLongsAndStringsWithDefaultsForMissingKeys() {
			// ParamReader block: count, then per param its type id (0 int, 1 long, 2 string), a u24 key and the value
			NpcDefinition npc = this.decode(new DefsTestArchive.Packer()
					.u8(249).u8(3)
					.u8(0).u24(70000).i32(-5)
					.u8(1).u24(2).i64(1L << 40)
					.u8(2).u24(3).str("shop"));

			// Key 70000 fits only in the u24 key field. A key that was never read gives back the
			// caller's default.
			assertEquals(-5, npc.getIntValue(70000, 9));
			assertEquals(9, npc.getIntValue(4, 9));
			assertEquals(1L << 40, npc.getLongParam(2, 0L));
			assertEquals(-1L, npc.getLongParam(4, -1L));
			assertEquals("shop", npc.getStringParam(3, "none"));
			assertEquals("none", npc.getStringParam(4, "none"));
			assertNotNull(npc.getParams().get(70000));
		}

		@Test
		void withNoParamsEveryLookupGivesItsDefault() {
			// A definition with only the end opcode has no params, yet every lookup below still
			// returns its default.
			NpcDefinition npc = this.decode(new DefsTestArchive.Packer());

			assertEquals(9, npc.getIntValue(1, 9));
			assertEquals(8L, npc.getLongParam(1, 8L));
			assertEquals("d", npc.getStringParam(1, "d"));
		}
	}

	@Nested
	class Transform {
		@Test
		void theVarpPicksTheEntryAndAnOutOfRangeValuePicksTheFallback() {
			NpcDefinition.setArchives(configs(3, GOB, 101, "02 42 00 00"), new DefsTestArchive().pack());
			NpcDefinition gob = NpcDefinition.loadNpc(3);

			// Varp 5 holding 1 picks entry 1 of {100, 101, -1}, which is definition 101.
			ArrayUtils.varps[5] = 1;
			NpcDefinition shown = gob.transform();
			assertEquals(101, shown.getId());
			assertEquals("B", shown.getName());
			assertTrue(gob.checkConfigs());

			// 7 is past the transform ids, so the last entry, the fallback -1, is taken and
			// transform returns null.
			ArrayUtils.varps[5] = 7;
			assertNull(gob.transform());
			assertFalse(gob.checkConfigs());
		}

		@Test
		void theVarbitWinsOverTheVarpAndOpcode118GivesTheFallback() {
			// opcode 118: varbit 2, varp 5 (not used, the varbit wins), fallback 102, one count byte of 1 -> ids 65535, 101
			NpcDefinition.setArchives(configs(3, "76 00 02 00 05 00 66 01 FF FF 00 65 00", 101, "00", 102, "00"),
					new DefsTestArchive().pack());
			// varbit 2: bits 4..5 of varp 9
			VarbitDefinition.archive = new DefsTestArchive().file(14, 2, DefsTestArchive.hex("01 00 09 04 05 00")).pack();
			NpcDefinition npc = NpcDefinition.loadNpc(3);
			// The id 65535 reads as -1, and the fallback 102 is added as the last entry.
			assertArrayEquals(new int[] {-1, 101, 102}, npc.getConfigs());
			// Varp 5 is set to a valid entry to show it is ignored while a varbit is given.
			ArrayUtils.varps[5] = 1;

			// Bits 4..5 hold 1, which picks entry 1, id 101.
			ArrayUtils.varps[9] = 0b01_0000;
			assertEquals(101, npc.transform().getId());
			// Bits 4..5 hold 0, since the four set bits lie below them. Entry 0 is -1, so nothing
			// is shown even though the fallback is 102.
			ArrayUtils.varps[9] = 0b00_1111;
			assertNull(npc.transform());
			assertFalse(npc.checkConfigs());
			// Bits 4..5 hold 3, past the last index 2, so the fallback 102 is taken.
			ArrayUtils.varps[9] = 0b11_0000;
			assertEquals(102, npc.transform().getId());
			assertTrue(npc.checkConfigs());
		}

		@Test
		void withNeitherVarbitNorVarpTheFallbackIsShown() {
			// opcode 106 with both ids 65535: no varbit, no varp; count 0 -> one id, then the fallback -1
			NpcDefinition.setArchives(configs(3, "6A FF FF FF FF 00 00 65 00", 101, "00"), new DefsTestArchive().pack());
			NpcDefinition npc = NpcDefinition.loadNpc(3);

			assertArrayEquals(new int[] {101, -1}, npc.getConfigs());
			// With no varbit and no varp there is no value to pick an entry, so the fallback -1 is
			// taken and the single id 101 is never chosen.
			assertNull(npc.transform());
			assertFalse(npc.checkConfigs());
		}
	}

	@Nested
	class Models {
		@Test
		void theBodyModelIsLitCachedAndHandedOutAsACopy() {
			DefsTestArchive models = new DefsTestArchive().file(50, 0, DefsTestArchive.hex(TRIANGLE)).pack();
			NpcDefinition.setArchives(configs(1, "01 01 00 32 00"), models);
			NpcDefinition npc = NpcDefinition.loadNpc(1);

			Model first = npc.getModel(null, 0, null, 0, null, 0);
			Model second = npc.getModel(null, 0, null, 0, null, 0);

			assertNotNull(first);
			assertNotSame(first, second);
			assertArrayEquals(new float[] {0, 10, 0}, first.verticesX);
			assertArrayEquals(new float[] {0, 0, 10}, first.verticesY);
			// The lit model is cached under the NPC id 1, not the model id 50.
			Model cached = (Model) NpcDefinition.modelCache.get(1);
			assertNotNull(cached);
			// Changing the returned copy leaves the cached model as it was, so each caller gets
			// vertex arrays of its own.
			first.verticesX[1] = 99;
			assertEquals(10, cached.verticesX[1]);
		}

		@Test
		void widthAndHeightScalesResizeTheCopyNotTheCachedModel() {
			DefsTestArchive models = new DefsTestArchive().file(50, 0, DefsTestArchive.hex(TRIANGLE)).pack();
			// width 256 (x and z doubled), height 64 (y halved)
			NpcDefinition.setArchives(configs(1, "01 01 00 32 61 01 00 62 00 40 00"), models);
			NpcDefinition npc = NpcDefinition.loadNpc(1);

			Model model = npc.getModel(null, 0, null, 0, null, 0);

			// Both scales act as factors over 128: 256 doubles x from 10 to 20, and 64 halves y
			// from 10 to 5.
			assertArrayEquals(new float[] {0, 20, 0}, model.verticesX);
			assertArrayEquals(new float[] {0, 0, 5}, model.verticesY);
			assertArrayEquals(new float[] {0, 10, 0}, ((Model) NpcDefinition.modelCache.get(1)).verticesX);
		}

		@Test
		void aModelMissingFromTheArchiveGivesNullAndIsNotCached() {
			NpcDefinition.setArchives(configs(1, "01 01 00 33 00"), new DefsTestArchive().file(50, 0, DefsTestArchive.hex(TRIANGLE)).pack());
			NpcDefinition npc = NpcDefinition.loadNpc(1);

			// Model 51 is missing from the archive, which holds only group 50, so nothing is
			// built.
			assertNull(npc.getModel(null, 0, null, 0, null, 0));
			assertNull(NpcDefinition.modelCache.get(1));
		}

		@Test
		void theChatheadIsRecolouredByTheDefinitionOrByTheOverride() {
			DefsTestArchive models = new DefsTestArchive().file(50, 0, DefsTestArchive.hex(TRIANGLE)).pack();
			// chathead model 50, recolour 10 -> 20
			NpcDefinition.setArchives(configs(1, "3C 01 00 32 28 01 00 0A 00 14 00"), models);
			NpcDefinition npc = NpcDefinition.loadNpc(1);

			ModelGeometry head = npc.getModelData(null, 1064605764);
			// The model's face colour 10 becomes 20 through the definition's recolour.
			assertArrayEquals(new short[] {20}, head.faceColors);

			SequenceLocation override = new SequenceLocation(0, null, new short[] {30}, null, false);
			// The override's colour list {30} is used in place of the definition's 20, and is
			// still applied to colour 10.
			assertArrayEquals(new short[] {30}, npc.getModelData(override, 1064605764).faceColors);
		}

		@Test
		void theChatheadIsRetexturedByTheDefinitionOrByTheOverride() {
			DefsTestArchive models = new DefsTestArchive().file(50, 0, DefsTestArchive.hex(TEXTURED)).pack();
			// chathead model 50, retexture 7 -> 9
			NpcDefinition.setArchives(configs(1, "3C 01 00 32 29 01 00 07 00 09 00"), models);
			NpcDefinition npc = NpcDefinition.loadNpc(1);

			assertArrayEquals(new short[] {9}, npc.getModelData(null, 1064605764).faceTextures);
			SequenceLocation override = new SequenceLocation(0, null, null, new short[] {11}, false);
			// The override's texture list {11} is used in place of the definition's 9 for texture
			// 7.
			assertArrayEquals(new short[] {11}, npc.getModelData(override, 1064605764).faceTextures);
		}

		@Test
		void aTransformingNpcBuildsTheModelOfWhatItShows() {
			DefsTestArchive models = new DefsTestArchive().file(50, 0, DefsTestArchive.hex(TRIANGLE)).pack();
			NpcDefinition.setArchives(configs(3, GOB, 101, "01 01 00 32 00"), models);
			NpcDefinition gob = NpcDefinition.loadNpc(3);

			ArrayUtils.varps[5] = 1;
			// Varp 5 holding 1 selects definition 101, whose model 50 is built and cached under
			// 101, not under Gob's own id 3.
			assertNotNull(gob.getModel(null, 0, null, 0, null, 0));
			assertNotNull(NpcDefinition.modelCache.get(101));
			ArrayUtils.varps[5] = 2;
			// Value 2 selects the last entry, the fallback -1, so nothing is shown and there is no
			// model.
			assertNull(gob.getModel(null, 0, null, 0, null, 0));
		}
	}
}
