/*
 * Static helpers that decode encoded image bytes into a MapIcon of packed pixels, rotate a model's
 * vertices about the vertical axis, reset some chat state, and drop a set of shared terrain
 * arrays. The two decode methods share one body. ImageIO reads the bytes under a lock on
 * ImageIO.class, then PixelGrabber copies the pixels into an int array that is handed to MapIcon.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtil {
	static int loadCounter;
	public static final int defaultDepth = 21;
	/**
	 * Always throws, so the class is never instantiated and every member is used statically.
	 */
	ImageUtil() throws Throwable {
		throw new Error();
	}

	public static final MapIcon decodeImage(byte[] data) {
		BufferedImage image = null;

		try {
			// Locking on ImageIO.class makes concurrent decodes through these methods run one at a
			// time.
			synchronized (ImageIO.class) {
				image = ImageIO.read(new ByteArrayInputStream(data));
			}

			// ImageIO.read returns null when no installed reader recognizes the bytes, so an
			// unknown format yields null rather than an exception.
			if (image == null) {
				return null;
			} else {
				int width = image.getWidth();
				int height = image.getHeight();
				int[] pixels = new int[width * height];
				// The scan size equals the width, so row y starts at pixels[y * width]; a 4x3
				// image fills 12 ints, one default-RGB value each.
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
				grabber.grabPixels();
				return new MapIcon(pixels, width, height);
			}
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			return null;
		}
	}

	static {
		// Runs once at class load, so ImageIO keeps its stream cache in memory instead of writing
		// temporary files.
		ImageIO.setUseCache(false);
	}

	public static final MapIcon decodeImageAlt(byte[] data) {
		BufferedImage image = null;

		try {
			synchronized (ImageIO.class) {
				image = ImageIO.read(new ByteArrayInputStream(data));
			}

			if (image == null) {
				return null;
			} else {
				int width = image.getWidth();
				int height = image.getHeight();
				int[] pixels = new int[width * height];
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
				grabber.grabPixels();
				return new MapIcon(pixels, width, height);
			}
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			return null;
		}
	}

	/**
	 * Rotates every vertex a quarter turn about the Y axis: (x, z) becomes (z, -x), so (3, 5)
	 * turns into (5, -3). clearCache runs after the loop so data cached from the old positions is
	 * rebuilt.
	 */
	public static void negateArrays(ModelGeometry model) {
		for (int i = 0; i < model.vertexCount; ++i) {
			int x = (int) model.verticesX[i];
			model.verticesX[i] = model.verticesZ[i];
			model.verticesZ[i] = -x;
		}

		model.clearCache();
	}

	static void resetFlags(byte guard) {
		try {
			// Only when this check passes is the redraw flag set and are scroll and selection
			// returned to zero.
			if (CharFilter.isEnabled(-307129352)) {
				ChatState2.redraw = true;
				ChatState2.scroll = 0;
				ChatState2.selection = 0;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bl(" + ')');
		}
	}

	static void clearCaches(byte guard) {
		try {
			// Sets each shared terrain array to null so its memory can be reclaimed; any code that
			// reads these fields afterward sees null until they are reassigned.
			SceneTerrain.underlayIds = (short[][][]) null;
			TerrainOverlays.overlayIds = (short[][][]) null;
			TileShapes.shapes = (byte[][][]) null;
			SceneTerrain.rotations = (byte[][][]) null;
			Browser.tileHeights = (int[][][]) null;
			CharChecks.tileLighting = (byte[][][]) null;
			ScriptArgs.lightIntensity = (int[][]) null;
			TerrainBlend.hues = null;
			TerrainColors.saturations = null;
			TerrainShading.lightness = null;
			ElementType.hueMultipliers = null;
			SceneTerrain.blendCounts = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.ah(" + ')');
		}
	}
}
