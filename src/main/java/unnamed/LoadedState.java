/*
 * A single static slot that stays null until something assigns it.
 */
package unnamed;

/**
 * The loaded state, once there is one: Utils.isLoaded asks whether instance is set.
 */
public class LoadedState {

	static LoadedState instance;
}
