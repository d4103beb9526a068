/*
 * Statically unpacks level, x and y from one packed int, and converts a tile to the local
 * coordinate of its centre; it holds no state.
 */
package unnamed;

/**
 * Packed world coordinates and tile-to-local conversion. A packed coordinate holds the level in
 * bits 28 and 29, x in bits 14 to 27 and y in bits 0 to 13; local units are 128 per tile.
 */
public class Coords {

   static int unpackLevel(int packed, int guard) {
      // The mask after >> strips the sign bits copied down when bit 31 is set.
      return packed >> 28 & 0x3;
   }

   static int unpackX(int packed, int guard) {
      return packed >> 14 & 0x3fff;
   }

   static int unpackY(int packed, int guard) {
      return packed & 0x3fff;
   }

   /**
    * The local coordinate of the centre of a tile: tile 5 gives 704.
    */
   static int toFine(int tile, byte guard) {
      return tile * 128 + 64;
   }
}
