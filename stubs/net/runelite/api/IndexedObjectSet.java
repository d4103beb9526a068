/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A set of objects that can be looked up by index and walked. */
public interface IndexedObjectSet<T> extends Iterable<T> {
	T byIndex(int index);
}
