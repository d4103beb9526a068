/*
 * Overlay and underlay colours are read once per id and cached in separate maps, then brightened
 * and made opaque on every call. Both public lookups follow one path: a cache lookup, readColor on
 * a miss, and then the NONE check.
 */
package unnamed;

import java.util.HashMap;

/**
 * The colours of the overlays (paths, water, floors) that the world map and the minimap draw,
 * read from the overlay definitions of archive (file id of group GROUP), and of the underlays
 * (the ground beneath) that the minimap draws, read from group UNDERLAY_GROUP. A definition is a
 * list of opcodes ended by 0; opcode 1 is followed by the colour as three bytes. An overlay with
 * no definition or no colour, or with the colour 0xFF00FF, which means none, takes the map's fill
 * colour.
 */
public class TileColors {

	static final int GROUP = 4;

	static final int UNDERLAY_GROUP = 1;

	static final int NONE = 0xFF00FF;

	static Archive archive;

	/**
	 * Holds raw colours, NONE included, so an id whose file was missing is not read again.
	 */
	static final HashMap colors = new HashMap();

	static final HashMap underlayColors = new HashMap();

	/**
	 * The opaque colour of the overlay, brightened by ColorUtils' scale, or fillColor.
	 */
	static int colorOf(int overlayId, int fillColor, int guard) {
		return colorOf(colors, GROUP, overlayId, fillColor);
	}

	/**
	 * The opaque colour of the underlay, brightened like an overlay's, or fillColor.
	 */
	static int underlayColorOf(int underlayId, int fillColor) {
		return colorOf(underlayColors, UNDERLAY_GROUP, underlayId, fillColor);
	}

	static int colorOf(HashMap known, int group, int id, int fillColor) {
		Integer color = (Integer) known.get(Integer.valueOf(id));
		if (color == null) {
			color = Integer.valueOf(readColor(group, id));
			known.put(Integer.valueOf(id), color);
		}

		int rgb = color.intValue();
		// The test is on the raw colour before brightening, so only exactly 0xFF00FF falls back to
		// fillColor.
		if (rgb == NONE) {
			return fillColor;
		}

		// The alpha bits are set after scaling, so the result is opaque whatever scaleColor leaves
		// in the top byte.
		return 0xFF000000 | ColorUtils.scaleColor(rgb, ColorUtils.getScale());
	}

	static int readColor(int group, int id) {
		byte[] data = archive == null ? null : archive.getFile(group, id, 0);
		// A missing archive or file reads as NONE, which colorOf turns into fillColor.
		if (data == null) {
			return NONE;
		}

		Buffer2 buffer = new Buffer2(data);
		int rgb = NONE;
		// Reads opcodes until a 0. Only opcode 1 reads data, and a later opcode 1 replaces an
		// earlier colour.
		for (int opcode = buffer.readUnsignedByte(1458974663); opcode != 0; opcode = buffer.readUnsignedByte(1458974663)) {
			if (opcode == 1) {
				rgb = buffer.read24Signed8(0);
			}
		}

		return rgb;
	}
}
