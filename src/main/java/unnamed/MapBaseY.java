/*
 * One static int holding the map base y in its keyed form.
 */
package unnamed;

/**
 * The y of the current map base, the origin that NPC position updates are relative to. Stored
 * keyed: read as baseY * -1879677429, so a base y is stored as y * -626100829.
 */
public class MapBaseY {

	static int baseY;
}
