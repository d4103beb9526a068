package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * The other config types, each read from its group of the config archive as the start hands the
 * archives on (client.wireArchives): body-part kits (group 3), param types (11), structs (34), DB
 * rows and tables (39), world entities and graphics (13).
 */
class ConfigTypesTest {
	static final byte[] TRIANGLE = DefsTestArchive.hex(NpcDefinitionTest.TRIANGLE);

	static DefsTestArchive models() {
		return new DefsTestArchive().file(50, 0, TRIANGLE).pack();
	}

	static DefsTestArchive config(int group, Object... idsAndHex) {
		DefsTestArchive archive = new DefsTestArchive();
		for (int i = 0; i < idsAndHex.length; i += 2) {
			Object bytes = idsAndHex[i + 1];
			archive.file(group, (Integer) idsAndHex[i], bytes instanceof String ? DefsTestArchive.hex((String) bytes) : (byte[]) bytes);
		}
		return archive.pack();
	}

	@Nested
	class Kits {
		Archive savedConfig;
		Archive savedModels;
		LruCache savedCache;

		@BeforeEach
		void save() {
			this.savedConfig = ArchiveStore.archive;
			this.savedModels = WorldMapRegion2.manager;
			this.savedCache = ObjectDefinition.definitionCache;
			ObjectDefinition.definitionCache = new LruCache(64);
		}

		@AfterEach
		void restore() {
			ArchiveStore.archive = this.savedConfig;
			WorldMapRegion2.manager = this.savedModels;
			ObjectDefinition.definitionCache = this.savedCache;
		}

		@Test
		void aKitNamesItsBodyPartAndBuildsItsRecolouredModels() {
			// part 5, body model 50, head model 50 in slot 0, recolour 10 -> 20
			ArchiveStore.archive = config(3, 7, "01 05 02 01 00 32 3C 00 32 28 01 00 0A 00 14 00");
			WorldMapRegion2.manager = models();

			ObjectDefinition kit = ObjectDefinition.getDefinition(7);

			assertTrue(kit.matchesVariant(5, 0));
			assertTrue(kit.matchesVariant(-2, 1));
			assertFalse(kit.matchesVariant(5, 1));
			assertTrue(kit.areModelsLoaded());
			assertArrayEquals(new short[] {20}, kit.createModel().faceColors);
			assertArrayEquals(new short[] {20}, kit.buildAltModel().faceColors);
			assertSame(kit, ObjectDefinition.getDefinition(7));
		}

		@Test
		void typedIdOpcodesReadModelIdsInTheCacheLayout() {
			// opcode 5: one body model 51; opcode 70: head slot 0 = 52 (unsigned shorts in this layout)
			ArchiveStore.archive = config(3, 7, "05 01 00 33 46 00 34 00");
			WorldMapRegion2.manager = models();

			ObjectDefinition kit = ObjectDefinition.getDefinition(7);

			assertArrayEquals(new int[] {51}, kit.modelIds);
			assertArrayEquals(new int[] {52, -1, -1, -1, -1}, kit.altModelIds);
			assertFalse(kit.areModelsLoaded());
			assertFalse(kit.altModelsLoaded());
		}

		@Test
		void withoutAnArchiveThereIsNoKitAndAMissingFileGivesAnEmptyOne() {
			ArchiveStore.archive = null;
			assertNull(ObjectDefinition.getDefinition(7));

			ArchiveStore.archive = config(3, 7, "00");
			ObjectDefinition kit = ObjectDefinition.getDefinition(8);
			assertNull(kit.createModel());
			assertTrue(kit.areModelsLoaded());
			assertFalse(kit.matchesVariant(0, 0));
		}
	}

	@Nested
	class ParamTypes {
		Archive saved;
		LruCache savedCache;

		@BeforeEach
		void save() {
			this.saved = ObjectDefinition2.dataLoader;
			this.savedCache = ObjectDefinition2.cache;
			ObjectDefinition2.cache = new LruCache(64);
		}

		@AfterEach
		void restore() {
			ObjectDefinition2.dataLoader = this.saved;
			ObjectDefinition2.cache = this.savedCache;
		}

