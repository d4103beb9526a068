/*
 * A single static reference that struct loading reads.
 */
package unnamed;

/**
 * Holds the config archive that struct definitions (group 34) are read from, set by
 * ScriptOpcodes.setCurrentTarget. While it is null, no struct loads.
 */
public class AxisMask {
	static Archive loader;
}
