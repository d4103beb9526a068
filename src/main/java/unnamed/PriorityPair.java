/*
 * Pairs a key with a value that are ordered by sortKey, while equality and hashing depend on value
 * alone. Every sortKey comparison multiplies both keys by the same constant before comparing, and
 * compareTo and its variants pass through compareSortKey with guard arguments chosen so it never
 * throws. The class also carries static helpers: compareEntries orders Node2 rows by a numbered
 * mode, setArrayEntry writes into a SceneObject's two parallel arrays, isStatic tests an offer
 * status bit, and triggerClose disposes a handshake source. Several methods rewrap any
 * RuntimeException through ExceptionWrapper with a short tag.
 */
package unnamed;

public final class PriorityPair implements Comparable {
   /**
    * Not used by equals or hashCode, so two pairs with different keys but equal values are equal.
    */
   Object key;
   Object value;
   /**
    * The ordering field for every compare method, always multiplied by the same constant before
    * use.
    */
   long sortKey;
   long rank;
   static final int STEP = 5;
   static final int LIMIT = 10;
   static final int SPAN = 93;

   public int compareToObject(Object other) {
      // The guard passed here is below the threshold in compareSortKey, so this call never takes
      // the throwing branch.
      return this.compareSortKey((PriorityPair)other, -2024543738);
   }

   PriorityPair(Object key, Object value) {
      this.key = key;
      this.value = value;
   }

