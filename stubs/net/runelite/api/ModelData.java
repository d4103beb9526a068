/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** An unlit model: a mesh with colours, textures and transparencies, which lighting makes a Model. */
public interface ModelData extends Mesh {
	short[] getFaceColors();

	short[] getFaceTextures();

	byte[] getFaceTransparencies();

	ModelData recolor(short from, short to);

	ModelData retexture(short from, short to);

	ModelData shallowCopy();

	ModelData cloneVertices();

	ModelData cloneColors();

	ModelData cloneTextures();

	ModelData cloneTransparencies();

	ModelData cloneTransparencies(boolean createIfMissing);

	Model light();

	Model light(int ambient, int contrast, int x, int y, int z);
}
