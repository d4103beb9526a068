/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api.dbtable;

/** A row of a client database table. */
public interface DBRowConfig {
	int getTableID();
}
