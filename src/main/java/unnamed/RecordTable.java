package unnamed;

/**
 * Holds RecordNode entries keyed by PlayerName. Records read from a buffer add at most 400 of
 * them.
 */
public class RecordTable extends NameableCollection {

	@Override
   NameEntry newNode() {
      return new RecordNode();
   }

   @Override
   NameEntry newNodeSized(int var1) {
      try {
         return new RecordNode();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qt.aq(").append(')').toString());
      }
   }

   @Override
   NameEntry[] newNodeArraySized(int var1, byte flag) {
      try {
         return new RecordNode[var1];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qt.ah(").append(')').toString());
      }
   }

   static final int DEFAULT_CAPACITY = 400;
   final GameContext source;

	@Override
   NameEntry newNodeAlt() {
      return new RecordNode();
   }

	@Override
   NameEntry newNodeDefault() {
      return new RecordNode();
   }

   public RecordTable(GameContext var1) {
      super(DEFAULT_CAPACITY);
      this.source = var1;
   }

   /**
    * Reads records until buf.position reaches end, each starting with a type byte. Type 4 carries
    * one name that is added as a friend; any other type carries three strings.
    */
   public void readRecordsA(Buffer2 buf, int end) {
      while(buf.position * -288102741 < end) {
         int var3 = buf.readUnsignedByte(1458974663);
         PlayerName var10;
         RecordNode var14;
         if(4 == var3) {
            var10 = new PlayerName(buf.readCString3(257637952), this.source);
            // An invalid name throws and ends the read. Records already applied stay applied.
            if(!PlayerName.isValid(var10,(byte) 2)) {
               throw new IllegalStateException();
            }

            FriendsManager.addFriendInternal(ClanChecks.current, var10.format(498659604), false, -163646564);
         } else {
            // Only bit 0 of the type is used. It asks for the node under the second name to be
            // merged into the first.
            boolean var5 = (var3 & 1) != 0;
            PlayerName var6 = new PlayerName(buf.readCString3(318532296), this.source);
            PlayerName var7 = new PlayerName(buf.readCString3(1635816227), this.source);
            // The third string is read only to move past it.
            buf.readCString3(1842715410);
            if(!PlayerName.isValid(var6,(byte) -54)) {
               throw new IllegalStateException();
            }

            var14 = (RecordNode)this.getByName(var6,(byte) -63);
            if(var5) {
               RecordNode var9 = (RecordNode)this.getByName(var7,(byte) -83);
               // If both names have nodes, the second-name node is dropped and the first kept. If
               // only the second has one, it is reused under the new keys.
               if(null != var9 && var9 != var14) {
                  if(null != var14) {
                     this.removeElement(var9, -2093447464);
                  } else {
                     var14 = var9;
                  }
               }
            }

            // A new entry is made only while the table holds fewer than 400. Past that, unknown
            // names are skipped without error.
            if(var14 != null) {
               this.relinkWithKeys(var14, var6, var7, -1094801413);
            } else if(NameableCollection.getSizeStatic(this, 584083456) < 400) {
               // The size is taken before createEntry, so order reflects the count before
               // insertion. With an empty table var13 is 0, so the first node's order is 0.
               int var13 = NameableCollection.getSizeStatic(this, 1011122673);
               var14 = (RecordNode)this.createEntry(var6, var7,(byte) -20);
               var14.order = -1757993823 * var13;
            }
         }
      }
   }

   @Override
   NameEntry[] newNodeArray(int var1) {
      return new RecordNode[var1];
   }
   /**
    * Uses the same record format and merge rules as readRecordsA.
    */
   public void readRecordsB(Buffer2 buf, int end) {
      while(buf.position * -288102741 < end) {
         int var3 = buf.readUnsignedByte(1458974663);
         PlayerName var10;
         RecordNode var14;
         if(4 == var3) {
            var10 = new PlayerName(buf.readCString3(1329806021), this.source);
            if(!PlayerName.isValid(var10,(byte) 18)) {
               throw new IllegalStateException();
            }

            FriendsManager.addFriendInternal(ClanChecks.current, var10.format(75579854), false, -163646564);
         } else {
            boolean var5 = (var3 & 1) != 0;
            PlayerName var6 = new PlayerName(buf.readCString3(1350502933), this.source);
            PlayerName var7 = new PlayerName(buf.readCString3(624640429), this.source);
            buf.readCString3(642814265);
            if(!PlayerName.isValid(var6,(byte) 49)) {
               throw new IllegalStateException();
            }

            var14 = (RecordNode)this.getByName(var6,(byte) -110);
            if(var5) {
               RecordNode var9 = (RecordNode)this.getByName(var7,(byte) -29);
               if(null != var9 && var9 != var14) {
                  if(null != var14) {
                     this.removeElement(var9, -2056816299);
                  } else {
                     var14 = var9;
                  }
               }
            }

            if(var14 != null) {
               this.relinkWithKeys(var14, var6, var7, 581464824);
            } else if(NameableCollection.getSizeStatic(this, -446106920) < 400) {
               int var13 = NameableCollection.getSizeStatic(this, 150570815);
               var14 = (RecordNode)this.createEntry(var6, var7,(byte) -105);
               var14.order = -1757993823 * var13;
            }
         }
      }
   }
   /**
    * Uses the same record format as readRecordsA.
    */
   public void readRecordsC(Buffer2 buf, int end) {
      while(buf.position * -288102741 < end) {
         int var3 = buf.readUnsignedByte(1458974663);
         PlayerName var10;
         RecordNode var14;
         if(4 == var3) {
            var10 = new PlayerName(buf.readCString3(-62568395), this.source);
            if(!PlayerName.isValid(var10,(byte) -94)) {
               throw new IllegalStateException();
            }

            FriendsManager.addFriendInternal(ClanChecks.current, var10.format(-1449998547), false, -163646564);
         } else {
            boolean var5 = (var3 & 1) != 0;
            PlayerName var6 = new PlayerName(buf.readCString3(1817605583), this.source);
            PlayerName var7 = new PlayerName(buf.readCString3(1130007765), this.source);
            buf.readCString3(481374175);
            if(!PlayerName.isValid(var6,(byte) 26)) {
               throw new IllegalStateException();
            }

            var14 = (RecordNode)this.getByName(var6,(byte) -17);
            if(var5) {
               RecordNode var9 = (RecordNode)this.getByName(var7,(byte) -37);
               if(null != var9 && var9 != var14) {
                  if(null != var14) {
                     this.removeElement(var9, -328262520);
                  } else {
                     var14 = var9;
                  }
               }
            }

            if(var14 != null) {
               this.relinkWithKeys(var14, var6, var7, 1196512513);
            } else if(NameableCollection.getSizeStatic(this, 1838903337) < 400) {
               int var13 = NameableCollection.getSizeStatic(this, 560814237);
               var14 = (RecordNode)this.createEntry(var6, var7,(byte) 75);
               var14.order = -1757993823 * var13;
            }
         }
      }
   }
   /**
    * Uses the same record format and merge rules as readRecordsA.
    */
   public void readRecordsD(Buffer2 buf, int end) {
      while(buf.position * -288102741 < end) {
         int var3 = buf.readUnsignedByte(1458974663);
         PlayerName var10;
         RecordNode var14;
         if(4 == var3) {
            var10 = new PlayerName(buf.readCString3(1449087703), this.source);
            if(!PlayerName.isValid(var10,(byte) -52)) {
               throw new IllegalStateException();
            }

            FriendsManager.addFriendInternal(ClanChecks.current, var10.format(-1419265805), false, -163646564);
         } else {
            boolean var5 = (var3 & 1) != 0;
            PlayerName var6 = new PlayerName(buf.readCString3(-87775578), this.source);
            PlayerName var7 = new PlayerName(buf.readCString3(514416157), this.source);
            buf.readCString3(1576527489);
            if(!PlayerName.isValid(var6,(byte) 66)) {
               throw new IllegalStateException();
            }

            var14 = (RecordNode)this.getByName(var6,(byte) -126);
            if(var5) {
               RecordNode var9 = (RecordNode)this.getByName(var7,(byte) -94);
               if(null != var9 && var9 != var14) {
                  if(null != var14) {
                     this.removeElement(var9, -1977896106);
                  } else {
                     var14 = var9;
                  }
               }
            }

            if(var14 != null) {
               this.relinkWithKeys(var14, var6, var7, -369036912);
            } else if(NameableCollection.getSizeStatic(this, -143856881) < 400) {
               int var13 = NameableCollection.getSizeStatic(this, 253222373);
               var14 = (RecordNode)this.createEntry(var6, var7,(byte) -84);
               var14.order = -1757993823 * var13;
            }
         }
      }
   }

   // guard is a fixed check value; an out-of-range value returns early or throws
   public void readRecords(Buffer2 buf, int end, int guard) {
      // Handles records the same way as readRecordsA, with check-value tests between the steps.
      try {
         while(buf.position * -288102741 < end) {
            int var3 = buf.readUnsignedByte(1458974663);
            PlayerName var10;
            RecordNode var14;
            if(4 == var3) {
               // An early return here leaves the buffer just past the type byte, with the rest of
               // the block unread.
               if(guard <= -1699847581) {
                  return;
               }

               var10 = new PlayerName(buf.readCString3(1217026406), this.source);
               if(!PlayerName.isValid(var10,(byte) 39)) {
                  if(guard <= -1699847581) {
                     throw new IllegalStateException();
                  }

                  throw new IllegalStateException();
               }

               FriendsManager.addFriendInternal(ClanChecks.current, var10.format(-1049966941), false, -163646564);
            } else {
               boolean var5 = (var3 & 1) != 0;
               PlayerName var6 = new PlayerName(buf.readCString3(-133810651), this.source);
               PlayerName var7 = new PlayerName(buf.readCString3(1015600183), this.source);
               buf.readCString3(1745757743);
               if(!PlayerName.isValid(var6,(byte) -34)) {
                  throw new IllegalStateException();
               }

               var14 = (RecordNode)this.getByName(var6,(byte) -64);
               if(var5) {
                  if(guard <= -1699847581) {
                     throw new IllegalStateException();
                  }

                  RecordNode var9 = (RecordNode)this.getByName(var7,(byte) -45);
                  if(null != var9) {
                     if(guard <= -1699847581) {
                        throw new IllegalStateException();
                     }

                     if(var9 != var14) {
                        if(guard <= -1699847581) {
                           throw new IllegalStateException();
                        }

                        if(null != var14) {
                           if(guard <= -1699847581) {
                              return;
                           }

                           this.removeElement(var9, -998458280);
                        } else {
                           var14 = var9;
                        }
                     }
                  }
               }

               if(var14 != null) {
                  if(guard <= -1699847581) {
                     throw new IllegalStateException();
                  }

                  this.relinkWithKeys(var14, var6, var7, 1408726044);
               } else if(NameableCollection.getSizeStatic(this, -1730686738) < 400) {
                  if(guard <= -1699847581) {
                     throw new IllegalStateException();
                  }

                  int var13 = NameableCollection.getSizeStatic(this, 725490504);
                  var14 = (RecordNode)this.createEntry(var6, var7,(byte) -30);
                  var14.order = -1757993823 * var13;
               }
            }
         }
      } catch (RuntimeException e) {
         // Exceptions from a bad name or a failed check leave wrapped with the "qt.ae(" tag.
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qt.ae(").append(')').toString());
      }

   }

   /**
    * Returns the index of the smallest element of an INT, LONG or STRING array, or -1 when it is
    * empty or of another kind. Ties keep the earliest index, e.g. {3, 1, 1} gives 1.
    */
   public static int indexOfMinimum(TypedArray var0, int var1) {
      try {
         ArrayValidator.validate(var0, null, false, -1113369271);
         int var3 = 0;
         int var4 = TypedArray.sizeOf(var0, -2098609899);
         int var5 = -1;
         int var6;
         if(var0.kind == ElementType.INT) {
            // On the INT path var1 must be below 1067489989 even for an empty array. The LONG path
            // checks only inside its loop, so an empty long array returns -1 whatever var1 is.
            if(var1 >= 1067489989) {
               throw new IllegalStateException();
            }

            int[] var7 = var0.getIntData((byte) 6);

            int var8;
            for(var8 = var3; var8 < var4; ++var8) {
               if(var1 >= 1067489989) {
                  throw new IllegalStateException();
               }

               if(var5 != -1) {
                  if(var1 >= 1067489989) {
                     throw new IllegalStateException();
                  }

                  if(var7[var8] >= var7[var5]) {
                     continue;
                  }

                  if(var1 >= 1067489989) {
                     throw new IllegalStateException();
                  }
               }

               var5 = var8;
            }
         } else if(var0.kind == ElementType.LONG) {
            long[] var10 = var0.getLongData(-1609711434);

            for(var6 = var3; var6 < var4; ++var6) {
               if(var1 >= 1067489989) {
                  throw new IllegalStateException();
               }

               if(-1 != var5) {
                  if(var1 >= 1067489989) {
                     throw new IllegalStateException();
                  }

                  if(var10[var6] >= var10[var5]) {
                     continue;
                  }
               }

               var5 = var6;
            }
         } else if(var0.kind == ElementType.STRING) {
            String var9 = null;
            Object[] var11 = var0.getRefData(572078351);

            for(var6 = var3; var6 < var4; ++var6) {
               if(var1 >= 1067489989) {
                  throw new IllegalStateException();
               }

               String var12 = (String)var11[var6];
               if(var5 != -1) {
                  if(var1 >= 1067489989) {
                     throw new IllegalStateException();
                  }

                  // Once a candidate is held, null strings are passed over.
                  if(null == var12) {
                     continue;
                  }

                  if(var1 >= 1067489989) {
                     throw new IllegalStateException();
                  }

                  if(var9 != null && var12.compareTo(var9) >= 0) {
                     continue;
                  }
               }

               var5 = var6;
               var9 = var12;
            }
         }

         return var5;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("qt.aj(").append(')').toString());
      }
   }

}
