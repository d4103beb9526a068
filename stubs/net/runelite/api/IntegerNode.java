/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A node that holds an int. */
public interface IntegerNode extends Node {
	int getValue();

	void setValue(int value);
}
