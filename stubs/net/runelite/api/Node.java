/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A node of the client's linked structures. */
public interface Node {
	Node getNext();

	Node getPrevious();

	long getHash();
}
