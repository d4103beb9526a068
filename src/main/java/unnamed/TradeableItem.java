/*
 * Looks up and caches a tradeable flag per item id, reading an item's record on its first lookup.
 */
package unnamed;

/**
 * Whether an item may be offered on the trading post. Read from group 10 of the config archive:
 * opcode 1 marks the item tradeable; 0 ends the record. Items with no file are not tradeable.
 */
public class TradeableItem extends NodeLink2 {
	static Archive archive;
	static LruCache cache = new LruCache(64);

	boolean enabled;

	/**
	 * The cached record for the item, read on first use.
	 */
	static TradeableItem lookup(int itemId, int guard) {
		TradeableItem item = (TradeableItem) cache.get(itemId);
		if (item != null) {
			return item;
		}

		// A missing file still gets a record, cached as not tradeable, so lookup never returns
		// null.
		item = new TradeableItem();
		byte[] data = archive == null ? null : archive.getFile(10, itemId, 409847397);
		if (data != null) {
			Buffer2 buffer = new Buffer2(data);
			// Any opcode other than 0 and 1 is skipped without reading data.
			for (int opcode = buffer.readUnsignedByte(1458974663); opcode != 0; opcode = buffer.readUnsignedByte(1458974663)) {
				if (opcode == 1) {
					item.enabled = true;
				}
			}
		}

		// put takes the record first and then its key.
		cache.put(item, itemId);
		return item;
	}
}
