package unnamed;

/**
 * Three numbers that an interface component carries for component script ops 1617, 1618 and
 * 1620 (SceneObject.getChatMessages gives it, or null when the component has none).
 */
public class ComponentData {
	/**
	 * Stored scaled; readers multiply by -233284321.
	 */
	int count;

	/**
	 * Stored scaled; readers multiply by 291892603.
	 */
	int kind;

	/**
	 * Stored scaled; readers multiply by 87265835.
	 */
	int value;
}
