package unnamed;

/**
 * The store of the right-click menu's entries, in the order they were added: each entry's option
 * and target text, its opcode and arguments, the item id (-1 for none), whether it is a shift
 * entry, and the entry it belongs under (-1 for a top-level entry). At most capacity entries are
 * kept; further ones are refused.
 */
public class RequestSender {

	static final int capacity = 500;

	final String[] options = new String[capacity];

	final String[] targets = new String[capacity];

	final int[] opcodes = new int[capacity];

	final int[] firstArgs = new int[capacity];

	final int[] secondArgs = new int[capacity];

	final int[] thirdArgs = new int[capacity];

	final int[] fourthArgs = new int[capacity];

	final int[] itemIds = new int[capacity];

	final boolean[] shift = new boolean[capacity];

	final int[] parents = new int[capacity];

	int count;

	/**
	 * Adds a top-level entry and returns its index, or -1 when the menu is full.
	 */
	static int send(RequestSender menu, String option, String target, int opcode, int firstArg, int secondArg, int thirdArg, int itemId, boolean shift, int fourthArg, byte guard) {
		return menu.add(-1, option, target, opcode, firstArg, secondArg, thirdArg, itemId, shift, fourthArg);
	}

	/**
	 * Adds an entry under the entry at parent and returns its index, or -1 when the menu is full.
	 */
	static int addSubEntry(RequestSender menu, int parent, String option, String target, int opcode, int firstArg, int secondArg, int thirdArg, int itemId, int fourthArg, int guard) {
		return menu.add(parent, option, target, opcode, firstArg, secondArg, thirdArg, itemId, false, fourthArg);
	}

	int add(int parent, String option, String target, int opcode, int firstArg, int secondArg, int thirdArg, int itemId, boolean shift, int fourthArg) {
		if (this.count >= capacity) {
			return -1;
		}

		int index = this.count++;
		this.parents[index] = parent;
		this.options[index] = option;
		this.targets[index] = target;
		this.opcodes[index] = opcode;
		this.firstArgs[index] = firstArg;
		this.secondArgs[index] = secondArg;
		this.thirdArgs[index] = thirdArg;
		this.itemIds[index] = itemId;
		this.shift[index] = shift;
		this.fourthArgs[index] = fourthArg;
		return index;
	}
}
