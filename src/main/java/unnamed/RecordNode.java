/*
 * An ignore-list entry: a name entry plus the position at which it was added, exposed through the
 * host api's Ignore interface.
 */
package unnamed;

import net.runelite.api.Ignore;

/**
 * One ignore-list entry of a RecordTable. order is the table's entry count when the record was
 * first added, stored scaled (read as order * -211304607).
 */
public class RecordNode extends NameEntry implements Ignore {

	int order;

	RecordNode() {
	}
}
