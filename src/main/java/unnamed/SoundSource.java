/*
 * Supplies the bounds, the level and the two availability checks SoundQueue consults: isAvailable
 * for positional sounds, hasAvailable for non-positional ones.
 */
package unnamed;

public interface SoundSource {
	int getMinX();

	int isAvailable(byte mode);

	int getMinY();

	int getMaxX();

	static void renderArea(MapIcon icon, int x1, int y1, int x2, int y2) {
		if (icon == null)
			icon.setBounds(x1, x1, x1, x1);
		else
			MapIcon.draw(icon, icon.tileX << 3, icon.tileY << 3, x1 << 4, y1 << 4, x2,
					y2);
	}

	int getMaxY();

	int hasAvailable(int value);

	int getLevel();
}