   /**
    * Equality ignores key and sortKey, which keeps it consistent with hashCode. A non-PriorityPair
    * argument throws IllegalArgumentException, and that is rewrapped instead of returning false.
    */
   public boolean equals(Object other) {
      try {
         if(other instanceof PriorityPair) {
            return this.value.equals(((PriorityPair)other).value);
         } else {
            throw new IllegalArgumentException();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qo.equals(" + ')');
      }
   }

   int compareOrderTo(PriorityPair other) {
      // Returns -1, 1 or 0 by comparing the scaled sortKey values. compareRankTo, compareSortKeyTo
      // and compareWeightTo use the same expression.
      return this.sortKey * 4615669255705907099L < 4615669255705907099L * other.sortKey?-1:(4615669255705907099L * this.sortKey > 4615669255705907099L * other.sortKey?1:0);
   }

   public int compareTo(Object other) {
      try {
         // Passes -1515513014, which is below the -1330552084 threshold, so the less-than case
         // returns -1 and does not throw.
         return this.compareSortKey((PriorityPair)other, -1515513014);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qo.compareTo(" + ')');
      }
   }

   /**
    * Like equals, this throws IllegalArgumentException for other types, but it does not wrap the
    * exception.
    */
   public boolean sameValue(Object other) {
      if(other instanceof PriorityPair) {
         return this.value.equals(((PriorityPair)other).value);
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Writes first and second at the same index so the two arrays stay aligned. A null firstArray
    * is turned into a wrapped RuntimeException, and an index out of range fails the same way.
    */
   static final void setArrayEntry(SceneObject entity, int index, int first, int second, int guard) {
      try {
         if(null == entity.firstArray) {
            throw new RuntimeException();
         } else {
            entity.firstArray[index] = first;
            entity.secondArray[index] = second;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qo.al(" + ')');
      }
   }

   int compareRankTo(PriorityPair other) {
      return this.sortKey * 4615669255705907099L < 4615669255705907099L * other.sortKey?-1:(4615669255705907099L * this.sortKey > 4615669255705907099L * other.sortKey?1:0);
   }

   public int hashValue() {
      return this.value.hashCode();
   }

   /**
    * Returns 1 when bit 8 of statusFlags is set and 0 otherwise. For example, flags 12 give 1 and
    * flags 4 give 0.
    */
   public static int isStatic(GrandExchangeOfferImpl offer) {
      return (offer.statusFlags & 8) == 8?1:0;
   }

   public int hashValueCopy() {
      return this.value.hashCode();
   }

   int compareSortKeyTo(PriorityPair other) {
      return this.sortKey * 4615669255705907099L < 4615669255705907099L * other.sortKey?-1:(4615669255705907099L * this.sortKey > 4615669255705907099L * other.sortKey?1:0);
   }

   int compareWeightTo(PriorityPair other) {
      return this.sortKey * 4615669255705907099L < 4615669255705907099L * other.sortKey?-1:(4615669255705907099L * this.sortKey > 4615669255705907099L * other.sortKey?1:0);
   }

   public int hashCode() {
      try {
         return this.value.hashCode();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qo.hashCode(" + ')');
      }
   }

   /**
    * Disposes the source only when it is non-null and returns false in both cases. Any Throwable
    * from dispose, checked or not, is rethrown unchanged through rethrow.
    */
   public static boolean triggerClose(HandshakeSource source) {
      try {
         if(null != source) {
            source.dispose();
         }

         return false;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The guard argument only matters on the less-than path: a guard of -1330552084 or above throws
    * IllegalStateException there, which is then wrapped. The equal and greater cases return 0 or 1
    * without looking at it.
    */
   int compareSortKey(PriorityPair other, int guard) {
      try {
         if(this.sortKey * 4615669255705907099L < 4615669255705907099L * other.sortKey) {
            if(guard >= -1330552084) {
               throw new IllegalStateException();
            }

            return -1;
         } else {
            return 4615669255705907099L * this.sortKey > 4615669255705907099L * other.sortKey?1:0;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qo.aq(" + ')');
      }
   }

   public boolean sameValueAs(Object other) {
      if(other instanceof PriorityPair) {
         return this.value.equals(((PriorityPair)other).value);
      } else {
         throw new IllegalArgumentException();
      }
   }

   public int compareToChecked(Object other) {
      // -1495341011 is below the guard threshold, so this behaves like compareTo.
      return this.compareSortKey((PriorityPair)other, -1495341011);
   }

   // mode selects the compared property; missingFirst puts unset values ahead of set ones
   static int compareEntries(Node2 first, Node2 second, int mode, boolean missingFirst, int guard) {
      try {
         if(1 == mode) {
            // Both ranks are unscaled with the same constant, and -1 stands for an unset rank.
            int firstIndex = -1577918565 * first.rank;
            int secondIndex = second.rank * -1577918565;
            if(!missingFirst) {
               if(guard == 435052037) {
                  throw new IllegalStateException();
               }

               // Without missingFirst, an unset rank becomes 2001 so that it sorts after set ones.
               // For example, ranks -1 and 5 give 2001 - 5 = 1996, placing first after second.
               // With missingFirst the result is -1 - 5 = -6, placing first ahead.
               if(firstIndex == -1) {
                  if(guard == 435052037) {
                     throw new IllegalStateException();
                  }

                  firstIndex = 2001;
               }

               if(secondIndex == -1) {
                  if(guard == 435052037) {
                     throw new IllegalStateException();
                  }

                  secondIndex = 2001;
               }
            }

            return firstIndex - secondIndex;
         } else if(mode == 2) {
            if(guard == 435052037) {
               throw new IllegalStateException();
            } else {
               // Returns the difference of the two scaled order values, so a smaller order sorts
               // first.
               return first.order * -1287536749 - -1287536749 * second.order;
            }
         } else if(mode == 3) {
            if(guard == 435052037) {
               throw new IllegalStateException();
            } else if(first.label.equals("-")) {
               if(guard == 435052037) {
                  throw new IllegalStateException();
               } else {
                  return second.label.equals("-")?0:(missingFirst?-1:1);
               }
            } else if(second.label.equals("-")) {
               if(guard == 435052037) {
                  throw new IllegalStateException();
               } else {
                  return missingFirst?1:-1;
               }
            } else {
               return first.label.compareTo(second.label);
            }
         } else if(mode == 4) {
            if(guard == 435052037) {
               throw new IllegalStateException();
            } else {
               int result;
               // A blank first entry against a non-blank second entry gives 1, so blank entries
               // sort last. Two blank or two non-blank entries tie.
               if(Node2.isBlank(first, (byte)0)) {
                  if(guard == 435052037) {
                     throw new IllegalStateException();
                  }

                  if(Node2.isBlank(second, (byte)0)) {
                     if(guard == 435052037) {
                        throw new IllegalStateException();
                     }

                     result = 0;
                  } else {
                     result = 1;
                  }
               } else if(Node2.isBlank(second, (byte)0)) {
                  if(guard == 435052037) {
                     throw new IllegalStateException();
                  }

                  result = -1;
               } else {
                  result = 0;
               }

               return result;
            }
         } else if(5 == mode) {
            if(guard == 435052037) {
               throw new IllegalStateException();
            } else {
               int result;
               // Flagged entries sort after unflagged ones, with the same tie rule as the blank
               // check above.
               if(first.isFlagged(626578423)) {
                  if(guard == 435052037) {
                     throw new IllegalStateException();
                  }

                  if(second.isFlagged(626578423)) {
                     if(guard == 435052037) {
                        throw new IllegalStateException();
                     }

                     result = 0;
                  } else {
                     result = 1;
                  }
               } else if(second.isFlagged(626578423)) {
                  if(guard == 435052037) {
                     throw new IllegalStateException();
                  }

                  result = -1;
               } else {
                  result = 0;
               }

               return result;
            }
         } else if(6 == mode) {
            if(guard == 435052037) {
               throw new IllegalStateException();
            } else {
               int result;
               // Hidden entries sort after visible ones. Two hidden or two visible entries tie.
               if(first.isHidden(1654693930)) {
                  if(guard == 435052037) {
                     throw new IllegalStateException();
                  }

                  if(second.isHidden(1771856460)) {
                     result = 0;
                  } else {
                     result = 1;
                  }
               } else if(second.isHidden(1674867870)) {
                  if(guard == 435052037) {
                     throw new IllegalStateException();
                  }

                  result = -1;
               } else {
                  result = 0;
               }

               return result;
            }
         } else if(7 == mode) {
            if(guard == 435052037) {
               throw new IllegalStateException();
            } else {
               int result;
               // Locked entries sort after unlocked ones. Two locked or two unlocked entries tie.
               if(first.isLocked(511064784)) {
                  if(guard == 435052037) {
                     throw new IllegalStateException();
                  }

                  if(second.isLocked(809902931)) {
                     result = 0;
                  } else {
                     result = 1;
                  }
               } else if(second.isLocked(-951629259)) {
                  result = -1;
               } else {
                  result = 0;
               }

               return result;
            }
         } else {
            // Default ordering is by the difference of the scaled weight values.
            return first.weight * -1629157461 - second.weight * -1629157461;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qo.ap(" + ')');
      }
   }

   public int hashValueAgain() {
      return this.value.hashCode();
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
