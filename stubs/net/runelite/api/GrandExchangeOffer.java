/*
 * Stand-in for the host api (net.runelite.api), which no registry serves: the part of it that this
 * client implements or calls, written from its callers.
 */
package net.runelite.api;

/** One slot of the player's trading offers. */
public interface GrandExchangeOffer {
	int getItemId();

	int getPrice();

	int getTotalQuantity();

	int getQuantitySold();

	int getSpent();

	GrandExchangeOfferState getState();
}
