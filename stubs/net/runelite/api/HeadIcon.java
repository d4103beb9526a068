/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** The icon shown over a player's head. */
public enum HeadIcon {
	MELEE,
	RANGED,
	MAGIC,
	RETRIBUTION,
	SMITE,
	REDEMPTION,
	RANGE_MAGE,
	RANGE_MELEE,
	MAGE_MELEE,
	RANGE_MAGE_MELEE,
	WRATH,
	SOUL_SPLIT,
	DEFLECT_MELEE,
	DEFLECT_RANGE,
	DEFLECT_MAGE;
}
