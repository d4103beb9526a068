/*
 * Keeps five slots, which the constructor creates as nulls. decode fills them from opcode
 * payloads, and the accessors read them back. Slot opcodes set an option's text; entry opcodes add
 * to or clear its sub-menu and create an option without text when the slot was empty. The caller
 * passes in the opcode numbers, so one holder can serve definitions with different opcode layouts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The right-click options of a definition: five slots, each empty (null) or a MenuOption, and each
 * option with the entries of its sub-menu.
 */
public class OptionsHolder {
	static final int SLOT_COUNT = 5;

	/**
	 * One element per slot, null where the slot has no option.
	 */
	final List options = new ArrayList();

	OptionsHolder() {
		// Pre-filled with nulls so that get and set on slots 0 to 4 work; nothing in this class
		// adds or removes list elements afterwards.
		for (int slot = 0; slot < SLOT_COUNT; ++slot) {
			this.options.add(null);
		}
	}

	/**
	 * Reads the payload of one option opcode. An opcode from firstSlotOp to lastSlotOp sets the text
	 * of slot opcode - firstSlotOp. The entry opcodes each start with the slot byte: entryOp adds a
	 * sub-menu entry whose key is its position, keyedEntryOp one with an unsigned-short key before
	 * its text, and clearOp removes all entries of the slot.
	 */
	void decode(Buffer2 buffer, int opcode, int firstSlotOp, int lastSlotOp, int entryOp, int keyedEntryOp, int clearOp, byte guard) {
		if (opcode >= firstSlotOp && opcode <= lastSlotOp) {
			// Example: firstSlotOp 30 and opcode 32 set slot 2. The range may span at most five
			// opcodes, or get throws for slot 5 and up.
			int slot = opcode - firstSlotOp;
			String text = buffer.readCString3(358067330);
			MenuOption option = (MenuOption) this.options.get(slot);
			if (option == null) {
				this.options.set(slot, new MenuOption(text, slot));
			} else {
				// An existing option keeps its sub-menu entries and only gets the new text.
				option.text = text;
			}
		} else if (opcode == entryOp || opcode == keyedEntryOp) {
			// The byte can be 0 to 255, but only slots 0 to 4 exist; a larger value makes get
			// throw.
			int slot = buffer.readUnsignedByte(1458974663);
			MenuOption option = (MenuOption) this.options.get(slot);
			if (option == null) {
				// An entry can arrive before its option's text. The option is then created with
				// null text, so getOption returns null while entryCount still counts its entries.
				option = new MenuOption(null, slot);
				this.options.set(slot, option);
			}

			// An unkeyed entry takes its position as its key, so the first two get 0 and 1. For a
			// keyed entry the short is read before the text, following the payload order.
			int key = opcode == keyedEntryOp ? Buffer2.readUnsignedShortStatic(buffer, 431102802) : option.entries.size();
			option.entries.add(new MenuOption(buffer.readCString3(358067330), key));
		} else if (opcode == clearOp) {
			int slot = buffer.readUnsignedByte(1458974663);
			MenuOption option = (MenuOption) this.options.get(slot);
			// Clearing an empty slot does nothing; clearing a filled one keeps the option and its
			// text.
			if (option != null) {
				option.entries.clear();
			}
		}
	}

	/**
	 * True when any slot holds an option.
	 */
	boolean hasOptions(int guard) {
		for (int slot = 0; slot < this.options.size(); ++slot) {
			if (this.options.get(slot) != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The text of the slot's option, or null for an empty slot.
	 */
	String getOption(int slot, Object context, byte guard) {
		// Also null for a slot that has entries but no text yet.
		MenuOption option = (MenuOption) this.options.get(slot);
		return option == null ? null : option.text;
	}

	int entryCount(int slot, int guard) {
		MenuOption option = (MenuOption) this.options.get(slot);
		// Gives 0 for an empty slot, so a loop up to entryCount needs no null check.
		return option == null ? 0 : option.entries.size();
	}

	int entryKey(int slot, int index, byte guard) {
		// Unlike entryCount, this assumes the slot holds an option and index is below entryCount;
		// otherwise it throws.
		return ((MenuOption) ((MenuOption) this.options.get(slot)).entries.get(index)).key;
	}

	String entryText(int slot, int index, int[] values, byte guard) {
		// Has the same precondition as entryKey.
		return ((MenuOption) ((MenuOption) this.options.get(slot)).entries.get(index)).text;
	}
}
