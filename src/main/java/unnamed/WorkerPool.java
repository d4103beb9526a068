/*
 * Only holds the executor that runs the background tasks.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * Runs background tasks on its executor until shut down.
 */
public class WorkerPool {
	ExecutorService executor;
}
