/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** Vertices and faces that can be turned and moved. */
public interface Mesh {
	int getVerticesCount();

	float[] getVerticesX();

	float[] getVerticesY();

	float[] getVerticesZ();

	int getFaceCount();

	int[] getFaceIndices1();

	int[] getFaceIndices2();

	int[] getFaceIndices3();

	Mesh rotateY90Ccw();

	Mesh rotateY180Ccw();

	Mesh rotateY270Ccw();

	Mesh translate(int x, int y, int z);

	Mesh scale(int x, int y, int z);
}
