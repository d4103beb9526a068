/*
 * Pairs a configuration name with a single worker thread for preference writes. future holds the
 * last task handed to that worker.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The game's configuration as the client runs it: its name, which names the preferences file,
 * and the worker that stores preferences; future is the last task handed to that worker. config
 * is the store of the cache's master index.
 */
public class GameConfig {

	static GameConfig current;

	static DataStore config;

	final String name;

	/**
	 * One thread runs the tasks one at a time in the order they were submitted; it is a daemon
	 * thread, so a pending write does not keep the JVM alive at exit.
	 */
	final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	});

	Future future;

	GameConfig(String name) {
		this.name = name;
	}
}
