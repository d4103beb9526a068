/*
 * Provides three distinct singleton states plus aliases for them. The class has no fields and no
 * equals, so states must be compared with ==. Each alias is the identical object, not a copy.
 */
package unnamed;

/**
 * A three-state flag: a cached yes/no answer, or UNKNOWN while it still has to be worked out. The
 * state is compared by identity. The other names that the files use for the same three values
 * (UNSET, YES, NO, and the reset values refreshNeeded, defaultRank, initialState, target; ready
 * for a yes) refer to the same instances.
 */
public class Defaults {

   public static final Defaults UNKNOWN = new Defaults();
   public static final Defaults TRUE = new Defaults();
   public static final Defaults FALSE = new Defaults();

   public static final Defaults UNSET = UNKNOWN;
   public static final Defaults YES = TRUE;
   public static final Defaults NO = FALSE;

   public static final Defaults refreshNeeded = UNKNOWN;
   public static final Defaults ready = TRUE;
   public static final Defaults defaultRank = UNKNOWN;
   public static final Defaults initialState = UNKNOWN;
   public static final Defaults target = UNKNOWN;

   /**
    * The constructor is package-private, so only code in this package can create further
    * instances.
    */
   Defaults() {
   }
}