		@Test
		void theTypeCharPicksStringOrIntDefaults() {
			// 1: type char 's', 5: default "hi" / 2: int default 42, 4: hidden
			ObjectDefinition2.setDataLoader(config(11, 1, "01 73 05 68 69 00 00", 2, "02 00 00 00 2A 04 00"));

			ObjectDefinition2 text = ObjectDefinition2.lookup(1);
			ObjectDefinition2 number = ObjectDefinition2.lookup(2);

			assertEquals("hi", text.getValue());
			assertTrue(ObjectDefinition2.isStringType(text, (byte) 0));
			assertEquals(42, number.getValue());
			assertTrue(number.isIntType((byte) 0));
			assertFalse(number.visible);
			assertTrue(text.visible);
			assertSame(text, ObjectDefinition2.lookup(1));
		}

		@Test
		void opcode8SetsTheTypeIdDirectly() {
			// type id 36 is the string type; a type char other than 's' gives an int
			ObjectDefinition2.setDataLoader(config(11, 1, "08 24 05 61 00 00", 2, "01 69 02 00 00 00 07 00"));

			assertEquals("a", ObjectDefinition2.lookup(1).getValue());
			assertEquals(7, ObjectDefinition2.lookup(2).getValue());
		}

		@Test
		void aMissingParamTypeIsAnIntWithDefaultZero() {
			ObjectDefinition2.setDataLoader(config(11, 1, "00"));

			ObjectDefinition2 type = ObjectDefinition2.lookup(9);

			assertEquals(0, type.getValue());
			assertSame(type, ObjectDefinition2.lookup(9));
		}
	}

	@Nested
	class Structs {
		Archive saved;
		LruCache savedCache;

		@BeforeEach
		void save() {
			this.saved = AxisMask.loader;
			this.savedCache = ParamHolder.cache;
			ParamHolder.cache = new LruCache(64);
		}

		@AfterEach
		void restore() {
			AxisMask.loader = this.saved;
			ParamHolder.cache = this.savedCache;
		}

		@Test
		void aStructHoldsItsParamsUnderItsId() {
			// 249: two params, int 10 = 7, string 11 = "x"
			ScriptOpcodes.setCurrentTarget(config(34, 4, "F9 02 00 00 00 0A 00 00 00 07 02 00 00 0B 78 00 00"), 0);

			ParamHolder struct = ParamHolder.loadById(4);

			assertEquals(4, struct.getId());
			assertEquals(7, struct.getIntParam(10, -1));
			assertEquals(-1, struct.getIntParam(12, -1));
			assertEquals("x", struct.getStringParam(11, "none"));
			assertEquals(3L, struct.getLongParam(12, 3L));
			assertNotNull(struct.getParams().get(10));
			assertSame(struct, ParamHolder.loadById(4));
		}

		@Test
		void aMissingStructIsEmptyButKeepsItsId() {
			ScriptOpcodes.setCurrentTarget(config(34, 4, "00"), 0);

			ParamHolder struct = ParamHolder.loadById(5);

			assertEquals(5, struct.getId());
			assertNull(struct.getParams());
			assertEquals(-1, struct.getIntParam(10, -1));
		}
	}

	@Nested
	class DbRowsAndTables {
		@Test
		void aRowHoldsItsColumnsValuesAndItsTable() {
			// 3: two columns; column 1: one string type (36), one value "abc"; column 0: two int
			// types, two groups 9,10 and 11,12; 255 ends; 4: table 300 as a varint (AC 02)
			DbRowType row = new DbRowType();
			row.readRecords(new Buffer2(DefsTestArchive.hex(
					"03 02 01 01 24 01 61 62 63 00 00 02 00 00 02 00 00 00 09 00 00 00 0A 00 00 00 0B 00 00 00 0C FF 04 AC 02 00")),
					(byte) 0);

			assertArrayEquals(new Object[] {9, 10, 11, 12}, row.fetchRow(0));
			assertArrayEquals(new Object[] {"abc"}, row.fetchRow(1));
			assertArrayEquals(new int[] {36}, row.intValues[1]);
			assertEquals(300, row.getTableID());
		}

