/*
 * Forwards each draw command to its sink's secondary queue.
 */
package unnamed;

/**
 * Queues draw commands on its sink.
 */
public class CommandQueue {
	/**
	 * Must be set before submit is called.
	 */
	CommandSink sink;

	void submit(DrawCommand command) {
		this.sink.submit(command);
	}
}
