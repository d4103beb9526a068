/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** Where an offer stands. */
public enum GrandExchangeOfferState {
	EMPTY,
	BUYING,
	BOUGHT,
	SELLING,
	SOLD,
	CANCELLED_BUY,
	CANCELLED_SELL;
}
