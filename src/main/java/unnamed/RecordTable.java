/*
 * Keeps a name-keyed table of RecordNode entries and fills it from records read out of a Buffer2,
 * creating new entries only while it holds fewer than 400. Each record starts with a type byte.
 * Type 4 carries one name that goes to FriendsManager instead of the table. Every other type
 * carries a name, a previous name and a third string that is skipped, and bit 0 of the type asks
 * that an entry stored under the previous name be merged into the one under the new name. The five
 * read methods share this logic, and readRecords adds guard checks and exception wrapping. A
 * static helper finds the index of the smallest element in an int, long or string TypedArray.
 */
package unnamed;

public class RecordTable extends NameableCollection {

	/**
	 * Each node and array factory in this class produces RecordNode, the type the read methods
	 * cast looked-up entries to.
	 */
	@Override
   NameEntry newNode() {
      return new RecordNode();
   }

   @Override
   NameEntry newNodeSized(int guard) {
      try {
         return new RecordNode();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qt.aq(").append(')').toString());
      }
   }

   /**
    * A negative length throws NegativeArraySizeException, which comes back wrapped.
    */
   @Override
   NameEntry[] newNodeArraySized(int length, byte flag) {
      try {
         return new RecordNode[length];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qt.ah(").append(')').toString());
      }
   }

   /**
    * Passed to the superclass as its capacity; the read methods separately cap new entries at the
    * literal 400.
    */
   static final int DEFAULT_CAPACITY = 400;
   /**
    * Handed to every PlayerName parsed from a buffer, so all names read here are built against one
    * context.
    */
   final GameContext source;

	@Override
   NameEntry newNodeAlt() {
      return new RecordNode();
   }

	@Override
   NameEntry newNodeDefault() {
      return new RecordNode();
   }

   public RecordTable(GameContext source) {
      super(DEFAULT_CAPACITY);
      this.source = source;
   }

   /**
    * The position test runs only before each type byte, so a record that starts before end is read
    * in full even if it runs past end, and a buffer already at or past end reads nothing.
    */
   public void readRecordsA(Buffer2 buf, int end) {
      while(buf.position * -288102741 < end) {
         int type = buf.readUnsignedByte(1458974663);
         PlayerName friendName;
         RecordNode node;
         // A type 4 record is validated and passed to FriendsManager.addFriendInternal with false;
         // it never enters this table.
         if(4 == type) {
            friendName = new PlayerName(buf.readCString3(257637952), this.source);
            // An invalid name throws IllegalStateException, abandoning the block with later
            // records unread.
            if(!PlayerName.isValid(friendName,(byte) 2)) {
               throw new IllegalStateException();
            }

            FriendsManager.addFriendInternal(ClanChecks.current, friendName.format(498659604), false, -163646564);
         } else {
            // Bit 0 of the type asks for a merge: types 1, 3 and 5 merge, types 0 and 2 do not,
            // and type 4 never gets here.
            boolean merge = (type & 1) != 0;
            PlayerName name = new PlayerName(buf.readCString3(318532296), this.source);
            PlayerName previousName = new PlayerName(buf.readCString3(1635816227), this.source);
            // The third string is read only to move the buffer past it; without this read the next
            // type byte would come from the middle of this record.
            buf.readCString3(1842715410);
            // Only the new name is validated; previousName is used as read.
            if(!PlayerName.isValid(name,(byte) -54)) {
               throw new IllegalStateException();
            }

            node = (RecordNode)this.getByName(name,(byte) -63);
            // When the entry under previousName is a different node, the two collapse into one: if
            // the new name already has a node the old one is removed, otherwise the old node is
            // kept for the new name. Example: with only "old" stored, a merge record for "new"
            // with previous "old" finds no node for "new", takes the "old" node and relinks it
            // under both names.
            if(merge) {
               RecordNode previousNode = (RecordNode)this.getByName(previousName,(byte) -83);
               if(null != previousNode && previousNode != node) {
                  if(null != node) {
                     this.removeElement(previousNode, -2093447464);
                  } else {
                     node = previousNode;
                  }
               }
            }

            // An existing node is re-keyed under both names; otherwise a new entry is made only
            // while fewer than 400 are held, so at 400 the record is dropped with no error.
            if(node != null) {
               this.relinkWithKeys(node, name, previousName, -1094801413);
            } else if(NameableCollection.getSizeStatic(this, 584083456) < 400) {
               // The size is taken before createEntry, so order reflects the count before
               // insertion. With an empty table count is 0, so the first node's order is 0.
               int count = NameableCollection.getSizeStatic(this, 1011122673);
               node = (RecordNode)this.createEntry(name, previousName,(byte) -20);
               node.order = -1757993823 * count;
            }
         }
      }
   }

   @Override
   NameEntry[] newNodeArray(int length) {
      return new RecordNode[length];
   }
   /**
    * Same parsing, merging and 400-entry cap as readRecordsA; only the pass-through arguments to
    * the buffer and table calls differ.
    */
   public void readRecordsB(Buffer2 buf, int end) {
      while(buf.position * -288102741 < end) {
         int type = buf.readUnsignedByte(1458974663);
         PlayerName friendName;
         RecordNode node;
         if(4 == type) {
            friendName = new PlayerName(buf.readCString3(1329806021), this.source);
            if(!PlayerName.isValid(friendName,(byte) 18)) {
               throw new IllegalStateException();
            }

            FriendsManager.addFriendInternal(ClanChecks.current, friendName.format(75579854), false, -163646564);
         } else {
            boolean merge = (type & 1) != 0;
            PlayerName name = new PlayerName(buf.readCString3(1350502933), this.source);
            PlayerName previousName = new PlayerName(buf.readCString3(624640429), this.source);
            buf.readCString3(642814265);
            if(!PlayerName.isValid(name,(byte) 49)) {
               throw new IllegalStateException();
            }

            node = (RecordNode)this.getByName(name,(byte) -110);
            if(merge) {
               RecordNode previousNode = (RecordNode)this.getByName(previousName,(byte) -29);
               if(null != previousNode && previousNode != node) {
                  if(null != node) {
                     this.removeElement(previousNode, -2056816299);
                  } else {
                     node = previousNode;
                  }
               }
            }

            if(node != null) {
               this.relinkWithKeys(node, name, previousName, 581464824);
            } else if(NameableCollection.getSizeStatic(this, -446106920) < 400) {
               int count = NameableCollection.getSizeStatic(this, 150570815);
               node = (RecordNode)this.createEntry(name, previousName,(byte) -105);
               node.order = -1757993823 * count;
            }
         }
      }
   }
   /**
    * Again the readRecordsA logic, including the full read of any record that starts before end.
    */
   public void readRecordsC(Buffer2 buf, int end) {
      while(buf.position * -288102741 < end) {
         int type = buf.readUnsignedByte(1458974663);
         PlayerName friendName;
         RecordNode node;
         if(4 == type) {
            friendName = new PlayerName(buf.readCString3(-62568395), this.source);
            if(!PlayerName.isValid(friendName,(byte) -94)) {
               throw new IllegalStateException();
            }

            FriendsManager.addFriendInternal(ClanChecks.current, friendName.format(-1449998547), false, -163646564);
         } else {
            boolean merge = (type & 1) != 0;
            PlayerName name = new PlayerName(buf.readCString3(1817605583), this.source);
            PlayerName previousName = new PlayerName(buf.readCString3(1130007765), this.source);
            buf.readCString3(481374175);
            if(!PlayerName.isValid(name,(byte) 26)) {
               throw new IllegalStateException();
            }

            node = (RecordNode)this.getByName(name,(byte) -17);
            if(merge) {
               RecordNode previousNode = (RecordNode)this.getByName(previousName,(byte) -37);
               if(null != previousNode && previousNode != node) {
                  if(null != node) {
                     this.removeElement(previousNode, -328262520);
                  } else {
                     node = previousNode;
                  }
               }
            }

            if(node != null) {
               this.relinkWithKeys(node, name, previousName, 1196512513);
            } else if(NameableCollection.getSizeStatic(this, 1838903337) < 400) {
               int count = NameableCollection.getSizeStatic(this, 560814237);
               node = (RecordNode)this.createEntry(name, previousName,(byte) 75);
               node.order = -1757993823 * count;
            }
         }
      }
   }
   /**
    * The readRecordsA logic once more; failures here propagate as they are, without the wrapping
    * readRecords adds.
    */
   public void readRecordsD(Buffer2 buf, int end) {
      while(buf.position * -288102741 < end) {
         int type = buf.readUnsignedByte(1458974663);
         PlayerName friendName;
         RecordNode node;
         if(4 == type) {
            friendName = new PlayerName(buf.readCString3(1449087703), this.source);
            if(!PlayerName.isValid(friendName,(byte) -52)) {
               throw new IllegalStateException();
            }

            FriendsManager.addFriendInternal(ClanChecks.current, friendName.format(-1419265805), false, -163646564);
         } else {
            boolean merge = (type & 1) != 0;
            PlayerName name = new PlayerName(buf.readCString3(-87775578), this.source);
            PlayerName previousName = new PlayerName(buf.readCString3(514416157), this.source);
            buf.readCString3(1576527489);
            if(!PlayerName.isValid(name,(byte) 66)) {
               throw new IllegalStateException();
            }

            node = (RecordNode)this.getByName(name,(byte) -126);
            if(merge) {
               RecordNode previousNode = (RecordNode)this.getByName(previousName,(byte) -94);
               if(null != previousNode && previousNode != node) {
                  if(null != node) {
                     this.removeElement(previousNode, -1977896106);
                  } else {
                     node = previousNode;
                  }
               }
            }

            if(node != null) {
               this.relinkWithKeys(node, name, previousName, -369036912);
            } else if(NameableCollection.getSizeStatic(this, -143856881) < 400) {
               int count = NameableCollection.getSizeStatic(this, 253222373);
               node = (RecordNode)this.createEntry(name, previousName,(byte) -84);
               node.order = -1757993823 * count;
            }
         }
      }
   }

   // guard is a fixed check value; an out-of-range value returns early or throws
   public void readRecords(Buffer2 buf, int end, int guard) {
      // Same record handling as readRecordsA, but every RuntimeException, validation errors
      // included, leaves wrapped by ExceptionWrapper with a fixed label.
      try {
         while(buf.position * -288102741 < end) {
            int type = buf.readUnsignedByte(1458974663);
            PlayerName friendName;
            RecordNode node;
            if(4 == type) {
               // A failing guard ends the read right after a type 4 byte, leaving the buffer one
               // byte into that record.
               if(guard <= -1699847581) {
                  return;
               }

               friendName = new PlayerName(buf.readCString3(1217026406), this.source);
               if(!PlayerName.isValid(friendName,(byte) 39)) {
                  if(guard <= -1699847581) {
                     throw new IllegalStateException();
                  }

                  throw new IllegalStateException();
               }

               FriendsManager.addFriendInternal(ClanChecks.current, friendName.format(-1049966941), false, -163646564);
            } else {
               boolean merge = (type & 1) != 0;
               PlayerName name = new PlayerName(buf.readCString3(-133810651), this.source);
               PlayerName previousName = new PlayerName(buf.readCString3(1015600183), this.source);
               buf.readCString3(1745757743);
               if(!PlayerName.isValid(name,(byte) -34)) {
                  throw new IllegalStateException();
               }

               node = (RecordNode)this.getByName(name,(byte) -64);
               if(merge) {
                  if(guard <= -1699847581) {
                     throw new IllegalStateException();
                  }

                  RecordNode previousNode = (RecordNode)this.getByName(previousName,(byte) -45);
                  if(null != previousNode) {
                     if(guard <= -1699847581) {
                        throw new IllegalStateException();
                     }

                     if(previousNode != node) {
                        if(guard <= -1699847581) {
                           throw new IllegalStateException();
                        }

                        if(null != node) {
                           if(guard <= -1699847581) {
                              // A failing guard returns here with both nodes still in the table
                              // and nothing relinked.
                              return;
                           }

                           this.removeElement(previousNode, -998458280);
                        } else {
                           node = previousNode;
                        }
                     }
                  }
               }

               if(node != null) {
                  if(guard <= -1699847581) {
                     throw new IllegalStateException();
                  }

                  this.relinkWithKeys(node, name, previousName, 1408726044);
               } else if(NameableCollection.getSizeStatic(this, -1730686738) < 400) {
                  if(guard <= -1699847581) {
                     throw new IllegalStateException();
                  }

                  int count = NameableCollection.getSizeStatic(this, 725490504);
                  node = (RecordNode)this.createEntry(name, previousName,(byte) -30);
                  node.order = -1757993823 * count;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qt.ae(").append(')').toString());
      }

   }

   /**
    * Scans from index 0 for the smallest element and returns its index, or -1 when the array is
    * empty or its kind is none of INT, LONG or STRING; ArrayValidator.validate runs first.
    */
   public static int indexOfMinimum(TypedArray array, int guard) {
      try {
         ArrayValidator.validate(array, null, false, -1113369271);
         int start = 0;
         int count = TypedArray.sizeOf(array, -2098609899);
         int best = -1;
         int index;
         if(array.kind == ElementType.INT) {
            // On the INT path guard must be below 1067489989 even for an empty array. The LONG path
            // checks only inside its loop, so an empty long array returns -1 whatever guard is.
            if(guard >= 1067489989) {
               throw new IllegalStateException();
            }

            int[] ints = array.getIntData((byte) 6);

            int intIndex;
            for(intIndex = start; intIndex < count; ++intIndex) {
               if(guard >= 1067489989) {
                  throw new IllegalStateException();
               }

               // The first element is taken outright; later ones replace it only when strictly
               // smaller, so ties keep the earliest index: [4, 2, 2] gives 1.
               if(best != -1) {
                  if(guard >= 1067489989) {
                     throw new IllegalStateException();
                  }

                  if(ints[intIndex] >= ints[best]) {
                     continue;
                  }

                  if(guard >= 1067489989) {
                     throw new IllegalStateException();
                  }
               }

               best = intIndex;
            }
         } else if(array.kind == ElementType.LONG) {
            long[] longs = array.getLongData(-1609711434);

            for(index = start; index < count; ++index) {
               if(guard >= 1067489989) {
                  throw new IllegalStateException();
               }

               if(-1 != best) {
                  if(guard >= 1067489989) {
                     throw new IllegalStateException();
                  }

                  // Same strict test as the int path, so equal longs also keep the earliest index.
                  if(longs[index] >= longs[best]) {
                     continue;
                  }
               }

               best = index;
            }
         } else if(array.kind == ElementType.STRING) {
            String bestString = null;
            Object[] refs = array.getRefData(572078351);

            for(index = start; index < count; ++index) {
               if(guard >= 1067489989) {
                  throw new IllegalStateException();
               }

               String candidate = (String)refs[index];
               // The first element is taken even when null, leaving bestString null; after that
               // nulls are skipped and any non-null string replaces a null best. For [null, "b",
               // "a"] the index goes 0, then 1, then 2.
               if(best != -1) {
                  if(guard >= 1067489989) {
                     throw new IllegalStateException();
                  }

                  if(null == candidate) {
                     continue;
                  }

                  if(guard >= 1067489989) {
                     throw new IllegalStateException();
                  }

                  // String.compareTo orders by UTF-16 code units, so "B" sorts before "a", and
                  // equal strings keep the earlier index.
                  if(bestString != null && candidate.compareTo(bestString) >= 0) {
                     continue;
                  }
               }

               best = index;
               bestString = candidate;
            }
         }

         return best;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qt.aj(").append(')').toString());
      }
   }

}
