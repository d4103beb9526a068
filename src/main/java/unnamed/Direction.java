/*
 * Defines five distinct direction objects with no fields. Because they carry no data, they can be
 * told apart only by identity with ==.
 */
package unnamed;

/**
 * Five direction constants, DIR_0 to DIR_4, in the order PathFinder.directions lists them.
 */
public class Direction {

   public static final Direction DIR_0 = new Direction();
   public static final Direction DIR_1 = new Direction();
   public static final Direction DIR_2 = new Direction();
   public static final Direction DIR_3 = new Direction();
   public static final Direction DIR_4 = new Direction();

   Direction() {
   }
}
