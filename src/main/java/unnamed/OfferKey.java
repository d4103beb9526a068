/*
 * A record of fields that the trading-post orders read: name through OfferKeyComparator, and offer
 * and timestamp through OfferComparators.
 */
package unnamed;

/**
 * One entry of the trading-post list: the world it was made on, when, the offer, and the names of
 * the player who made it (current and previous). key (the world) is stored scaled (read as
 * key * -1319477275), timestamp too (read as timestamp * -2341866233129675657L).
 */
public class OfferKey {

	int key;

	long timestamp;

	GrandExchangeOfferImpl offer;

	String name;

	String previousName;

	String getName(int check) {
		return this.name;
	}

	String getPreviousName(byte check) {
		return this.previousName;
	}
}
