/*
 * One method, check, with no argument and no result; each implementer decides what it checks.
 */
package unnamed;

/**
 * An entry that can check itself; ScriptOpcodes.touchTarget takes one.
 */
public interface TargetEntry {
	void check();
}
