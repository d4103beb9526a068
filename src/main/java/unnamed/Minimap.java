package unnamed;

import net.runelite.api.Friend;

/**
 * Sort order for these entries is current region first, then any nonzero region before region 0,
 * then pinned, then hidden, then sortIndex.
 */
public class Minimap extends Region implements Friend {
   boolean isPinned;
   boolean isHidden;

   @Override
   public int compareTarget(Object var1) {
      // Every delegate in this class passes a value below -1915701507, so the guard in
      // compareFriends never fires from them.
      return this.compareFriends((Minimap)var1, -1961832202);
   }

   // var2 is a fixed check value; an out-of-range value throws
   int compareFriends(Minimap var1, int var2) {
      try {
         // regionId is always scaled by 762235433 and currentRegionId by 1504687499. Keep those
         // pairings when editing any test.
         if(762235433 * this.regionId == client.currentRegionId * 1504687499 && client.currentRegionId * 1504687499 != var1.regionId * 762235433) {
            if(var2 >= -1915701507) {
               throw new IllegalStateException();
            }
            return -1;
         }
         if(1504687499 * client.currentRegionId == 762235433 * var1.regionId) {
            if(var2 >= -1915701507) {
               throw new IllegalStateException();
            }
            if(this.regionId * 762235433 != client.currentRegionId * 1504687499) {
               if(var2 >= -1915701507) {
                  throw new IllegalStateException();
               }
               return 1;
            }
         }
         // A nonzero regionId ranks ahead of region 0.
         if(0 != this.regionId * 762235433) {
            if(var2 >= -1915701507) {
               throw new IllegalStateException();
            }
            if(0 == var1.regionId * 762235433) {
               return -1;
            }
         }
         if(var1.regionId * 762235433 != 0 && 0 == this.regionId * 762235433) {
            return 1;
         }
         if(this.isPinned && !var1.isPinned) {
            if(var2 >= -1915701507) {
               throw new IllegalStateException();
            }
            return -1;
         }
         if(!this.isPinned) {
            if(var2 >= -1915701507) {
               throw new IllegalStateException();
            }
            if(var1.isPinned) {
               if(var2 >= -1915701507) {
                  throw new IllegalStateException();
               }
               return 1;
            }
         }
         // An entry with isHidden set sorts ahead of one with it clear.
         if(this.isHidden) {
            if(var2 >= -1915701507) {
               throw new IllegalStateException();
            }
            if(!var1.isHidden) {
               if(var2 >= -1915701507) {
                  throw new IllegalStateException();
               }
               return -1;
            }
         }
         if(!this.isHidden) {
            if(var2 >= -1915701507) {
               throw new IllegalStateException();
            }
            if(var1.isHidden) {
               if(var2 >= -1915701507) {
                  throw new IllegalStateException();
               }
               return 1;
            }
         }
         // By here both regions are zero or both are nonzero, so testing this.regionId alone is
         // enough. Nonzero regions sort by sortIndex ascending, region 0 descending.
         if(this.regionId * 762235433 != 0) {
            return -290735899 * this.priority - -290735899 * var1.priority;
         }
         return -290735899 * var1.priority - -290735899 * this.priority;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qr.aq(").append(')').toString());
      }
   }

   @Override
   public int compareFriendsRequest(NameEntry var1, int var2) {
      try {
         return this.compareFriends((Minimap)var1, -2097074386);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qr.ag(").append(')').toString());
      }
   }

   public static int getRankSlot(SlotTable var0, int var1) {
      // The mask keeps the index in 0..15, e.g. 18 gives 2 and -1 gives 15, so slots needs at
      // least 16 entries.
      return var0.slots[var1 & 15];
   }

   static boolean debugEnabled;

   @Override
   public int compareTo(Object var1) {
      try {
         return this.compareFriends((Minimap)var1, -1972279924);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qr.compareTo(").append(')').toString());
      }
   }

   @Override
   public int compareOrder(Object var1) {
      return this.compareFriends((Minimap)var1, -2004194088);
   }

   /**
    * Gives the same order as compareFriends without the guard checks. Change both together.
    */
   int compareFriendsFast(Minimap var1) {
      if(762235433 * this.regionId == client.currentRegionId * 1504687499 && client.currentRegionId * 1504687499 != var1.regionId * 762235433) {
         return -1;
      } else if(1504687499 * client.currentRegionId == 762235433 * var1.regionId && this.regionId * 762235433 != client.currentRegionId * 1504687499) {
         return 1;
      } else if(0 != this.regionId * 762235433 && 0 == var1.regionId * 762235433) {
         return -1;
      } else if(var1.regionId * 762235433 != 0 && 0 == this.regionId * 762235433) {
         return 1;
      } else if(this.isPinned && !var1.isPinned) {
         return -1;
      } else if(!this.isPinned && var1.isPinned) {
         return 1;
      } else if(this.isHidden && !var1.isHidden) {
         return -1;
      } else if(!this.isHidden && var1.isHidden) {
         return 1;
      } else if(this.regionId * 762235433 != 0) {
         return -290735899 * this.priority - -290735899 * var1.priority;
      } else {
         return -290735899 * var1.priority - -290735899 * this.priority;
      }
   }

   static void flushCaches(int var0) {
      try {
         CacheIndex.active.flush((byte)116);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qr.aq(").append(')').toString());
      }
   }

   @Override
   public int compareUnit(NameEntry var1) {
      return this.compareFriends((Minimap)var1, -2013237365);
   }

   @Override
   public int compareAlt(NameEntry var1) {
      return this.compareFriends((Minimap)var1, -2043175124);
   }

   public static LightRenderer sharedLookup;

   /**
    * The player markers of the map, or null while no map shows them.
    */
   static MarkerLayer markerLayer;

   Minimap() {}
}
