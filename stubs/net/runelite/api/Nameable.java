/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** Something with a player name, and the name it had before. */
public interface Nameable {
	String getName();

	String getPrevName();
}
