/*
 * Plain shared fields linking one holder to another, with its flag kept in scaled form.
 */
package unnamed;

/**
 * A holder with a flag and a target holder; SortOrderComparator.resetFlag resets the target's
 * flag. flag is stored scaled (read as flag * -288102741).
 */
public class Holder {

	static Holder shared;

	Holder target;

	int flag;
}
