/*
 * Keeps friends as Minimap entries in a collection of at most 400 and fills them from server
 * records in writeTo. A record either updates an entry already held, folds an entry held under a
 * previous name into the current one, or creates a new entry while there is room. When a friend on
 * an already filled list changes between offline and online, writeTo appends a PendingLoginRequest
 * to entries. matchesName answers lookups by current or previous name.
 */
package unnamed;

/**
 * The friends list: Minimap entries keyed by PlayerName, at most 400, plus the queue of
 * login and logout notices (entries) that FriendsManager announces a few seconds later.
 */
public class FriendList extends NameableCollection {

	final GameContext context;

	/**
	 * PendingLoginRequest notices, oldest first.
	 */
	public LinkedNodes entries = new LinkedNodes();

	/**
	 * Join-order counter handed to each entry read, stored scaled (read as
	 * entryCounter * -1878996315).
	 */
	int entryCounter = 0;

	public FriendList(GameContext context) {
		super(400);
		this.context = context;
	}

	/**
	 * Every node factory makes a Minimap, so every entry in the collection can be cast to Minimap,
	 * as matchesName and writeTo do.
	 */
	@Override
	NameEntry newNode() {
		return new Minimap();
	}

	@Override
	NameEntry newNodeAlt() {
		return new Minimap();
	}

	@Override
	NameEntry newNodeDefault() {
		return new Minimap();
	}

	@Override
	NameEntry newNodeSized(int guard) {
		return new Minimap();
	}

	@Override
	NameEntry[] newNodeArray(int length) {
		return new Minimap[length];
	}

	@Override
	NameEntry[] newNodeArraySized(int length, byte guard) {
		return new Minimap[length];
	}

	/**
	 * True when name is a friend (under its current or previous name) and, if isOnline is set, on
	 * a world.
	 */
	boolean matchesName(PlayerName name, boolean isOnline, int check) {
		Minimap entry = (Minimap) this.getByPrimaryOrSecondary(name, -190483989);
		// A scaled region id of zero means offline. With isOnline false any match counts, so an
		// offline friend gives true, but false when isOnline is set.
		return entry != null && (!isOnline || entry.regionId * 762235433 != 0);
	}

	/**
	 * Reads friend records until buffer.position reaches end. Each record is a flags byte (bit 0:
	 * the entry held under the previous name is merged into this name, as in RecordTable; bit 1:
	 * pinned; bit 2: hidden), the name and previous name as strings, and the world as an unsigned
	 * short (0 = offline). Once the list has been read, a friend whose world turns from 0 to
	 * nonzero or back queues a login or logout notice. New names are added only while the list
	 * is not full.
	 */
	void writeTo(Buffer2 buffer, int end, int check) {
		// Notices are queued only when the list held entries before this read, so the first fill
		// after login queues none.
		boolean loaded = getSizeStatic(this, 0) > 0;
		while (buffer.position * -288102741 < end) {
			int flags = buffer.readUnsignedByte(1458974663);
			PlayerName name = new PlayerName(buffer.readCString3(1), this.context);
			PlayerName prevName = new PlayerName(buffer.readCString3(1), this.context);
			int world = Buffer2.readUnsignedShortStatic(buffer, 431102802);
			// An invalid name aborts the whole read with an exception; records read before it stay
			// applied.
			if (!PlayerName.isValid(name, (byte) 0)) {
				throw new IllegalStateException();
			}
			Minimap entry = (Minimap) this.getByName(name, (byte) -1);
			// Merge example: a record for name B with previous name A. If A and B are both held,
			// the A entry is removed and B kept; if only A is held, that entry is carried over and
			// relinked under B below.
			if ((flags & 1) != 0) {
				Minimap previous = (Minimap) this.getByName(prevName, (byte) -1);
				if (previous != null && previous != entry) {
					if (entry != null) {
						this.removeElement(previous, 0);
					} else {
						entry = previous;
					}
				}
			}
			if (entry != null) {
				// An invalid previous name is passed as null, so the entry is keyed by its current
				// name alone.
				this.relinkWithKeys(entry, name, PlayerName.isValid(prevName, (byte) 0) ? prevName : null, 0);
				// True exactly when online status flips: a stored world of 0 with world 301 queues
				// a login notice, a nonzero stored world with world 0 a logout notice, and a move
				// from one world to another queues none.
				if (loaded && (entry.regionId * 762235433 == 0) != (world == 0)) {
					this.entries.addLast(new PendingLoginRequest(name, world));
				}
			} else if (this.isFull((short) 0)) {
				// The record's bytes are already consumed, so skipping it keeps the buffer in step
				// for the next record.
				continue;
			} else {
				entry = (Minimap) this.createEntry(name, PlayerName.isValid(prevName, (byte) 0) ? prevName : null, (byte) 0);
			}
			// Only records that reach this line move entryCounter on, so a record skipped because
			// the list is full uses up no join-order value.
			entry.setEntry(world, (this.entryCounter -= 2069230291) * -1878996315 - 1, (byte) 0);
			entry.isPinned = (flags & 2) != 0;
			entry.isHidden = (flags & 4) != 0;
		}
	}
}
