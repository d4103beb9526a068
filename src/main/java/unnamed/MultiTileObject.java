/*
 * The constructor takes plain tile coordinates and stores each one scaled by its own multiplier,
 * so every field must be read back with its read factor.
 */
package unnamed;

/**
 * A scene object that spans a rectangle of tiles, from (startX, startY) to (endX, endY) in scene
 * tiles. Stored form: read × -1133953351, 752308871, -183760939 and 637513921.
 */
public class MultiTileObject {

   int startX;
   int startY;
   int endX;
   int endY;

   MultiTileObject(int startX, int startY, int endX, int endY) {
      this.startX = startX * -1636210807;
      this.startY = startY * -880225481;
      this.endX = endX * 1115355517;
      this.endY = endY * -904077503;
   }
}
