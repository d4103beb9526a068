/*
 * Decodes object definitions from opcode streams, caches them by id, and builds their models.
 * Every decode loop reads one unsigned byte as an opcode and stops at 0. Each other opcode goes to
 * a per-opcode decoder that reads its payload and fills model ids, recolor and texture pairs,
 * configIndex, the flag or one of five alt model slots. loadDefinition and getDefinition check the
 * shared cache, otherwise read file id of group 3 from ArchiveStore.archive, decode it and cache
 * the result. The model builders load each id through WorldMapRegion2.manager, merge them when
 * there are several, then apply recolors and texture swaps, and the readiness checks ask
 * LongKeyNode.hasTile about the same ids. readReflectionTable is separate: it decodes a batch of
 * field and method lookups into a ReflectionTable and queues it on ReflectionChecks.queue.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ObjectDefinition extends NodeLink2 {

   /**
    * Shared by loadDefinition and getDefinition and keyed by definition id, so both return the
    * same instance for an id once either has cached it; it is built with 64 as its only argument.
    */
   public static LruCache definitionCache = new LruCache(64);
   /**
    * Each SLOT constant equals the opcode value it stands for, so a case label such as SLOT_62
    * behaves exactly like the literal 62 in the switches below.
    */
   static final int SLOT_1 = 1;
   static final int SLOT_2 = 2;
   static final int SLOT_3 = 3;
   static final int SLOT_62 = 62;
   static final int SLOT_64 = 64;
   static final int SLOT_66 = 66;
   static final int SLOT_67 = 67;
   static final int SLOT_68 = 68;
   static final int SLOT_69 = 69;
   static final int SLOT_71 = 71;
   /**
    * Set by opcode 1 to the payload byte multiplied by a fixed constant, with int overflow
    * wrapping; the matches methods multiply it by another constant before comparing.
    */
   int configIndex;
   /**
    * Stays null until opcode 2 or 5 arrives; while it is null the builders return null and the
    * readiness checks report true, and a count of 0 gives an empty array rather than null.
    */
   int[] modelIds;
   /**
    * Filled by opcode 40 together with recolorTo, at the same length and in the same order, so
    * entry i of one pairs with entry i of the other.
    */
   short[] recolorFrom;
   short[] recolorTo;
   /**
    * Filled by opcode 41 together with textureTo, one source and one replacement per index, and
    * applied after all recolors.
    */
   short[] textureFrom;
   short[] textureTo;
   /**
    * Five slots, with -1 meaning empty; opcodes 60 and up write index opcode minus 60 and opcodes
    * 70 and up write index opcode minus 70, so opcode 62 fills slot 2 and opcode 73 fills slot 3.
    */
   int[] altModelIds;
   /**
    * Opcode 3 sets it to true and reads no payload; nothing in this class clears it once it is
    * set.
    */
   public boolean flagEnabled;


   /**
    * Each payload is read straight after its opcode, so the stream has to be consumed in order;
    * the loop ends on the first 0 byte and leaves the reader just past it.
    */
   void decodeLoopAlt(Buffer2 reader) {
      while(true) {
         int opcode = reader.readUnsignedByte(1458974663);
         if(opcode == 0) {
            return;
         }

         decodeField(this, reader, opcode, (short) -12066);
      }
   }

   /**
    * Same loop as decodeLoopAlt, differing only in the tag value handed to decodeField.
    */
   void decodeLoop(Buffer2 reader) {
      while(true) {
         int opcode = reader.readUnsignedByte(1458974663);
         if(opcode == 0) {
            return;
         }

         decodeField(this, reader, opcode, (short) -250);
      }
   }

   /**
    * Called by loadDefinition and getDefinition on a fresh Buffer2 over the file bytes; any
    * RuntimeException raised while decoding is rethrown through ExceptionWrapper.wrap with a
    * method tag.
    */
   void readDefinition(Buffer2 reader, int unused) {
      try {
         while(true) {
            int opcode = reader.readUnsignedByte(1458974663);
            if(opcode == 0) {
               if(unused == -2083419122) {
                  throw new IllegalStateException();
               }

               return;
            }

            decodeField(this, reader, opcode, (short) -4623);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.ae(" + ')');
      }
   }

   /**
    * Applies one opcode to this instance. Opcodes without a case read no bytes, so the byte after
    * such an opcode is taken as the next opcode.
    */
   void decodeVariant(Buffer2 reader, int opcode) {
      switch(opcode) {
      case SLOT_1:
         // The stored value is the byte times the constant, not the raw byte; for example, a byte
         // of 0 stores 0.
         this.configIndex = reader.readUnsignedByte(1458974663) * 1575787301;
         break;
      case SLOT_2:
         // The count is one unsigned byte, so 0 to 255 ids, each read as an unsigned short; a new
         // array replaces any earlier one, so the last opcode 2 or 5 wins.
         int count = reader.readUnsignedByte(1458974663);
         this.modelIds = new int[count];

         for(int i = 0; i < count; ++i) {
            this.modelIds[i] = Buffer2.readUnsignedShortStatic(reader, 431102802);
         }
         break;
      case SLOT_3:
         this.flagEnabled = true;
         break;
      case 5:
         count = reader.readUnsignedByte(1458974663);
         this.modelIds = new int[count];

         for(int i = 0; i < count; ++i) {
            // Same layout as opcode 2, but each id is read by readByTypeTag, so its width depends
            // on Resources.current.mode.
            this.modelIds[i] = reader.readByTypeTag(Resources.current.mode, (byte)115);
         }
         break;
      case 40:
         // Pairs come interleaved as from, to, from, to; the short cast turns values above 32767
         // negative, for example 40000 becomes -25536.
         count = reader.readUnsignedByte(1458974663);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.recolorFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            this.recolorTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
         }
         break;
      case 41:
         // Same interleaved layout as opcode 40, but it fills the texture arrays.
         count = reader.readUnsignedByte(1458974663);
         this.textureFrom = new short[count];
         this.textureTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.textureFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            this.textureTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
         }
         break;
      case 60:
      case 61:
      case SLOT_62:
      case 63:
      case SLOT_64:
      case 65:
      case SLOT_66:
      case SLOT_67:
      case SLOT_68:
      case SLOT_69:
         // Slot index is opcode minus 60, so opcode 60 writes slot 0 and opcode 64 writes slot 4.
         this.altModelIds[opcode - 60] = Buffer2.readUnsignedShortStatic(reader, 431102802);
         break;
      case 70:
      case SLOT_71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
         // Slot index is opcode minus 70 and the value width follows Resources.current.mode; for
         // example, opcode 72 writes slot 2.
         this.altModelIds[opcode - 70] = reader.readByTypeTag(Resources.current.mode, (byte)9);
      }

   }

   /**
    * Defaults that hold when a file is missing or empty: configIndex gets a fixed constant, all
    * five alt slots are -1 (empty), the flag is false, and the model, recolor and texture arrays
    * stay null.
    */
   ObjectDefinition() {
      this.configIndex = -1575787301;
      this.altModelIds = new int[]{-1, -1, -1, -1, -1};
      this.flagEnabled = false;
   }


   /**
    * Static form of the decode loop for a given definition, dispatching each non-zero opcode to
    * decodeField until the 0 terminator.
    */
   public static void decodeLoopStatic(ObjectDefinition definition, Buffer2 reader) {
      if(definition == null) {
         definition.altModelsLoaded();
      }
      while(true) {
         int opcode = reader.readUnsignedByte(1458974663);
         if(opcode == 0) {
            return;
         }

         decodeField(definition, reader, opcode, (short) -8283);
      }
   }

   /**
    * Central per-opcode decoder used by every loop in this class. It fills the same fields as
    * decodeVariant and rethrows any RuntimeException, such as a read past the buffer end, through
    * ExceptionWrapper.wrap.
    */
   public static void decodeField(ObjectDefinition definition, Buffer2 reader, int opcode, short unused) {
      if(definition == null) {
         definition.decodeOpcodeInstance(reader, opcode, unused);
         return;
      }
      try {
         switch(opcode) {
         case SLOT_1:
            definition.configIndex = reader.readUnsignedByte(1458974663) * 1575787301;
            break;
         case SLOT_2:
            // Count byte, then that many unsigned-short model ids; this replaces any modelIds set
            // by an earlier opcode.
            int count = reader.readUnsignedByte(1458974663);
            definition.modelIds = new int[count];

            for(int i = 0; i < count; ++i) {
               if(unused >= 228) {
                  throw new IllegalStateException();
               }

               definition.modelIds[i] = Buffer2.readUnsignedShortStatic(reader, 431102802);
            }
            break;
         case SLOT_3:
            definition.flagEnabled = true;
            break;
         case 5:
            // Same as opcode 2, except that each id's width follows Resources.current.mode.
            count = reader.readUnsignedByte(1458974663);
            definition.modelIds = new int[count];

            for(int i = 0; i < count; ++i) {
               if(unused >= 228) {
                  throw new IllegalStateException();
               }

               definition.modelIds[i] = reader.readByTypeTag(Resources.current.mode, (byte)18);
            }
            break;
         case 40:
            // Reads count pairs of unsigned shorts and narrows each to short; both arrays are
            // allocated before any pair is read.
            count = reader.readUnsignedByte(1458974663);
            definition.recolorFrom = new short[count];
            definition.recolorTo = new short[count];

            for(int i = 0; i < count; ++i) {
               if(unused >= 228) {
                  return;
               }

               definition.recolorFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
               definition.recolorTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            }
            break;
         case 41:
            count = reader.readUnsignedByte(1458974663);
            definition.textureFrom = new short[count];
            definition.textureTo = new short[count];

            for(int i = 0; i < count; ++i) {
               if(unused >= 228) {
                  throw new IllegalStateException();
               }

               definition.textureFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
               definition.textureTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            }
            break;
         case 60:
         case 61:
         case SLOT_62:
         case 63:
         case SLOT_64:
         case 65:
         case SLOT_66:
         case SLOT_67:
         case SLOT_68:
         case SLOT_69:
            // Opcode 60 writes slot 0, opcode 61 slot 1, and so on.
            definition.altModelIds[opcode - 60] = Buffer2.readUnsignedShortStatic(reader, 431102802);
            break;
         case 70:
         case SLOT_71:
         case 72:
         case 73:
         case 74:
         case 75:
         case 76:
         case 77:
         case 78:
         case 79:
            // Opcode 70 writes slot 0, opcode 71 slot 1, and so on, with each value read by
            // readByTypeTag.
            definition.altModelIds[opcode - 70] = reader.readByTypeTag(Resources.current.mode, (byte)117);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.az(" + ')');
      }
   }

   // Reads a batch of reflection checks (field or method lookups) and queues them.
   public static void readReflectionTable(Buffer2 reader, int unused, int mode) {
      // Layout: a count byte and an int id, then one entry per count. Entry opcodes 0 and 1 ask
      // for a field and opcodes 2 to 4 for a method; any other opcode reads nothing and leaves
      // that entry's type unset. Every entry has its own try, so a failing lookup only sets that
      // entry's error code and the batch carries on.
      try {
         ReflectionTable table = new ReflectionTable();
         table.count = reader.readUnsignedByte(1458974663) * 430790735;
         table.id = Buffer2.readIntStatic(reader, -1650449073) * -555926307;
         // All six arrays and the loop bound use the same count expression, so every entry index i
         // has one slot in each array.
         table.types = new int[table.count * 1378533039];
         table.errors = new int[1378533039 * table.count];
         table.fields = new Field[1378533039 * table.count];
         table.values = new int[table.count * 1378533039];
         table.methods = new Method[1378533039 * table.count];
         table.arguments = new byte[1378533039 * table.count][][];

         for(int i = 0; i < 1378533039 * table.count; ++i) {
            try {
               int opcode = reader.readUnsignedByte(1458974663);
               if(opcode != 0) {
                  if(mode <= -422406059) {
                     throw new IllegalStateException();
                  }

                  if(opcode != 1) {
                     if(mode <= -422406059) {
                        throw new IllegalStateException();
                     }

                     if(2 != opcode) {
                        if(3 != opcode) {
                           if(mode <= -422406059) {
                              throw new IllegalStateException();
                           }

                           if(opcode != 4) {
                              continue;
                           }

                           if(mode <= -422406059) {
                              throw new IllegalStateException();
                           }
                        }

                        // Method entry: class name, method name, an argument count byte, that many
                        // argument type names, then the return type name, all as strings.
                        String methodClassName = reader.readCString3(946941359);
                        String methodName = reader.readCString3(1533524294);
                        int argCount = reader.readUnsignedByte(1458974663);
                        String[] argTypes = new String[argCount];

                        for(int j = 0; j < argCount; ++j) {
                           if(mode <= -422406059) {
                              throw new IllegalStateException();
                           }

                           argTypes[j] = reader.readCString3(187303403);
                        }

                        String returnType = reader.readCString3(-106326943);
                        byte[][] data = new byte[argCount][];
                        // Only opcode 3 carries argument data: per argument, an int length and
                        // then that many raw bytes; for opcodes 2 and 4 the data array keeps null
                        // elements.
                        if(opcode == 3) {
                           if(mode <= -422406059) {
                              return;
                           }

                           for(int j = 0; j < argCount; ++j) {
                              if(mode <= -422406059) {
                                 throw new IllegalStateException();
                              }

                              int length = Buffer2.readIntStatic(reader, -1838820630);
                              data[j] = new byte[length];
                              reader.readBytes(data[j], 0, length, 1570707783);
                           }
                        }

                        // The type is recorded before any class loading, so an entry whose lookup
                        // fails still keeps its opcode next to its error code.
                        table.types[i] = opcode;
                        Class[] components = new Class[argCount];

                        for(int j = 0; j < argCount; ++j) {
                           if(mode <= -422406059) {
                              return;
                           }

                           components[j] = DebugFlags.loadClass(argTypes[j], (byte)2);
                        }

                        Class retType = DebugFlags.loadClass(returnType, (byte)2);
                        // getClassLoader returns null for classes from the bootstrap loader, and
                        // such classes are refused with a SecurityException, which becomes error
                        // code -2 for this entry.
                        if(DebugFlags.loadClass(methodClassName, (byte)2).getClassLoader() == null) {
                           throw new SecurityException();
                        }

                        Method[] methods = DebugFlags.loadClass(methodClassName, (byte)2).getDeclaredMethods();

                        // A method is kept only when its name, its exact parameter classes in
                        // order and its return class all match. If several match, the last one
                        // wins; if none does, the slot stays null and no error code is set.
                        for(int m = 0; m < methods.length; ++m) {
                           Method method = methods[m];
                           if(!method.getName().equals(methodName)) {
                              continue;
                           }

                           Class[] paramTypes = method.getParameterTypes();
                           if(paramTypes.length != components.length) {
                              continue;
                           }

                           if(mode <= -422406059) {
                              throw new IllegalStateException();
                           }

                           boolean match = true;

                           for(int j = 0; j < components.length; ++j) {
                              if(mode <= -422406059) {
                                 throw new IllegalStateException();
                              }

                              if(paramTypes[j] != components[j]) {
                                 match = false;
                                 break;
                              }
                           }

                           if(match) {
                              if(mode <= -422406059) {
                                 throw new IllegalStateException();
                              }

                              if(retType == method.getReturnType()) {
                                 if(mode <= -422406059) {
                                    throw new IllegalStateException();
                                 }

                                 table.methods[i] = method;
                              }
                           }
                        }

                        // The argument data is stored whether or not a method matched, and
                        // continue skips the field path below.
                        table.arguments[i] = data;
                        continue;
                     }

                     if(mode <= -422406059) {
                        return;
                     }
                  }
               }

               // Field entry, reached for opcodes 0 and 1: a class name and a field name, and for
               // opcode 1 an extra int that is kept in values.
               String className = reader.readCString3(-93764745);
               String fieldName = reader.readCString3(2108866428);
               int param = 0;
               if(1 == opcode) {
                  if(mode <= -422406059) {
                     throw new IllegalStateException();
                  }

                  param = Buffer2.readIntStatic(reader, -877354744);
               }

               table.types[i] = opcode;
               table.values[i] = param;
               if(DebugFlags.loadClass(className, (byte)2).getClassLoader() == null) {
                  throw new SecurityException();
               }

               // getDeclaredField only sees fields declared on that exact class; a missing name
               // throws NoSuchFieldException, which the Exception catch records as -4.
               table.fields[i] = DebugFlags.loadClass(className, (byte)2).getDeclaredField(fieldName);
            } catch (ClassNotFoundException e) {
               // Error codes by cause: -1 class not found, -2 SecurityException, -3
               // NullPointerException, -4 any other Exception, -5 any other Throwable; the order
               // of the catches matters because the broader types come last.
               table.errors[i] = -1;
            } catch (SecurityException e) {
               table.errors[i] = -2;
            } catch (NullPointerException e) {
               table.errors[i] = -3;
            } catch (Exception e) {
               table.errors[i] = -4;
            } catch (Throwable e) {
               table.errors[i] = -5;
            }
         }

         // The table is queued only after every entry has been read, so a RuntimeException thrown
         // outside the per-entry try, such as one while reading the header, queues nothing.
         ReflectionChecks.queue.add(table);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.ah(" + ')');
      }
   }

   /**
    * Checks every non-empty alt slot with hasTile and does not stop at the first missing one; with
    * all five slots at -1 it returns true.
    */
   public boolean allModelsLoaded(int unused) {
      try {
         boolean loaded = true;
         for(int i = 0; i < 5; ++i) {
            if(this.altModelIds[i] != -1 && !LongKeyNode.hasTile(WorldMapRegion2.manager, this.altModelIds[i], 0)) {
               if(unused <= 16777215) {
                  throw new IllegalStateException();
               }

               loaded = false;
            }
         }
         return loaded;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.ai(" + ')');
      }
   }

   /**
    * True when modelIds is null. Otherwise every id is checked with hasTile without stopping
    * early, and the result is false if any one is missing; an empty array gives true.
    */
   public boolean areModelsLoaded() {
      if(null == this.modelIds) {
         return true;
      } else {
         boolean loaded = true;

         for(int i = 0; i < this.modelIds.length; ++i) {
            if(!LongKeyNode.hasTile(WorldMapRegion2.manager, this.modelIds[i], 0)) {
               loaded = false;
            }
         }

         return loaded;
      }
   }

   /**
    * Static builder for a given definition. It loads each model id, uses a single model as it is
    * or merges several, then applies recolors and texture swaps in that order, and it returns null
    * when modelIds is null.
    */
   public static ModelGeometry buildModelChecked(ObjectDefinition definition, int unused) {
      if(definition == null) {
         definition.buildRecoloredModel(unused);
      }
      try {
         if(null == definition.modelIds) {
            if(unused >= 1814908617) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            ModelGeometry[] models = new ModelGeometry[definition.modelIds.length];

            for(int i = 0; i < definition.modelIds.length; ++i) {
               if(unused >= 1814908617) {
                  throw new IllegalStateException();
               }

               // Every id is loaded through the shared WorldMapRegion2.manager with 0 as the last
               // argument, so resetLoaderState has to be called only after models are built, not
               // before.
               models[i] = ModelGeometry.loadModel(WorldMapRegion2.manager, definition.modelIds[i], 0);
            }

            ModelGeometry result;
            // With one id the loaded model itself becomes the result, so the recolor and texture
            // calls act on models[0] directly; two or more are combined into a new ModelGeometry.
            if(1 == models.length) {
               if(unused >= 1814908617) {
                  throw new IllegalStateException();
               }

               result = models[0];
            } else {
               result = new ModelGeometry(models, models.length);
            }

            // recolorTo is indexed with recolorFrom's length; the two have equal length because
            // opcode 40 always allocates them together.
            if(definition.recolorFrom != null) {
               if(unused >= 1814908617) {
                  throw new IllegalStateException();
               }

               for(int i = 0; i < definition.recolorFrom.length; ++i) {
                  ModelGeometry.recolorFaces(result, definition.recolorFrom[i], definition.recolorTo[i]);
               }
            }

            if(definition.textureFrom != null) {
               for(int i = 0; i < definition.textureFrom.length; ++i) {
                  if(unused >= 1814908617) {
                     throw new IllegalStateException();
                  }

                  ModelGeometry.replaceFaceTexture(result, definition.textureFrom[i], definition.textureTo[i]);
               }
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.aa(" + ')');
      }
   }

   /**
    * Instance version of decodeField with the same payload layouts, used when a definition decodes
    * one opcode into itself.
    */
   void decodeOpcodeInstance(Buffer2 reader, int opcode, short unused) {
      try {
         int count;
         int i;
         switch(opcode) {
         case SLOT_1:
            this.configIndex = reader.readUnsignedByte(1458974663) * 1575787301;
            break;
         case SLOT_2:
            count = reader.readUnsignedByte(1458974663);
            this.modelIds = new int[count];

            for(i = 0; i < count; ++i) {
               if(unused >= 228) {
                  throw new IllegalStateException();
               }

               this.modelIds[i] = Buffer2.readUnsignedShortStatic(reader, 431102802);
            }
            break;
         case SLOT_3:
            this.flagEnabled = true;
            break;
         case 5:
            count = reader.readUnsignedByte(1458974663);
            this.modelIds = new int[count];

            for(i = 0; i < count; ++i) {
               if(unused >= 228) {
                  throw new IllegalStateException();
               }

               this.modelIds[i] = reader.readByTypeTag(Resources.current.mode, (byte)18);
            }
            break;
         case 40:
            count = reader.readUnsignedByte(1458974663);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for(i = 0; i < count; ++i) {
               if(unused >= 228) {
                  return;
               }

               this.recolorFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
               this.recolorTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            }
            break;
         case 41:
            count = reader.readUnsignedByte(1458974663);
            this.textureFrom = new short[count];
            this.textureTo = new short[count];

            for(i = 0; i < count; ++i) {
               if(unused >= 228) {
                  throw new IllegalStateException();
               }

               this.textureFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
               this.textureTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            }
            break;
         case 60:
         case 61:
         case SLOT_62:
         case 63:
         case SLOT_64:
         case 65:
         case SLOT_66:
         case SLOT_67:
         case SLOT_68:
         case SLOT_69:
            this.altModelIds[opcode - 60] = Buffer2.readUnsignedShortStatic(reader, 431102802);
            break;
         case 70:
         case SLOT_71:
         case 72:
         case 73:
         case 74:
         case 75:
         case 76:
         case 77:
         case 78:
         case 79:
            this.altModelIds[opcode - 70] = reader.readByTypeTag(Resources.current.mode, (byte)117);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.az(" + ')');
      }
   }

   /**
    * Same model pipeline as buildModelChecked: load each id, merge when there is more than one,
    * then recolor and retexture; it returns null when no model ids were decoded.
    */
   public ModelGeometry createModel() {
      if(null == this.modelIds) {
         return null;
      } else {
         ModelGeometry[] models = new ModelGeometry[this.modelIds.length];

         for(int i = 0; i < this.modelIds.length; ++i) {
            models[i] = ModelGeometry.loadModel(WorldMapRegion2.manager, this.modelIds[i], 0);
         }

         ModelGeometry result;
         if(1 == models.length) {
            result = models[0];
         } else {
            result = new ModelGeometry(models, models.length);
         }

         if(this.recolorFrom != null) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               ModelGeometry.recolorFaces(result, this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         if(this.textureFrom != null) {
            for(int i = 0; i < this.textureFrom.length; ++i) {
               ModelGeometry.replaceFaceTexture(result, this.textureFrom[i], this.textureTo[i]);
            }
         }

         return result;
      }
   }

   /**
    * Same pipeline again, with runtime exceptions rethrown through ExceptionWrapper.wrap.
    */
   public ModelGeometry buildRecoloredModel(int unused) {
      try {
         if(null == this.modelIds) {
            if(unused >= 1814908617) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            ModelGeometry[] models = new ModelGeometry[this.modelIds.length];

            for(int i = 0; i < this.modelIds.length; ++i) {
               if(unused >= 1814908617) {
                  throw new IllegalStateException();
               }

               models[i] = ModelGeometry.loadModel(WorldMapRegion2.manager, this.modelIds[i], 0);
            }

            ModelGeometry result;
            if(1 == models.length) {
               if(unused >= 1814908617) {
                  throw new IllegalStateException();
               }

               result = models[0];
            } else {
               result = new ModelGeometry(models, models.length);
            }

            if(this.recolorFrom != null) {
               if(unused >= 1814908617) {
                  throw new IllegalStateException();
               }

               for(int i = 0; i < this.recolorFrom.length; ++i) {
                  ModelGeometry.recolorFaces(result, this.recolorFrom[i], this.recolorTo[i]);
               }
            }

            if(this.textureFrom != null) {
               for(int i = 0; i < this.textureFrom.length; ++i) {
                  if(unused >= 1814908617) {
                     throw new IllegalStateException();
                  }

                  ModelGeometry.replaceFaceTexture(result, this.textureFrom[i], this.textureTo[i]);
               }
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.aa(" + ')');
      }
   }

   /**
    * Same pipeline without the exception wrapper.
    */
   public ModelGeometry buildModelWithRecolor() {
      if(null == this.modelIds) {
         return null;
      } else {
         ModelGeometry[] models = new ModelGeometry[this.modelIds.length];

         for(int i = 0; i < this.modelIds.length; ++i) {
            models[i] = ModelGeometry.loadModel(WorldMapRegion2.manager, this.modelIds[i], 0);
         }

         ModelGeometry result;
         if(1 == models.length) {
            result = models[0];
         } else {
            result = new ModelGeometry(models, models.length);
         }

         if(this.recolorFrom != null) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               ModelGeometry.recolorFaces(result, this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         if(this.textureFrom != null) {
            for(int i = 0; i < this.textureFrom.length; ++i) {
               ModelGeometry.replaceFaceTexture(result, this.textureFrom[i], this.textureTo[i]);
            }
         }

         return result;
      }
   }

   /**
    * Same pipeline as buildRecoloredModel, with the same wrapper tag.
    */
   public ModelGeometry buildModelVariant(int unused) {
      try {
         if(null == this.modelIds) {
            if(unused >= 1814908617) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            ModelGeometry[] models = new ModelGeometry[this.modelIds.length];

            for(int i = 0; i < this.modelIds.length; ++i) {
               if(unused >= 1814908617) {
                  throw new IllegalStateException();
               }

               models[i] = ModelGeometry.loadModel(WorldMapRegion2.manager, this.modelIds[i], 0);
            }

            ModelGeometry result;
            if(1 == models.length) {
               if(unused >= 1814908617) {
                  throw new IllegalStateException();
               }

               result = models[0];
            } else {
               result = new ModelGeometry(models, models.length);
            }

            if(this.recolorFrom != null) {
               if(unused >= 1814908617) {
                  throw new IllegalStateException();
               }

               for(int i = 0; i < this.recolorFrom.length; ++i) {
                  ModelGeometry.recolorFaces(result, this.recolorFrom[i], this.recolorTo[i]);
               }
            }

            if(this.textureFrom != null) {
               for(int i = 0; i < this.textureFrom.length; ++i) {
                  if(unused >= 1814908617) {
                     throw new IllegalStateException();
                  }

                  ModelGeometry.replaceFaceTexture(result, this.textureFrom[i], this.textureTo[i]);
               }
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.aa(" + ')');
      }
   }

   /**
    * Static form of the model pipeline for a given definition; it returns null when modelIds is
    * null.
    */
   public static ModelGeometry buildPlainModel(ObjectDefinition definition) {
      if(definition == null) {
         definition.areModelsLoaded();
      }
      if(null == definition.modelIds) {
         return null;
      } else {
         ModelGeometry[] models = new ModelGeometry[definition.modelIds.length];

         for(int i = 0; i < definition.modelIds.length; ++i) {
            models[i] = ModelGeometry.loadModel(WorldMapRegion2.manager, definition.modelIds[i], 0);
         }

         ModelGeometry result;
         if(1 == models.length) {
            result = models[0];
         } else {
            result = new ModelGeometry(models, models.length);
         }

         if(definition.recolorFrom != null) {
            for(int i = 0; i < definition.recolorFrom.length; ++i) {
               ModelGeometry.recolorFaces(result, definition.recolorFrom[i], definition.recolorTo[i]);
            }
         }

         if(definition.textureFrom != null) {
            for(int i = 0; i < definition.textureFrom.length; ++i) {
               ModelGeometry.replaceFaceTexture(result, definition.textureFrom[i], definition.textureTo[i]);
            }
         }

         return result;
      }
   }

   /**
    * Looks in the cache first, and returns null without caching anything when no archive is set.
    * Otherwise it reads file id from group 3 and decodes it when present. The definition is cached
    * even when the file is missing, so later calls for that id get the default instance without
    * reading the archive again.
    */
   public static ObjectDefinition loadDefinition(int id) {
      ObjectDefinition definition = (ObjectDefinition)definitionCache.get(id);
      if(null != definition) {
         return definition;
      } else if(null == ArchiveStore.archive) {
         return null;
      } else {
         // For example, id 10 reads file 10 of group 3 on the first call, and a second call
         // returns the cached object.
         byte[] data = ArchiveStore.archive.getFile(3, id, 409847397);
         definition = new ObjectDefinition();
         if(null != data) {
            definition.readDefinition(new Buffer2(data), 1652556099);
         }
         definitionCache.put(definition, id);
         return definition;
      }
   }
   /**
    * Same lookup, load and cache sequence as loadDefinition, sharing the same cache, so either
    * method may fill an entry that the other one returns later.
    */
   public static ObjectDefinition getDefinition(int id) {
      ObjectDefinition definition = (ObjectDefinition)definitionCache.get(id);
      if(null != definition) {
         return definition;
      } else if(null == ArchiveStore.archive) {
         return null;
      } else {
         byte[] data = ArchiveStore.archive.getFile(3, id, 409847397);
         definition = new ObjectDefinition();
         if(null != data) {
            definition.readDefinition(new Buffer2(data), -239506470);
         }
         definitionCache.put(definition, id);
         return definition;
      }
   }

   /**
    * Returns holder.index multiplied by a fixed constant, with int overflow wrapping.
    */
   public static int getIndexOf(ClientHolder holder) {
      return 458696179 * holder.index;
   }

   /**
    * Clears the archive and the model manager and sets pendingReset to 0. definitionCache is left
    * alone, so ids already cached are still returned, while uncached ids make the loaders return
    * null.
    */
   public static void resetLoaderState() {
      ArchiveStore.archive = null;
      WorldMapRegion2.manager = null;
      WorldViewManager.pendingReset = 0;
   }

   /**
    * Same three resets as resetLoaderState.
    */
   public static void resetCacheState() {
      ArchiveStore.archive = null;
      WorldMapRegion2.manager = null;
      WorldViewManager.pendingReset = 0;
   }

   /**
    * Same three resets as resetLoaderState.
    */
   public static void resetStatics() {
      ArchiveStore.archive = null;
      WorldMapRegion2.manager = null;
      WorldViewManager.pendingReset = 0;
   }

   /**
    * Static per-opcode decoder with the same payload layouts as decodeField, but without the
    * exception wrapper.
    */
   public static void decodeOne(ObjectDefinition definition, Buffer2 reader, int opcode) {
      if(definition == null) {
         definition.createModel();
      }
      switch(opcode) {
      case SLOT_1:
         definition.configIndex = reader.readUnsignedByte(1458974663) * 1575787301;
         break;
      case SLOT_2:
         int count = reader.readUnsignedByte(1458974663);
         definition.modelIds = new int[count];
         int i;

         for(i = 0; i < count; ++i) {
            definition.modelIds[i] = Buffer2.readUnsignedShortStatic(reader, 431102802);
         }
         break;
      case SLOT_3:
         definition.flagEnabled = true;
         break;
      case 5:
         // Ids are read through readByTypeTag, so their width depends on Resources.current.mode at
         // the moment of decoding.
         count = reader.readUnsignedByte(1458974663);
         definition.modelIds = new int[count];

         for(i = 0; i < count; ++i) {
            definition.modelIds[i] = reader.readByTypeTag(Resources.current.mode, (byte)13);
         }
         break;
      case 40:
         count = reader.readUnsignedByte(1458974663);
         definition.recolorFrom = new short[count];
         definition.recolorTo = new short[count];

         for(i = 0; i < count; ++i) {
            definition.recolorFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            definition.recolorTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
         }
         break;
      case 41:
         count = reader.readUnsignedByte(1458974663);
         definition.textureFrom = new short[count];
         definition.textureTo = new short[count];

         for(i = 0; i < count; ++i) {
            definition.textureFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            definition.textureTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
         }
         break;
      case 60:
      case 61:
      case SLOT_62:
      case 63:
      case SLOT_64:
      case 65:
      case SLOT_66:
      case SLOT_67:
      case SLOT_68:
      case SLOT_69:
         // Slot index is opcode minus 60.
         definition.altModelIds[opcode - 60] = Buffer2.readUnsignedShortStatic(reader, 431102802);
         break;
      case 70:
      case SLOT_71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
         // Slot index is opcode minus 70.
         definition.altModelIds[opcode - 70] = reader.readByTypeTag(Resources.current.mode, (byte)30);
      }

   }

   /**
    * Another instance decoder with the same opcode table; unknown opcodes consume no bytes here
    * either.
    */
   void decodeBody(Buffer2 reader, int opcode) {
      switch(opcode) {
      case SLOT_1:
         this.configIndex = reader.readUnsignedByte(1458974663) * 1575787301;
         break;
      case SLOT_2:
         int count = reader.readUnsignedByte(1458974663);
         this.modelIds = new int[count];

         for(int i = 0; i < count; ++i) {
            this.modelIds[i] = Buffer2.readUnsignedShortStatic(reader, 431102802);
         }
         break;
      case SLOT_3:
         this.flagEnabled = true;
         break;
      case 5:
         count = reader.readUnsignedByte(1458974663);
         this.modelIds = new int[count];

         for(int i = 0; i < count; ++i) {
            this.modelIds[i] = reader.readByTypeTag(Resources.current.mode, (byte)116);
         }
         break;
      case 40:
         count = reader.readUnsignedByte(1458974663);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.recolorFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            this.recolorTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
         }
         break;
      case 41:
         count = reader.readUnsignedByte(1458974663);
         this.textureFrom = new short[count];
         this.textureTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.textureFrom[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
            this.textureTo[i] = (short)Buffer2.readUnsignedShortStatic(reader, 431102802);
         }
         break;
      case 60:
      case 61:
      case SLOT_62:
      case 63:
      case SLOT_64:
      case 65:
      case SLOT_66:
      case SLOT_67:
      case SLOT_68:
      case SLOT_69:
         this.altModelIds[opcode - 60] = Buffer2.readUnsignedShortStatic(reader, 431102802);
         break;
      case 70:
      case SLOT_71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
         this.altModelIds[opcode - 70] = reader.readByTypeTag(Resources.current.mode, (byte)44);
      }

   }

   /**
    * Reports whether every model id passes hasTile, and returns true when modelIds is null;
    * runtime exceptions are wrapped.
    */
   public boolean modelsReady(int unused) {
      try {
         if(null == this.modelIds) {
            if(unused >= -1101490651) {
               throw new IllegalStateException();
            }

            return true;
         } else {
            boolean loaded = true;

            for(int i = 0; i < this.modelIds.length; ++i) {
               if(!LongKeyNode.hasTile(WorldMapRegion2.manager, this.modelIds[i], 0)) {
                  if(unused >= -1101490651) {
                     throw new IllegalStateException();
                  }

                  loaded = false;
               }
            }

            return loaded;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.ap(" + ')');
      }
   }

   /**
    * Compares against configIndex times a fixed constant. With arity 1 the index is shifted by 7
    * first, so index 3 matches a scaled value of 10; any other arity compares the index directly.
    */
   public boolean matchesVariant(int index, int arity) {
      if(1 == arity) {
         return 7 + index == 916064429 * this.configIndex;
      } else {
         return index == 916064429 * this.configIndex;
      }
   }

   /**
    * Same comparison as matchesVariant, with runtime exceptions wrapped.
    */
   public boolean matchesTransform(int index, int arity, int unused) {
      try {
         if(1 == arity) {
            if(unused == 1345215357) {
               throw new IllegalStateException();
            } else {
               return 7 + index == 916064429 * this.configIndex;
            }
         } else {
            boolean result;
            if(index == 916064429 * this.configIndex) {
               if(unused == 1345215357) {
                  throw new IllegalStateException();
               }

               result = true;
            } else {
               result = false;
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.aj(" + ')');
      }
   }

   /**
    * Checks every alt slot that is not -1 with hasTile, without stopping early; all-empty slots
    * give true.
    */
   public boolean altModelsLoaded() {
      boolean loaded = true;

      for(int i = 0; i < 5; ++i) {
         if(this.altModelIds[i] != -1 && !LongKeyNode.hasTile(WorldMapRegion2.manager, this.altModelIds[i], 0)) {
            loaded = false;
         }
      }

      return loaded;
   }

   /**
    * Packs the loaded alt models at the front of a five-slot array and passes the count. For
    * example, slots {-1, 12, -1, 40, -1} give models for 12 and 40 at indices 0 and 1 with count
    * 2. Unlike the main builders it always makes a combined ModelGeometry, even for one or zero
    * models.
    */
   public ModelGeometry buildAltModel() {
      ModelGeometry[] models = new ModelGeometry[5];
      int count = 0;

      for(int i = 0; i < 5; ++i) {
         if(-1 != this.altModelIds[i]) {
            models[count++] = ModelGeometry.loadModel(WorldMapRegion2.manager, this.altModelIds[i], 0);
         }
      }

      // Recolors and texture swaps use the same pairs as the main model, so one decoded color
      // table applies to both builds.
      ModelGeometry result = new ModelGeometry(models, count);
      if(this.recolorFrom != null) {
         for(int i = 0; i < this.recolorFrom.length; ++i) {
            ModelGeometry.recolorFaces(result, this.recolorFrom[i], this.recolorTo[i]);
         }
      }

      if(null != this.textureFrom) {
         for(int i = 0; i < this.textureFrom.length; ++i) {
            ModelGeometry.replaceFaceTexture(result, this.textureFrom[i], this.textureTo[i]);
         }
      }

      return result;
   }

   /**
    * Static version of buildAltModel: it compacts the non-empty alt slots, merges them, applies
    * recolors then texture swaps, and wraps runtime exceptions.
    */
   public static ModelGeometry buildAltModelStatic(ObjectDefinition definition, int unused) {
      if(definition == null) {
         return definition.buildModelVariant(unused);
      }
      try {
         ModelGeometry[] models = new ModelGeometry[5];
         int count = 0;

         for(int i = 0; i < 5; ++i) {
            if(unused >= 431524763) {
               throw new IllegalStateException();
            }

            if(-1 != definition.altModelIds[i]) {
               if(unused >= 431524763) {
                  throw new IllegalStateException();
               }

               models[count++] = ModelGeometry.loadModel(WorldMapRegion2.manager, definition.altModelIds[i], 0);
            }
         }

         ModelGeometry result = new ModelGeometry(models, count);
         if(definition.recolorFrom != null) {
            for(int i = 0; i < definition.recolorFrom.length; ++i) {
               if(unused >= 431524763) {
                  throw new IllegalStateException();
               }

               ModelGeometry.recolorFaces(result, definition.recolorFrom[i], definition.recolorTo[i]);
            }
         }

         if(null != definition.textureFrom) {
            if(unused >= 431524763) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < definition.textureFrom.length; ++i) {
               if(unused >= 431524763) {
                  throw new IllegalStateException();
               }

               ModelGeometry.replaceFaceTexture(result, definition.textureFrom[i], definition.textureTo[i]);
            }
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.ad(" + ')');
      }
   }

   /**
    * Static version of allModelsLoaded: every non-empty alt slot has to pass hasTile for the
    * result to be true.
    */
   public static boolean allModelsLoadedStatic(ObjectDefinition definition, int unused) {
      if(definition == null) {
         definition.allModelsLoaded(unused);
      }
      try {
         boolean loaded = true;

         for(int i = 0; i < 5; ++i) {
            if(definition.altModelIds[i] != -1 && !LongKeyNode.hasTile(WorldMapRegion2.manager, definition.altModelIds[i], 0)) {
               if(unused <= 16777215) {
                  throw new IllegalStateException();
               }

               loaded = false;
            }
         }

         return loaded;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.ai(" + ')');
      }
   }

   /**
    * Returns client.stateFlag and rethrows any RuntimeException through ExceptionWrapper.wrap.
    */
   static boolean getClientFlag(int unused) {
      try {
         return client.stateFlag;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ma.gm(" + ')');
      }
   }
}
