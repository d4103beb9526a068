/*
 * Stores plane, x and y multiplied by fixed factors, and converts between that form, the packed
 * int and the coarse state. Static helpers convert between tiles and local units. equals compares
 * the stored fields while hashCode packs the plain values, so equal positions always hash alike.
 */
package unnamed;

/**
 * A tile position: plane and 14-bit x and y. The fields are kept in stored form: x is read
 * × 1850559261 and written × 1826606901, y read × -1595184503 and written × 946023353, plane read
 * × -37165765 and written × 1754311667. Packed, a position is plane << 28 | x << 14 | y. A player
 * slot that is far away keeps only its coarse position in that packing: plane and the 64-tile
 * region of x and of y.
 */
public class Coordinate {

   int plane;
   int x;
   int y;

   /**
    * An unset position: x is -1, so isValid is false.
    */
   Coordinate() {
      // -1 in stored form, which isValid turns back into -1.
      this.x = -1 * 1826606901;
   }

   Coordinate(int plane, int x, int y) {
      this.plane = plane * 1754311667;
      this.x = x * 1826606901;
      this.y = y * 946023353;
   }

   Coordinate(int packed) {
      this.setPacked(packed, 0);
   }

   /**
    * Copies the stored values as they are, since both objects use the same factors.
    */
   Coordinate(Coordinate other) {
      this.plane = other.plane;
      this.x = other.x;
      this.y = other.y;
   }

   void setPacked(int packed, int guard) {
      this.plane = unpackPlane(packed, 0) * 1754311667;
      this.x = unpackX(packed, 0) * 1826606901;
      this.y = unpackY(packed, 0) * 946023353;
   }

   /**
    * Places the position from a coarse packed state and 13-bit x and y: the plane comes from the
    * state, and bit 13 of x and of y comes from the top bit of the state's region.
    */
   void update(int state, int x, int y, byte guard) {
      this.plane = unpackPlane(state, 0) * 1754311667;
      // The state's x is x >> 6, an 8-bit region, so >> 7 picks its top bit, which is bit 13 of x:
      // region 130 gives 1, and with x 100 the tile x is 8192 + 100 = 8292.
      this.x = ((unpackX(state, 0) >> 7 << 13) + x) * 1826606901;
      this.y = ((unpackY(state, 0) >> 7 << 13) + y) * 946023353;
   }

   boolean isValid(int guard) {
      return this.x * 1850559261 != -1;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof Coordinate)) {
         return false;
      }

      Coordinate position = (Coordinate) other;
      return position.plane == this.plane && position.x == this.x && position.y == this.y;
   }

   @Override
   public int hashCode() {
      return pack(this.plane * -37165765, this.x * 1850559261, this.y * -1595184503, 0);
   }

   static int pack(int plane, int x, int y, int guard) {
      // Nothing is masked: an x or y past 14 bits, or negative, spills into the other fields.
      return plane << 28 | x << 14 | y;
   }

   static int unpackPlane(int packed, int guard) {
      // The & 3 drops the sign bits that >> copies down.
      return packed >> 28 & 3;
   }

   static int unpackX(int packed, int guard) {
      return packed >> 14 & 16383;
   }

   static int unpackY(int packed, int guard) {
      return packed & 16383;
   }

   /**
    * The coarse state of a position: its plane and the 64-tile region of x and of y, packed.
    */
   static int computeState(Coordinate position, int guard) {
      // Example: x 3200 and y 3300 give regions 50 and 51.
      return pack(position.plane * -37165765, position.x * 1850559261 >> 6, position.y * -1595184503 >> 6, 0);
   }

   /**
    * Local (1/128 tile) units to a tile coordinate.
    */
   static int toScene(int local, int guard) {
      return local >> 7;
   }

   /**
    * A distance in tiles to local units.
    */
   static int toLocal(int tiles, int guard) {
      return tiles << 7;
   }

   /**
    * A tile coordinate to the local coordinate of the tile's centre.
    */
   static int fromTile(int tile, int guard) {
      // Example: tile 10 gives 1344, half a tile past its corner.
      return (tile << 7) + 64;
   }
}
