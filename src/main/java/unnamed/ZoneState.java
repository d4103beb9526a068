/*
 * Holds one shared static field, the addressed zone's scene x.
 */
package unnamed;

/**
 * The scene x of the zone that zone packets address (its first tile); a packet's tile byte adds
 * 0 to 7 to it. Kept in stored form: read × -1755460139 (write × 1176830845).
 */
public class ZoneState {

   static int zoneX;
}