		@Test
		void aRowWithoutColumnsHasNoValuesAndTheDefaultTable() {
			DbRowType row = new DbRowType();
			row.readRecords(new Buffer2(new byte[] {0}), (byte) 0);

			assertNull(row.fetchRow(0));
			assertEquals(-1, row.getTableID());
		}

		@Test
		void aTableGivesEachColumnItsTypesAndFlaggedColumnsTheirDefaults() {
			Archive saved = ShapeDefinition.archive;
			LruCache savedCache = ShapeDefinition.cache;
			ShapeDefinition.cache = new LruCache(64);
			try {
				// section 1, three columns: column 1 (flag 0x80) one string type with default "d";
				// column 2 two int types, no defaults; 255 ends the section, 0 the table
				ShapeDefinition.setArchive(config(39, 6, "01 03 81 01 24 01 64 00 02 02 00 00 FF 00"));

				ShapeDefinition table = ShapeDefinition.loadShapeDefinition(6);

				assertNull(table.frameIndices[0]);
				assertArrayEquals(new int[] {36}, table.frameIndices[1]);
				assertArrayEquals(new int[] {0, 0}, table.frameIndices[2]);
				assertArrayEquals(new Object[] {"d"}, table.frameObjects[1]);
				assertNull(table.frameObjects[2]);
				assertSame(table, ShapeDefinition.loadShapeDefinition(6));
				assertNull(ShapeDefinition.loadShapeDefinition(7).frameIndices);
			} finally {
				ShapeDefinition.archive = saved;
				ShapeDefinition.cache = savedCache;
			}
		}
	}

	@Nested
	class WorldEntities {
		Archive saved;
		LruCache savedCache;

		@BeforeEach
		void save() {
			this.saved = WorldEntityDefinition.cacheArchive;
			this.savedCache = WorldEntityDefinition.entityCache;
			WorldEntityDefinition.entityCache = new LruCache(64);
		}

		@AfterEach
		void restore() {
			WorldEntityDefinition.cacheArchive = this.saved;
			WorldEntityDefinition.entityCache = this.savedCache;
		}

		@Test
		void aLoadedEntityKnowsItsIdAndGetsBoundsOnceCached() {
			WorldEntityDefinition.setArchives(config(0, 1, "00"), new DefsTestArchive().pack());

			WorldEntityDefinition entity = WorldEntityDefinition.load(3);

			assertEquals(3, entity.getId());
			assertEquals(-1, entity.getMorphVarpIndex(0));
			assertEquals(256, entity.boundsArray[0].width);
			assertSame(entity, WorldEntityDefinition.load(3));
		}

		@Test
		void itsMapIconIsTheImageOfItsSpriteGroupKeptOnceFound() throws java.io.IOException {
			LruCache savedIcons = WorldEntityDefinition.mapIconCache;
			Archive savedSprites = Archives.iconArchive;
			WorldEntityDefinition.mapIconCache = new LruCache(64);
			try {
				java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB);
				image.setRGB(0, 0, 0xFF00FF00);
				java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
				javax.imageio.ImageIO.write(image, "png", png);
				WorldEntityDefinition.setArchives(config(0, 1, "00"), new DefsTestArchive().file(300, 0, png.toByteArray()).pack());
				// 26: map icon 300, a short with its top bit clear (a set bit would start an int)
				WorldEntityDefinition entity = new WorldEntityDefinition();
				entity.readAllOpcodes(new Buffer2(DefsTestArchive.hex("1A 01 2C 00")), 1866761962);

				MapIcon icon = entity.loadMapIcon();

				assertArrayEquals(new int[] {0xFF00FF00}, icon.pixels);
				assertSame(icon, entity.loadMapIcon());
				assertNull(new WorldEntityDefinition().loadMapIcon());
			} finally {
				WorldEntityDefinition.mapIconCache = savedIcons;
				Archives.iconArchive = savedSprites;
			}
		}

