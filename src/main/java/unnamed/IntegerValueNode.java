/*
 * Hash-list node holding one mutable int, exposed through the RuneLite IntegerNode getter and
 * setter.
 */
package unnamed;

import net.runelite.api.IntegerNode;

public class IntegerValueNode extends HashedListNode implements IntegerNode {

	public int value;

	@Override
	public int getValue() { return this.value; }

	@Override
	public void setValue(int value) { this.value = value; }

	public IntegerValueNode(int value) {
		super();
		this.value = value;
	}
}
