/*
 * Wraps Thread.sleep in a static helper whose callers need not catch InterruptedException.
 */
package unnamed;

/**
 * Sleeps the current thread.
 */
public class Sleeper {
	/**
	 * An interrupt ends the sleep early and is otherwise ignored.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			;
		}
	}
}
