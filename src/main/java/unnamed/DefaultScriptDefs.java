/*
 * Holds one shared component reference, null until something assigns it.
 */
package unnamed;

/**
 * The interface component that component script ops act on when their active flag is clear.
 */
public class DefaultScriptDefs {
	static SceneObject defaultEntity;
}