		@Test
		void itsOpcodesGiveModelBoxNameOptionsAndCategoryAndTheBoxItsPaddedCopies() {
			// 5 model 16, 8 width 100, 9 height 50, 12 name, 15 "Board", 16 the null option (clears
			// its slot), 20 category 7, 2 sequence 6, 4 rotation -5, 6/7 box at (-12, 3), 25 light
			// 40, 27 morph varp 9; then the steps load runs on a file's bytes
			WorldEntityDefinition entity = new WorldEntityDefinition();
			entity.readAllOpcodes(new Buffer2(new DefsTestArchive.Packer()
					.u8(5).u16(16).u8(8).u16(100).u8(9).u16(50).u8(12).str("Ship")
					.u8(15).str("Board").u8(16).str(EmptyStrings.nullOption).u8(20).u16(7)
					.u8(2).u8(6).u8(4).u16(-5 & 0xFFFF).u8(6).u16(-12 & 0xFFFF).u8(7).u16(3).u8(25).u16(40).u8(27).u16(9)
					.u8(0).bytes()), 1866761962);
			WorldEntityDefinition.initBounds(entity, 723589409);

			assertEquals(16, entity.getModelId());
			assertEquals("Ship", entity.name);
			assertArrayEquals(new String[] {"Board", null, null, null, null}, entity.options);
			assertTrue(entity.interactive);
			assertEquals(7, entity.getCategory());
			assertEquals(6, entity.getSeqIdValue());
			assertEquals(-5, entity.getRotation(0));
			assertEquals(40, entity.getLightLevel());
			assertEquals(9, entity.getMorphVarpIndex(0));
			assertEquals(-12, entity.getBoundsX());
			assertEquals(3, entity.boundsArray[2].y);
			assertEquals(100, entity.getBoundsWidth());
			assertEquals(50, entity.getBoundsHeight());
			assertEquals(356, entity.boundsArray[0].width);
			assertEquals(306, entity.boundsArray[0].height);
			assertEquals(384, entity.boundsArray[1].height);
			assertEquals(462, entity.boundsArray[2].width);
			assertSame(entity.boundsArray[1], entity.boundsArray[3]);
		}
	}

	@Nested
	class Graphics {
		Archive savedConfig;
		Archive savedModels;
		LruCache savedCache;
		ObjectCache savedModelCache;

		@BeforeEach
		void save() {
			this.savedConfig = CacheStore.configArchive;
			this.savedModels = ScriptState.archive;
			this.savedCache = GraphicDefinition.cache;
			this.savedModelCache = GraphicDefinition.models;
			GraphicDefinition.cache = new LruCache(64);
			GraphicDefinition.models = new ObjectCache(30);
		}

		@AfterEach
		void restore() {
			CacheStore.configArchive = this.savedConfig;
			ScriptState.archive = this.savedModels;
			GraphicDefinition.cache = this.savedCache;
			GraphicDefinition.models = this.savedModelCache;
		}

		@Test
		void aGraphicBuildsItsLitModelOnceAndPosesScaledAndTurnedCopies() {
			// model 50, sequence 9, width 256, height 64, rotation 1024 (two quarter turns)
			NameableCollection.setSharedBuffers(config(13, 6, "01 00 32 02 00 09 04 01 00 05 00 40 06 04 00 00"), models(), (short) 0);

			GraphicDefinition graphic = ObjectDefinitionLoader.loadCachedDefinition(6, (byte) 2);
			Model base = graphic.getBaseModel(0);
			Model frame = graphic.getFrameModel(0, 0);

			assertEquals(9, graphic.sequenceId * -64478907);
			assertSame(graphic, ObjectDefinitionLoader.loadCachedDefinition(6, (byte) 2));
			assertSame(base, graphic.getBaseModel(0));
			assertNotSame(base, frame);
			// x doubled then negated by the half turn, y halved, z negated
			assertArrayEquals(new float[] {0, -20, 0}, frame.verticesX, 0f);
			assertArrayEquals(new float[] {0, 0, 5}, frame.verticesY, 0f);
			assertArrayEquals(new float[] {0, 10, 0}, base.verticesX, 0f);
		}

		@Test
		void aMissingGraphicHasNoSequenceAndNoModel() {
			NameableCollection.setSharedBuffers(config(13, 6, "00"), models(), (short) 0);

			GraphicDefinition graphic = ObjectDefinitionLoader.loadCachedDefinition(7, (byte) 2);

			assertEquals(-1, graphic.sequenceId * -64478907);
			assertNull(graphic.getBaseModel(0));
			assertNull(graphic.getFrameModel(0, 0));
		}
	}
}
