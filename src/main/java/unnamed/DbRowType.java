/*
 * Decodes a table row from an opcode stream and serves its decoded column arrays. readRecords,
 * readBody and readEntries each read one unsigned-byte opcode at a time until opcode 0, and pass
 * each opcode to decodeOpcodeChecked. Opcode 3 fills objectRows and intValues per column, and
 * opcode 4 sets tableId. The two arrays are allocated once, by the first opcode 3, so any later
 * opcode 3 record writes into the same arrays. Every row accessor returns null until that first
 * allocation has happened.
 */
package unnamed;

import net.runelite.api.dbtable.DBRowConfig;

public class DbRowType extends NodeLink2 implements DBRowConfig {
   /**
    * Holds the table id in stored form: opcode 4 writes the read value times -126489537, and
    * getTableID multiplies by 834667455 when it reads it back.
    */
   public int tableId = 126489537;
   public static Archive sharedRegistry;
   /**
    * Shared static cache built with capacity argument 64.
    */
   public static LruCache recentCache = new LruCache(64);
   /**
    * Per column, the type codes that were used to decode the matching objectRows entry.
    */
   int[][] intValues;
   Object[][] objectRows;

   /**
    * Handles opcodes the same way as decodeOpcodeChecked but takes no check argument; any opcode
    * other than 3 or 4 is ignored without reading bytes.
    */
   void decodeOpcode(Buffer2 buffer, int opcode) {
      if(3 == opcode) {
         int rowCount = buffer.readUnsignedByte(1458974663);
         // The arrays are sized by the first count read; a later column byte at or above that
         // count throws ArrayIndexOutOfBoundsException.
         if(this.objectRows == null) {
            this.objectRows = new Object[rowCount][];
            this.intValues = new int[rowCount][];
         }

         // Column bytes are read until the terminator 255. Each column gives a type count, then
         // that many smart-encoded type codes, and then the values that ArrayDecoder.decode reads
         // for those types. For example, the bytes 2, 0, 1, a type, its value, 255 allocate two
         // columns and fill only column 0.
         for(int column = buffer.readUnsignedByte(1458974663); column != 255; column = buffer.readUnsignedByte(1458974663)) {
            int typeCount = buffer.readUnsignedByte(1458974663);
            int[] types = new int[typeCount];

            for(int t = 0; t < typeCount; ++t) {
               types[t] = buffer.readUnsignedSmartSub(796377870);
            }

            this.objectRows[column] = ArrayDecoder.decode(buffer, types, -468977099);
            this.intValues[column] = types;
         }
      } else if(opcode == 4) {
         // Stores the table id in the multiplied form that getTableID undoes.
         this.tableId = Buffer2.readVarIntStatic(buffer, (byte) 95) * -126489537;
      }

   }

   public Object[] fetchRow(int index) {
      return this.lookupRow(index, -1494338886);
   }

   @Override
   public int getTableID() {
      return this.tableId * 834667455;
   }

   /**
    * Consumes records until a 0 opcode and leaves the buffer just past it; any RuntimeException is
    * rethrown through ExceptionWrapper.wrap with a tag string.
    */
   void readRecords(Buffer2 buffer, byte check) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(1458974663);
            if(0 == opcode) {
               return;
            }

            this.decodeOpcodeChecked(buffer, opcode, 1467239934);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yh.ah(" + ')');
      }
   }

   public Object[] lookupRow(int index, int check) {
      try {
         // An index outside the allocated column count throws, and that exception is wrapped.
         return null == this.objectRows?null:this.objectRows[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yh.ae(" + ')');
      }
   }

   DbRowType() {
   }

   /**
    * Does nothing and leaves the decoded data untouched.
    */
   void reset(int check) {
      try {

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yh.aj(" + ')');
      }
   }

   void readBody(Buffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(1458974663);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcodeChecked(buffer, opcode, 2081681359);
      }
   }

   public Object[] rowAt(int index) {
      return null == this.objectRows?null:this.objectRows[index];
   }

   void readEntries(Buffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(1458974663);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcodeChecked(buffer, opcode, 1625498341);
      }
   }

   public Object[] getRowSafe(int index) {
      return null == this.objectRows?null:this.objectRows[index];
   }

   public Object[] findRow(int index) {
      return null == this.objectRows?null:this.objectRows[index];
   }

   public static String textOf(NameHolder holder) {
      return holder.name;
   }

   /**
    * The check must be above 1423348417, or opcodes 3 and 4 return without reading any bytes and
    * leave the buffer where it is. The three readers pass 1467239934, 2081681359 and 1625498341,
    * which all pass this test.
    */
   void decodeOpcodeChecked(Buffer2 buffer, int opcode, int check) {
      try {
         if(3 == opcode) {
            if(check <= 1423348417) {
               return;
            }

            int rowCount = buffer.readUnsignedByte(1458974663);
            if(this.objectRows == null) {
               if(check <= 1423348417) {
                  throw new IllegalStateException();
               }

               this.objectRows = new Object[rowCount][];
               this.intValues = new int[rowCount][];
            }

            for(int column = buffer.readUnsignedByte(1458974663); column != 255; column = buffer.readUnsignedByte(1458974663)) {
               if(check <= 1423348417) {
                  throw new IllegalStateException();
               }

               int typeCount = buffer.readUnsignedByte(1458974663);
               int[] types = new int[typeCount];

               for(int t = 0; t < typeCount; ++t) {
                  if(check <= 1423348417) {
                     throw new IllegalStateException();
                  }

                  types[t] = buffer.readUnsignedSmartSub(-769084776);
               }

               this.objectRows[column] = ArrayDecoder.decode(buffer, types, -1178034219);
               this.intValues[column] = types;
            }
         } else if(opcode == 4) {
            if(check <= 1423348417) {
               return;
            }

            this.tableId = Buffer2.readVarIntStatic(buffer, (byte) -67) * -126489537;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "yh.az(" + ')');
      }
   }

   /**
    * Performs the same decoding as decodeOpcode, with different check constants passed to the
    * buffer readers.
    */
   void decodeOpcodeAlt(Buffer2 buffer, int opcode) {
      if(3 == opcode) {
         int rowCount = buffer.readUnsignedByte(1458974663);
         if(this.objectRows == null) {
            this.objectRows = new Object[rowCount][];
            this.intValues = new int[rowCount][];
         }

         for(int column = buffer.readUnsignedByte(1458974663); column != 255; column = buffer.readUnsignedByte(1458974663)) {
            int typeCount = buffer.readUnsignedByte(1458974663);
            int[] types = new int[typeCount];

            for(int t = 0; t < typeCount; ++t) {
               types[t] = buffer.readUnsignedSmartSub(402973998);
            }

            this.objectRows[column] = ArrayDecoder.decode(buffer, types, -2088704343);
            this.intValues[column] = types;
         }
      } else if(opcode == 4) {
         this.tableId = Buffer2.readVarIntStatic(buffer, (byte) -43) * -126489537;
      }

   }
}
