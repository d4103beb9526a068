/*
 * One static int holding the map base x in its keyed form.
 */
package unnamed;

/**
 * The x of the current map base, the origin that NPC position updates are relative to. Stored
 * keyed: read as baseX * 880614783, so a base x is stored as x * -524508545.
 */
public class MapBaseX {

	static int baseX;
}
