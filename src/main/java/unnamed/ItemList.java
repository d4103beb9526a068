/*
 * Wraps a list of laid-out characters together with its end position, and gives indexed access to
 * them and their plain text.
 */
package unnamed;

import java.util.List;

/**
 * A run of laid-out characters (Item) of a text field's document, in text order, with the caret
 * position just after the last of them.
 */
public class ItemList {

	/**
	 * A raw List; every element must be an Item, because get and getText cast each one.
	 */
	final List items;

	final IntPair endPosition;

	ItemList(List items, IntPair endPosition) {
		this.items = items;
		this.endPosition = endPosition;
	}

	static boolean isEmpty(ItemList list, int guard) {
		return list.items.isEmpty();
	}

	int size(int guard) {
		return this.items.size();
	}

	Item get(int index, int guard) {
		return (Item) this.items.get(index);
	}

	/**
	 * The characters as a String.
	 */
	String getText(int guard) {
		// The list size is also the text length, since each Item holds one char: Items 'a', 'b',
		// 'c' give "abc".
		StringBuilder text = new StringBuilder(this.items.size());
		for (Object item : this.items) {
			text.append(((Item) item).character);
		}
		return text.toString();
	}

	IntPair getEndPosition(int guard) {
		return this.endPosition;
	}
}
