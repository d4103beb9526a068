/*
 * The appearance of one placed loc: optional recolour and retexture arrays, a shape, and a cached
 * model.
 */
package unnamed;

/**
 * The look of one placed loc (scene object) where it differs from its definition: replacement
 * colours and textures, a shape, and the model built from them, dropped whenever they change.
 */
public class LocModel {
	final int locId;
	/**
	 * Null means no recolouring is applied; hasRecolors tests exactly this.
	 */
	short[] recolors;
	short[] retextures;

	/**
	 * Stored scaled; the write factor is -1159662091.
	 */
	int shape;

	Model cachedModel;

	LocModel(int locId) {
		this.locId = locId;
	}

	boolean hasRecolors(int guard) {
		return this.recolors != null;
	}

	static boolean hasRetextures(LocModel model, int guard) {
		return model.retextures != null;
	}
}
