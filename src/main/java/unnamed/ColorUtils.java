/*
 * Holds one shared brightness value, and scales each colour channel on its own.
 */
package unnamed;

/**
 * Colour brightness. scaleColor applies a brightness exponent to each channel of an RGB colour;
 * getScale and setScale hold the brightness the world map draws with.
 */
public class ColorUtils {

	/**
	 * Starts at 1.0, which leaves colours unchanged; setScale puts no bounds on it.
	 */
	static double scale = 1.0D;

	static double getScale() {
		return scale;
	}

	static void setScale(double value) {
		scale = value;
	}

	/**
	 * Each channel c of 0xRRGGBB becomes 256 * (c / 256) ^ brightness, so 1.0 keeps the colour,
	 * larger values darken it and smaller ones brighten it. Black stays black.
	 */
	static int scaleColor(int rgb, double brightness) {
		// Dividing by 256, not 255, keeps every channel below 1, so with a positive exponent the
		// result stays under 256: channel 128 with brightness 2 gives 0.5^2 * 256 = 64.
		double red = (double) (rgb >> 16 & 255) / 256.0D;
		double green = (double) (rgb >> 8 & 255) / 256.0D;
		double blue = (double) (rgb & 255) / 256.0D;
		int r = (int) (Math.pow(red, brightness) * 256.0D);
		int g = (int) (Math.pow(green, brightness) * 256.0D);
		int b = (int) (Math.pow(blue, brightness) * 256.0D);
		// The clamp matters when brightness is zero or negative, where pow gives 1 or more:
		// brightness 0 turns every channel into 256, clamped to 255.
		return (Math.min(r, 255) << 16) + (Math.min(g, 255) << 8) + Math.min(b, 255);
	}
}
