/*
 * One shared static list that holds the pending check batches, oldest first.
 */
package unnamed;

import java.util.LinkedList;

/**
 * The reflection-check batches read from the server, oldest first, until they are answered.
 */
public class ReflectionChecks {
	static final LinkedList queue = new LinkedList();
}
