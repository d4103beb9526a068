package unnamed;

import java.util.function.Consumer;

/**
 * What the interface pass reads from the rest of the client: the keyboard, the fetcher that type
 * 11 widgets load their remote config with, the world map shown by content type 1400, the keys
 * typed this frame and the log of client changes that widgets listen to. run hands a queued
 * widget event to the script interpreter.
 */
public class ScriptRunner {

	/**
	 * Runs widget events. The client's script interpreter is not part of this code; the start
	 * installs the one it has, and this plain stand-in only reports each event.
	 */
	static Consumer<DrawCommand> interpreter = event -> System.out.println("script event " + event);

	final InputBuffer input;

	final Fetcher fetcher;

	final WorldMapView worldMap;

	final IntPairList typedKeys;

	final MapView changes;

	public ScriptRunner(InputBuffer input, Fetcher fetcher, WorldMapView worldMap, IntPairList typedKeys, MapView changes) {
		this.input = input;
		this.fetcher = fetcher;
		this.worldMap = worldMap;
		this.typedKeys = typedKeys;
		this.changes = changes;
	}

	public static void run(DrawCommand event, int guard) {
		interpreter.accept(event);
	}

	InputBuffer getInput(int guard) {
		return this.input;
	}

	Fetcher getMode(int guard) {
		return this.fetcher;
	}

	WorldMapView getRenderer(int guard) {
		return this.worldMap;
	}

	IntPairList getTagList(int guard) {
		return this.typedKeys;
	}

	MapView getMapView(byte guard) {
		return this.changes;
	}
}
