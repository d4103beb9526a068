/*
 * Gives Minimap entries a sort order. An entry whose region matches the client's current region
 * comes first. Next, one with a nonzero region goes before one without, pinned goes before
 * unpinned and hidden before not hidden. Last comes priority, rising when both have a region and
 * falling when neither does. Every public compare method casts its argument to Minimap and calls
 * compareFriends with a guard value that clears its checks; compareFriendsFast gives the same
 * order with no checks or wrapping.
 */
package unnamed;

import net.runelite.api.Friend;

public class Minimap extends Region implements Friend {
   /**
    * Tie-breakers after the region rules: a pinned entry sorts before an unpinned one, then, with
    * pinning tied, an entry with isHidden true sorts before one with it false.
    */
   boolean isPinned;
   boolean isHidden;

   /**
    * A non-Minimap argument fails the cast with ClassCastException, which leaves here unwrapped;
    * compareTo and compareFriendsRequest cast inside their try and wrap it.
    */
   @Override
   public int compareTarget(Object other) {
      return this.compareFriends((Minimap)other, -1961832202);
   }

   // guard is a fixed check value; an out-of-range value throws
   int compareFriends(Minimap other, int guard) {
      try {
         // Only this entry matches the current region, so it sorts first; when both match, neither
         // of the first two rules decides.
         if(762235433 * this.regionId == client.currentRegionId * 1504687499 && client.currentRegionId * 1504687499 != other.regionId * 762235433) {
            if(guard >= -1915701507) {
               throw new IllegalStateException();
            }
            return -1;
         }
         if(1504687499 * client.currentRegionId == 762235433 * other.regionId) {
            if(guard >= -1915701507) {
               throw new IllegalStateException();
            }
            if(this.regionId * 762235433 != client.currentRegionId * 1504687499) {
               if(guard >= -1915701507) {
                  throw new IllegalStateException();
               }
               return 1;
            }
         }
         // An entry with a nonzero region sorts ahead of one whose region is zero; if both are
         // zero or both nonzero, the flags decide next.
         if(0 != this.regionId * 762235433) {
            if(guard >= -1915701507) {
               throw new IllegalStateException();
            }
            if(0 == other.regionId * 762235433) {
               return -1;
            }
         }
         if(other.regionId * 762235433 != 0 && 0 == this.regionId * 762235433) {
            return 1;
         }
         if(this.isPinned && !other.isPinned) {
            if(guard >= -1915701507) {
               throw new IllegalStateException();
            }
            return -1;
         }
         if(!this.isPinned) {
            if(guard >= -1915701507) {
               throw new IllegalStateException();
            }
            if(other.isPinned) {
               if(guard >= -1915701507) {
                  throw new IllegalStateException();
               }
               return 1;
            }
         }
         if(this.isHidden) {
            if(guard >= -1915701507) {
               throw new IllegalStateException();
            }
            if(!other.isHidden) {
               if(guard >= -1915701507) {
                  throw new IllegalStateException();
               }
               return -1;
            }
         }
         if(!this.isHidden) {
            if(guard >= -1915701507) {
               throw new IllegalStateException();
            }
            if(other.isHidden) {
               if(guard >= -1915701507) {
                  throw new IllegalStateException();
               }
               return 1;
            }
         }
         // Earlier rules returned unless both regions are nonzero or both zero, so testing this
         // side alone picks the direction. If both have a region and their priorities, as
         // multiplied here, are 5 and 3, the result is 2 and this sorts after other; with no
         // region the sign flips.
         if(this.regionId * 762235433 != 0) {
            return -290735899 * this.priority - -290735899 * other.priority;
         }
         return -290735899 * other.priority - -290735899 * this.priority;
      } catch (RuntimeException e) {
         // Any RuntimeException, the guard's IllegalStateException included, is rethrown through
         // ExceptionWrapper.wrap with a fixed label.
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qr.aq(").append(')').toString());
      }
   }

   @Override
   public int compareFriendsRequest(NameEntry other, int guard) {
      try {
         return this.compareFriends((Minimap)other, -2097074386);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qr.ag(").append(')').toString());
      }
   }

   /**
    * Masking with 15 keeps the index in 0..15, so 17 reads slot 1 and -1 reads slot 15; slots
    * needs at least 16 entries for every index to be in range.
    */
   public static int getRankSlot(SlotTable table, int index) {
      return table.slots[index & 15];
   }

   static boolean debugEnabled;

   @Override
   public int compareTo(Object other) {
      try {
         return this.compareFriends((Minimap)other, -1972279924);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qr.compareTo(").append(')').toString());
      }
   }

   @Override
   public int compareOrder(Object other) {
      return this.compareFriends((Minimap)other, -2004194088);
   }

   /**
    * Same order as compareFriends, rule for rule, with no guard checks and no wrapping.
    */
   int compareFriendsFast(Minimap other) {
      if(762235433 * this.regionId == client.currentRegionId * 1504687499 && client.currentRegionId * 1504687499 != other.regionId * 762235433) {
         return -1;
      } else if(1504687499 * client.currentRegionId == 762235433 * other.regionId && this.regionId * 762235433 != client.currentRegionId * 1504687499) {
         return 1;
      } else if(0 != this.regionId * 762235433 && 0 == other.regionId * 762235433) {
         return -1;
      } else if(other.regionId * 762235433 != 0 && 0 == this.regionId * 762235433) {
         return 1;
      } else if(this.isPinned && !other.isPinned) {
         return -1;
      } else if(!this.isPinned && other.isPinned) {
         return 1;
      } else if(this.isHidden && !other.isHidden) {
         return -1;
      } else if(!this.isHidden && other.isHidden) {
         return 1;
      } else if(this.regionId * 762235433 != 0) {
         return -290735899 * this.priority - -290735899 * other.priority;
      } else {
         return -290735899 * other.priority - -290735899 * this.priority;
      }
   }

   /**
    * A RuntimeException from the flush comes back wrapped by ExceptionWrapper.
    */
   static void flushCaches(int guard) {
      try {
         CacheIndex.active.flush((byte)116);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qr.aq(").append(')').toString());
      }
   }

   @Override
   public int compareUnit(NameEntry other) {
      return this.compareFriends((Minimap)other, -2013237365);
   }

   @Override
   public int compareAlt(NameEntry other) {
      return this.compareFriends((Minimap)other, -2043175124);
   }

   public static LightRenderer sharedLookup;

   /**
    * The player markers of the map, or null while no map shows them.
    */
   static MarkerLayer markerLayer;

   Minimap() {}
}
