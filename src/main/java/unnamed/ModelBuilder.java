/*
 * Holds one shared static scene object and hands out a new DrawOps on every call to create.
 */
package unnamed;

/**
 * Makes the event trackers of remote configs (RemoteConfig.initTracker), and holds the component
 * that the script ops work on in model mode (Layout.runScriptOp).
 */
public class ModelBuilder {

	static SceneObject selectedObject;

	static DrawOps create(int guard) {
		return new DrawOps();
	}
}
