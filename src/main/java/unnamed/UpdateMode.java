/*
 * Two constants; LOAD is declared first, so ordinal and compareTo put it before REFRESH.
 */
package unnamed;

/**
 * The pass that SceneRenderer.dispatchWidgetArray makes over the open widgets: LOAD queues the
 * onLoad listeners, REFRESH the onRefresh listeners of the widgets that are still attached.
 */
public enum UpdateMode {
	LOAD,
	REFRESH
}
