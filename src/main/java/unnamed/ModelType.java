/*
 * The three instances carry no state, so callers tell the priorities apart only by reference.
 */
package unnamed;

/**
 * How an NPC's menu options rank against others: the default, or raised or lowered by its
 * definition (opcodes 99 and 111).
 */
public class ModelType {
	public static final ModelType DEFAULT = new ModelType();
	public static final ModelType HIGH_PRIORITY = new ModelType();
	public static final ModelType LOW_PRIORITY = new ModelType();
}
