/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** A list of named entries. */
public interface NameableContainer {
	int getCount();

	int getSize();

	Nameable[] getMembers();

	Nameable findByName(String name);
}
