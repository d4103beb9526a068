/*
 * Names the three kinds of world map file by the group key each is stored under. It also holds
 * shared state: the open index files, the operating system name and where the minimap was last
 * drawn. renderEffect draws into a clip narrowed to the widget and then restores the caller's
 * clip, so nothing it draws spills out.
 */
package unnamed;

import java.io.RandomAccessFile;

/**
 * The files of a world map in the world map archive, each kept in the group of its kind under the
 * map's name: PRIMARY the map's definition with its square and block lists, SECONDARY its icon
 * list and OVERLAY its overview picture. Also holds the open index file of each cache index and
 * the name of the operating system, and draws the minimap widget.
 */
public class ArchiveIndex {
	static final ArchiveIndex PRIMARY = new ArchiveIndex("details");
	static final ArchiveIndex SECONDARY = new ArchiveIndex("icons");
	static final ArchiveIndex OVERLAY = new ArchiveIndex("overview");

	/**
	 * The index file of each cache index, by index id.
	 */
	static RandomAccessFile[] indexSizes;

	/**
	 * The default keeps osName non-null even when the property is missing.
	 */
	static String osName = System.getProperty("os.name", "");

	/**
	 * The name of the group that holds files of this kind.
	 */
	final String key;

	ArchiveIndex(String key) {
		this.key = key;
	}

	/**
	 * Where the minimap widget was last drawn: the canvas point of its middle.
	 */
	static int minimapCenterX;

	static int minimapCenterY;

	/**
	 * Draws the minimap image (SceneBuffers.minimap: 4 pixels per tile, tile (x, y) at pixel
	 * (48 + 4x, 48 + 4 * (103 - y))) into the widget at (x, y), turned by the camera's yaw around
	 * the local player, who stands at the widget's middle, and over it the icons of the map
	 * elements that the image records and the map icons of ground items
	 * (RegionLoader.drawMapObjects).
	 */
	static void renderEffect(SceneObject widget, int x, int y, byte guard) {
		ClientPlayer player = PlayerLookup.getLocalPlayer(0);
		if (SceneBuffers.minimap == null || player == null) {
			return;
		}

		int width = widget.width * 1338785445;
		int height = widget.height * 431093449;
		int[] clip = new int[4];
		Rasterizer.getClip(clip);
		// The new clip is the widget's rectangle cut down to the caller's clip, given as left,
		// top, right, bottom.
		Rasterizer.setClip(new int[] { Math.max(x, clip[0]), Math.max(y, clip[1]), Math.min(x + width, clip[2]), Math.min(y + height, clip[3]) });
		int pixelX = 48 + player.localX * 222126483 / 32;
		// This is the player's pixel in the minimap image; y is subtracted because image rows grow
		// downward while tile y grows upward.
		int pixelY = 464 - player.localY * 1232115851 / 32;
		minimapCenterX = x + width / 2;
		minimapCenterY = y + height / 2;
		// Source and destination points go in shifted left by 4 bits, and the player pixel is
		// drawn at the widget's middle.
		MapIcon.draw(SceneBuffers.minimap, pixelX << 4, pixelY << 4, minimapCenterX << 4, minimapCenterY << 4, CameraState.yaw * 614973025, 256);
		RenderOptions options = new RenderOptions();
		options.width = width * 1137029121;
		options.height = height * 441272477;
		// The icons of the map elements that the image records (NodeList.buildMinimapTiles), each
		// in the middle of its tile, turned with the image.
		for (int i = 0; i < SpriteCache.iconCount * -2000003065; i++) {
			if (SpriteCache.iconSprites[i] != null) {
				// Each offset runs from the player pixel to the middle of the icon's tile, 2
				// pixels into its 4. y is player minus icon, so a positive value lies above the
				// player.
				ParserState.drawFallback(x, y, 48 + SpriteCache.iconX[i] * 4 + 2 - pixelX, pixelY - (48 + (103 - SpriteCache.iconY[i]) * 4 + 2),
						CameraState.yaw * 614973025, SpriteCache.iconSprites[i], options, (byte) 0);
			}
		}

		// The map icons of the tiles with ground items, placed from the player's position, once
		// the map-function sprites have arrived.
		if (SpriteCache.sprites != null && SpriteCache.sprites.length > 0) {
			client.viewX = player.localX * 222126483 * -1066720515;
			client.viewY = player.localY * 1232115851 * -1108960983;
			RegionLoader.drawMapObjects(GameContext.worldView, GameContext.worldView.plane * -634207825, x, y, options, (byte) 0);
		}

		// The caller's clip is restored on every path that got past the early return.
		Rasterizer.setClip(clip);
		MinimapRenderer.current.valid = true;
	}
}
