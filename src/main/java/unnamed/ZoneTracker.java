/*
 * Holds one shared static field, the addressed zone's scene y.
 */
package unnamed;

/**
 * The scene y of the zone that zone packets address (its first tile); a packet's tile byte adds
 * 0 to 7 to it. Kept in stored form: read × 920582997 (write × -1143133699).
 */
public class ZoneTracker {

   static int zoneY;
}
