/*
 * Holds per-entity state in a HashedListNode: a flag word of which bits 0..4 are read, a count,
 * optional display names, and position, size, scale and offset fields. Flags stored by setFlags or
 * setFlagsOf are tested through isFlagSet, testFlag, hasFlag and isFlagSetOf, which treat any bit
 * outside 0..4 as set. Names stored by setNames, setNamesChecked, setLabels, putNames or
 * setNamesOf share one array, read through getName, hasName, hasNameOf and hasNameAt. Several
 * methods take a check argument and throw IllegalStateException when it falls on the wrong side of
 * a fixed value.
 */
package unnamed;

public final class EntityState extends HashedListNode {

   static final int PRIORITY = 2;

   static final int DEFAULT_ID = 108;

   static final int MAX_LEVEL = 50;

   static final int MASK_BITS = 31;

   int flags;

   int level;

   int count;

   int tag;

   int speed = 0;

   int index;

   int originX;

   int originY;

   int sizeX;

   int sizeY;

   int scaleX;

   int scaleY;

   int offsetX;

   int offsetY;

   String[] names;

   /**
    * Count and flags start from fixed stored values rather than zero.
    */
   EntityState() {
      count = 504309603;
      flags = -961162455;
   }

   /**
    * Returns names[position] when the array exists and position is in range, and null otherwise;
    * check must be below -1747418119 or the lookup throws.
    */
   String getName(int position, int check) {
      try {
         if (this.names != null) {
            if (check >= -1747418119) {
               throw new IllegalStateException();
            }
            if (position >= 0) {
               if (check >= -1747418119) {
                  throw new IllegalStateException();
               }
               if (position < this.names.length) {
                  if (check >= -1747418119) {
                     throw new IllegalStateException();
                  }
                  return this.names[position];
               }
            }
         }
         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ct.aj(").append(')').toString());
      }
   }

   void setNames(String[] names) {
      this.names = names;
   }

   void setNamesChecked(String[] names, int check) {
      try {
         this.names = names;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ct.ah(").append(')').toString());
      }
   }

   /**
    * The stored form is what isFlagSet and testFlag read back.
    */
   void setFlags(int value) {
      this.flags = value * -585194569;
   }

   /**
    * Writes the speed field; level is not changed here.
    */
   public void setLevel(int value) {
      this.speed = value * -332437719;
   }

   public int getCount() {
      return this.count * 1739353525;
   }

   void setLabels(String[] names) {
      this.names = names;
   }

   void putNames(String[] names) {
      this.names = names;
   }

   /**
    * For bit 2 the test uses mask 1 << 2 = 4.
    */
   boolean isFlagSet(int bit) {
      // only bits 0..4 are tracked; any other bit counts as set
      if (bit >= 0 && bit <= 4) {
         return (this.flags * -199316985 & 1 << bit) != 0;
      }
      return true;
   }

   /**
    * Gives the same answer as isFlagSet; check must equal 2208255, the value hasFlag passes.
    */
   boolean testFlag(int bit, int check) {
      try {
         if (bit >= 0) {
            if (check != 2208255) {
               throw new IllegalStateException();
            }
            if (bit <= 4) {
               boolean set;
               if ((this.flags * -199316985 & 1 << bit) != 0) {
                  if (check != 2208255) {
                     throw new IllegalStateException();
                  }
                  set = true;
               } else {
                  set = false;
               }
               return set;
            }
         }
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ct.ae(").append(')').toString());
      }
   }

   public boolean hasFlag(int bit) {
      return this.testFlag(bit, 2208255);
   }

   /**
    * For a non-null state, stores value into flags in the same form as setFlags, so the flag tests
    * read it back.
    */
   public static void setFlagsOf(EntityState state, int value, int check) {
      if (state == null) {
         state.setCount(value, value);
         return;
      }
      try {
         state.flags = value * -585194569;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ct.aq(").append(')').toString());
      }
   }

   public static boolean isFlagSetOf(EntityState state, int bit) {
      if (state == null) {
         state.getName(bit, bit);
      }
      if (bit >= 0 && bit <= 4) {
         return (state.flags * -199316985 & 1 << bit) != 0;
      }
      return true;
   }

   public static void setNamesOf(EntityState state, String[] names, int check) {
      if (state == null) {
         state.setNamesChecked(names, check);
         return;
      }
      try {
         state.names = names;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ct.ah(").append(')').toString());
      }
   }

   public static boolean hasNameOf(EntityState state, int position, int check) {
      if (state == null) {
         state.hasName(position, position);
      }
      try {
         if (state.names != null) {
            if (check >= -1182584543) {
               throw new IllegalStateException();
            }
            if (position >= 0) {
               if (check >= -1182584543) {
                  throw new IllegalStateException();
               }
               if (position < state.names.length) {
                  if (check >= -1182584543) {
                     throw new IllegalStateException();
                  }
                  if (state.names[position] != null) {
                     if (check >= -1182584543) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            }
         }
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ct.az(").append(')').toString());
      }
   }

   /**
    * True only when names exist, position is in range and that slot holds a non-null name; no
    * check argument is involved.
    */
   public static boolean hasNameAt(EntityState state, int position) {
      return state.names != null && position >= 0 && (position < state.names.length && state.names[position] != null);
   }

   /**
    * Passes -2140183982, which satisfies the check in getName.
    */
   public String getName(int position) {
      return this.getName(position, -2140183982);
   }

   /**
    * Same test as hasNameAt, except that check must be below -1182584543 once names is non-null.
    */
   boolean hasName(int position, int check) {
      try {
         if (this.names != null) {
            if (check >= -1182584543) {
               throw new IllegalStateException();
            }
            if (position >= 0) {
               if (check >= -1182584543) {
                  throw new IllegalStateException();
               }
               if (position < this.names.length) {
                  if (check >= -1182584543) {
                     throw new IllegalStateException();
                  }
                  if (this.names[position] != null) {
                     if (check >= -1182584543) {
                        throw new IllegalStateException();
                     }
                     return true;
                  }
               }
            }
         }
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ct.az(").append(')').toString());
      }
   }

   /**
    * Stores in the form getCount reads back.
    */
   void setCount(int value, int check) {
      try {
         this.count = value * -504309603;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ct.aq(").append(')').toString());
      }
   }
}
