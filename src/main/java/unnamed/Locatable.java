/*
 * Lets components read a player slot's position and idle state through one interface, without
 * knowing the slot's class. Each query has several method names that answer the same thing.
 */
package unnamed;

/**
 * Something with a tile position that other components can look up: a player slot gives its
 * x, y and plane, and whether it is inactive (in the active list, so its scene players carry the
 * position) or idle. The several names for each getter are the same query.
 */
public interface Locatable {

   boolean isInactive(byte flag);

   int getX(byte flag);

   int getY(byte flag);

   int getPlane(byte flag);

   boolean isIdle();

   boolean isIdle2();

   boolean isIdle3();

   boolean isIdle4();

   int getX2();

   int getX3();

   int getX4();

   int getY2();

   int getY3();

   int getPlane2();
}
