/*
 * Pairs a current and a previous PlayerName for one list member and orders entries by the current
 * name through PlayerName.compareWith. The text getters turn a missing name into an empty string.
 * setNames replaces both names and posts NameableNameChanged, while setNamesSilently posts
 * nothing.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.events.NameableNameChanged;

public class NameEntry implements Comparable, Nameable {

	PlayerName prevName;

	PlayerName name;

	static final int BASE_LEVEL = 17;

	public static void clearLink(final HashedEntry menuState) {
		if (menuState == null) {
			menuState.raiseError();
		}
		menuState.link = null;
	}

	/**
	 * Every comparison method casts or uses the other NameEntry directly, so other must be a
	 * NameEntry with a non-null name.
	 */
	@Override
	public int compareTo(final Object other) {
		try {
			return this.compareNames((NameEntry) other, 1117850131);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qu.compareTo(" + ')');
		}
	}

	public PlayerName getKey(final int check) {
		try {
			return this.name;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qu.bl(" + ')');
		}
	}

	@Override
	public String getName() {
		return this.getNameNode().format(0);
	}

	/**
	 * The prevName text getters return "" when prevName is null, while getPrevName returns null
	 * instead.
	 */
	public String getPrevNameText() {
		if (null == prevName) {
			return "";
		} else {
			return prevName.format(-869887968);
		}
	}

	/**
	 * A null name gives "" unless check is 431093449, which throws IllegalStateException instead.
	 */
	public String getNameText(final int check) {
		try {
			if (this.name == null) {
				if (check == 431093449) {
					throw new IllegalStateException();
				} else {
					return "";
				}
			} else {
				return this.name.format(-296564217);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qu.be(" + ')');
		}
	}

	public void fireNameChanged(final int check) {
		NameableNameChanged changed = new NameableNameChanged(this);
		ClientHolder.client.getCallbacks().post(changed);
	}

	/**
	 * name must not be null; prevName may be. The event is posted after both fields are set, so
	 * listeners see the new names.
	 */
	void setNames(final PlayerName name, final PlayerName prevName, final int check) {
		try {
			if (name == null) {
				throw new NullPointerException();
			} else {
				this.name = name;
				this.prevName = prevName;
				this.fireNameChanged(-1);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qu.bh(" + ')');
		}
	}

	public int compareWith(final Object other) {
		return this.compareNames((NameEntry) other, 1117850131);
	}

	@Override
	public String getPrevName() {
		final PlayerName previous = this.getPrevNameNode();
		return previous == null ? null : previous.format(0);
	}

	NameEntry() {
	}

	public int compareNameTo(final NameEntry other) {
		return this.name.compareWith(other.name, 1792960905);
	}

	public int compareNameWith(final NameEntry other) {
		return this.name.compareWith(other.name, 274311916);
	}

	public PlayerName getNameDirect() {
		return this.name;
	}

	public String getPrevNameSafe(final short check) {
		try {
			if (null == prevName) {
				return "";
			} else {
				return prevName.format(511930075);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qu.ba(" + ')');
		}
	}

	public String getPrevNameLabel() {
		if (null == prevName) {
			return "";
		} else {
			return prevName.format(-372480336);
		}
	}

	public PlayerName getPrevNameNode() {
		return prevName;
	}

	public PlayerName getNameNode() {
		return this.name;
	}

	public String getNameLabel() {
		if (this.name == null) {
			return "";
		} else {
			return this.name.format(290155495);
		}
	}

	public String getPrevNameFormatted() {
		if (null == prevName) {
			return "";
		} else {
			return prevName.format(490191158);
		}
	}

	/**
	 * Same rule as setNames, but posts no NameableNameChanged event.
	 */
	void setNamesSilently(final PlayerName name, final PlayerName prevName) {
		if (name == null) {
			throw new NullPointerException();
		} else {
			this.name = name;
			this.prevName = prevName;
		}
	}

	public int compareNames(final NameEntry other, final int check) {
		try {
			return this.name.compareWith(other.name, 1683949454);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qu.ag(" + ')');
		}
	}

	public int compareAsObject(final Object other) {
		return this.compareNames((NameEntry) other, 1117850131);
	}
}
