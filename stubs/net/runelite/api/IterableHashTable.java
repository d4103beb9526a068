/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A table of nodes by key, whose nodes can be walked. */
public interface IterableHashTable<T extends Node> extends Iterable<T> {
	T get(long hash);
}
