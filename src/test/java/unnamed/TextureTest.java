/*
 * Builds small sprites and texture definitions in memory and checks four things. Loading brightens
 * a two-colour palette and copies or rescales the sprite into a 64 or 128 square. Scrolling shifts
 * those pixels by ticks times speed, wrapping at the edge. A standard image file decodes to ARGB
 * pixels. The helpers sprite, pick and colour share one pattern, so any expected texture pixel is
 * colour(x, y) at the matching sprite coordinate.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import net.runelite.api.Texture;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * Textures: a definition names a sprite of the sprite archive, whose palette image is brightened
 * and laid into the texture's pixels, and its scroll animation moves them; ImageUtil decodes a
 * standard image file into pixels.
 */
class TextureTest {
	/**
	 * Each channel of the two palette entries has a different value, so the brightness test checks
	 * three separate powers per colour.
	 */
	static final int DARK = 0x402010;
	static final int LIGHT = 0xFF8000;

	/** A square sprite in IndexedSprite's packing: palette {DARK, LIGHT}, each pixel's index from pick. */
	static byte[] sprite(int size) {
		// The header is the size as u16, a palette count of 2 and the two colours as u24. The
		// pixel bytes follow row by row, one palette index each, size times size of them.
		DefsTestArchive.Packer out = new DefsTestArchive.Packer().u16(size).u8(2).u24(DARK).u24(LIGHT);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				out.u8(pick(x, y));
			}
		}
		return out.bytes();
	}

	/** Palette index of a sprite pixel: 1 on the first column and on every third row, else 0. */
	static int pick(int x, int y) {
		// For example, pick(0, 5) is 1 on the first column, pick(1, 1) is 0, and pick(40, 3) is 1
		// on row 3. These are the pixels the first test reads at indices 0, 65 and 232.
		return x == 0 || y % 3 == 0 ? 1 : 0;
	}

	/**
	 * Expected RGB of sprite pixel (x, y) at brightness 1.0; the resampling tests use it as their
	 * reference.
	 */
	static int colour(int x, int y) {
		return pick(x, y) == 1 ? LIGHT : DARK;
	}

	/** Sprite id 5, fallback 0, tileable, scroll direction and speed as given. */
	static TextureDefinition texture(int direction, int speed) {
		// The bytes must follow the order in which TextureDefinition's Buffer2 constructor reads
		// them, and the sprite id 5 must match the group that sprites() packs.
		return new TextureDefinition(new Buffer2(new DefsTestArchive.Packer().u16(5).u16(0).u8(1).u8(direction).u8(speed).bytes()));
	}

	static DefsTestArchive sprites(int size) {
		// Stores the sprite as file 0 of group 5, the sprite id written by texture().
		return new DefsTestArchive().file(5, 0, sprite(size)).pack();
	}

	@Test
	void aTextureLaysItsSpriteIntoItsPixels() {
		TextureDefinition texture = texture(2, 1);

		// Sprite and texture are both 64 wide, so pixels are copied one to one: index 65 is (1,
		// 1), dark, and 3 * 64 + 40 is on row 3, light.
		assertTrue(texture.loadSprite(1.0, 64, sprites(64)));

		int[] pixels = texture.getPixels();
		assertEquals(64 * 64, pixels.length);
		assertEquals(LIGHT, pixels[0]);
		assertEquals(DARK, pixels[64 + 1]);
		assertEquals(LIGHT, pixels[3 * 64 + 40]);
		assertTrue(texture.tileable);
		assertEquals(2, texture.getAnimationDirection());
		assertEquals(1, texture.getAnimationSpeed());
	}

	@Test
	void aModelsTexturedFaceTakesItsTextureFromIndexNine() {
		// Texture 0 in the texture index names sprite 5 of the sprite index.
		Cache[] slots = client.cacheSlots.clone();
		// Slot 9 holds texture definitions and slot 8 sprites. Both are set before the client
		// starts wiring its archives and are put back from the saved copy afterwards.
		client.cacheSlots[9] = ModelTestKit.archive(0, new DefsTestArchive.Packer().u16(5).u16(0).u8(0).u8(0).u8(0).bytes());
		client.cacheSlots[8] = ModelTestKit.archive(5, sprite(64));
		client game = SoundFixtures.startClient(new SoundFixtures.Recorder());
		game.wireArchives();
		ModelGeometry model = new ModelGeometry();
		model.faceCount = 1;
		model.faceTextures = new short[] {0};

		// The face's texture id 0 is looked up through the running client, which reads the
		// definition and sprite from the slots set above.
		Texture texture = game.getTexture(model.getFaceTextures()[0]);

		// Shared static state is restored before any assertion runs, so a failing assertion cannot
		// leak these slots or loaded textures into other tests.
		System.arraycopy(slots, 0, client.cacheSlots, 0, slots.length);
		Textures.loaded.clear();
		SoundFixtures.stopClient();
		assertTrue(texture.isLoaded());
		// The 64 sprite is doubled into the 128 texture.
		assertEquals(LIGHT, texture.getPixels()[0]);
		// With doubling, texture (x, y) shows sprite (x / 2, y / 2). So (2, 2) is sprite (1, 1),
		// dark, and (9, 6) is sprite (4, 3), on row 3, light.
		assertEquals(DARK, texture.getPixels()[2 * 128 + 2]);
		assertEquals(LIGHT, texture.getPixels()[6 * 128 + 9]);
	}

	@Nested
	class Sprites {
		@Test
		void brightnessRaisesEachChannelToItsPower() {
			TextureDefinition texture = texture(0, 0);

			assertTrue(texture.loadSprite(0.5, 64, sprites(64)));

			// (64/256)^0.5 * 256 = 128, (32/256)^0.5 * 256 = 90.5, (16/256)^0.5 * 256 = 64;
			// 255/256 stays 255, 128/256 gives 181, 0 stays 0
			assertEquals(0x805A40, texture.getPixels()[64 + 1]);
			assertEquals(0xFFB500, texture.getPixels()[0]);
		}

		@Test
		void aSixtyFourSpriteIsDoubledIntoAHundredTwentyEightTexture() {
			TextureDefinition texture = texture(0, 0);

			// Each sprite pixel fills a 2x2 block of the 128 texture. The steps of 7 and 5 sample
			// both odd and even positions against colour(x >> 1, y >> 1).
			assertTrue(texture.loadSprite(1.0, 128, sprites(64)));

			int[] pixels = texture.getPixels();
			assertEquals(128 * 128, pixels.length);
			for (int y = 0; y < 128; y += 7) {
				for (int x = 0; x < 128; x += 5) {
					assertEquals(colour(x >> 1, y >> 1), pixels[y * 128 + x], "at " + x + "," + y);
				}
			}
		}

		@Test
		void aHundredTwentyEightSpriteIsHalvedIntoASixtyFourTexture() {
			TextureDefinition texture = texture(0, 0);

			// Halving keeps one sprite pixel of each 2x2 block, so texture pixel (x, y) is sprite
			// pixel (2x, 2y).
			assertTrue(texture.loadSprite(1.0, 64, sprites(128)));

			int[] pixels = texture.getPixels();
			assertEquals(64 * 64, pixels.length);
			for (int y = 0; y < 64; y += 3) {
				for (int x = 0; x < 64; x += 5) {
					assertEquals(colour(x << 1, y << 1), pixels[y * 64 + x], "at " + x + "," + y);
				}
			}
		}

		@Test
		void anotherSizePairFails() {
			// Only the 64 and 128 pair is resampled; a 32 sprite into a 64 texture throws.
			assertThrows(RuntimeException.class, () -> texture(0, 0).loadSprite(1.0, 64, sprites(32)));
		}

		@Test
		void aMissingSpriteLeavesThePixelsAlone() {
			TextureDefinition texture = texture(0, 0);

			// The archive holds only group 6, so sprite 5 is not found. loadSprite returns false
			// and never allocates pixels.
			assertFalse(texture.loadSprite(1.0, 64, new DefsTestArchive().file(6, 0, sprite(64)).pack()));
			assertNull(texture.getPixels());
		}
	}

	@Nested
	class Scrolling {
		@Test
		void directionTwoMovesWholeRowsAndWraps() {
			TextureDefinition texture = texture(2, 3);
			texture.loadSprite(1.0, 64, sprites(64));
			int[] before = texture.getPixels().clone();

			// The shift is ticks times speed. For direction 2 that is 3 rows, 3 * 64 = 192 pixels,
			// and the modulo 4096 wraps the last three rows round to the top.
			texture.scrollPixels(1);

			// 1 tick at speed 3 moves by 3 rows of 64: row r shows former row r + 3
			int[] after = texture.getPixels();
			for (int i = 0; i < after.length; i += 17) {
				assertEquals(before[(i + 3 * 64) % 4096], after[i]);
			}
		}

		@Test
		void directionThreeMovesWithinEachRowTheOtherWay() {
			TextureDefinition texture = texture(3, 1);
			texture.loadSprite(1.0, 128, sprites(64));
			int[] before = texture.getPixels().clone();

			// Two ticks at speed 1 shift by 2 inside each 128-pixel row. The & 127 wraps x - 2 for
			// x = 0 and 1 to columns 126 and 127.
			texture.scrollPixels(2);

			// a 128-wide texture; 2 ticks at speed 1, negated: x shows former x - 2 of the same row
			int[] after = texture.getPixels();
			for (int row = 0; row < 128; row += 9) {
				for (int x = 0; x < 128; x++) {
					assertEquals(before[row * 128 + ((x - 2) & 127)], after[row * 128 + x]);
				}
			}
		}

		@Test
		void noDirectionLeavesThePixels() {
			TextureDefinition texture = texture(0, 1);
			texture.loadSprite(1.0, 64, sprites(64));
			int[] before = texture.getPixels().clone();

			// Direction 0 leaves the array as it was, whatever the tick count and speed.
			texture.scrollPixels(5);

			assertArrayEquals(before, texture.getPixels());
		}
	}

	@Nested
	class Images {
		@Test
		void anImageFileIsDecodedIntoArgbPixelsRowByRow() throws IOException {
			// Four different alphas, one fully transparent, show that decodeImage keeps each
			// pixel's alpha as written.
			BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
			image.setRGB(0, 0, 0xFF102030);
			image.setRGB(1, 0, 0x80FF0000);
			image.setRGB(0, 1, 0x00000000);
			image.setRGB(1, 1, 0xFFFFFFFF);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);

			MapIcon icon = ImageUtil.decodeImage(png.toByteArray());

			assertEquals(2, icon.width);
			assertEquals(2, icon.height);
			// Pixels come row by row: (0,0), (1,0), (0,1), (1,1).
			assertArrayEquals(new int[] {0xFF102030, 0x80FF0000, 0x00000000, 0xFFFFFFFF}, icon.pixels);
		}

		@Test
		void bytesNoReaderKnowsGiveNull() {
			// Four bytes that no ImageIO reader recognises give null rather than an exception.
			assertNull(ImageUtil.decodeImage(new byte[] {1, 2, 3, 4}));
		}
	}
}
