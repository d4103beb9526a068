/*
 * Keeps a registry of chat entries (CacheSource). addSource puts each new entry in a SourceGroup
 * for its type, in the hash table under the entry's getId value, and in the linked queue, then
 * notifies the chat listener. Lookups by that key go through the table, and the next/prev variants
 * then step along the queue links, stopping at the queue's sentinel. The resetAll methods mark one
 * of the two cached flags stale on every entry so it is recomputed on its next read, and dump
 * joins all entries into text. The class also holds the shared id counter, a Base64-style encoder,
 * cache reset helpers and an opcode read loop.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheRegistry extends NodeLink2 {
   static final int CODE_16 = 16;
   static final int CODE_8 = 8;
   static final int CODE_17 = 17;
   /**
    * Maps each entry's key to its CacheSource. addSource uses 1516650783 * id as the key, which
    * equals CacheSource.getId(). Every lookup, reset loop and dump goes through this table.
    */
   static final HashTable3 table = new HashTable3(1024);
   /**
    * Links the added entries through next/prev, with the sentinel marking both ends. Reaching the
    * sentinel means there is no neighbour, so the lookups return -1.
    */
   static final LinkedQueue queue = new LinkedQueue();
   /**
    * Maps a boxed Integer message type to its SourceGroup. Both put and get autobox the int, so
    * their keys match. addSource creates groups when first needed, and nothing here removes them.
    */
   static final Map groups = new HashMap();
   /**
    * Shared by nextId, nextIdAlt and nextIdAlt2, so a call to any of them advances the same
    * sequence. It starts at 0.
    */
   static int idCounter = 0;
   static int[] ids;

   /**
    * Each call adds 330886061 to idCounter, then returns the new total times -316952539 minus one,
    * all in wrapping int arithmetic. CacheSource draws the id of each newly set-up entry from
    * here.
    */
   static int nextId() {
      return (idCounter += 330886061) * -316952539 - 1;
   }

   /**
    * Finds the entry for id through the table and returns the key of the entry linked after it. It
    * returns -1 when the id is unknown or when the entry is the last one before the sentinel.
    * getNextIdAlt repeats this exactly.
    */
   static int getNextId(int id) {
      CacheSource source = (CacheSource)HashTable3.removeNode(table, id);
      if(null == source) {
         return -1;
      } else {
         return queue.sentinel == source.next?-1: 1516650783 * ((CacheSource)source.next).id;
      }
   }

   static int getNextIdAlt(int id) {
      CacheSource source = (CacheSource)HashTable3.removeNode(table, id);
      if(null == source) {
         return -1;
      } else {
         return queue.sentinel == source.next?-1: 1516650783 * ((CacheSource)source.next).id;
      }
   }

   /**
    * Works like getNextId but follows prev. It gives -1 for an unknown id or for the first entry
    * after the sentinel, and otherwise the previous entry's key. The three methods below repeat
    * this exactly.
    */
   static int getPrevId(int id) {
      CacheSource source = (CacheSource)HashTable3.removeNode(table, id);
      if(null == source) {
         return -1;
      } else {
         return source.prev == queue.sentinel?-1: 1516650783 * ((CacheSource)source.prev).id;
      }
   }

   static int getPrevIdAlt(int id) {
      CacheSource source = (CacheSource)HashTable3.removeNode(table, id);
      if(null == source) {
         return -1;
      } else {
         return source.prev == queue.sentinel?-1: 1516650783 * ((CacheSource)source.prev).id;
      }
   }

   static int getPrevIdAlt2(int id) {
      CacheSource source = (CacheSource)HashTable3.removeNode(table, id);
      if(null == source) {
         return -1;
      } else {
         return source.prev == queue.sentinel?-1: 1516650783 * ((CacheSource)source.prev).id;
      }
   }

   static int getPrevIdNeg(int id) {
      CacheSource source = (CacheSource)HashTable3.removeNode(table, id);
      if(null == source) {
         return -1;
      } else {
         return source.prev == queue.sentinel?-1: 1516650783 * ((CacheSource)source.prev).id;
      }
   }

   /**
    * Writes one newline-terminated line per entry, in table iteration order. The line is
    * name:value when the name is non-null and non-empty, and value alone otherwise: name Bob with
    * value hi gives Bob:hi, while a null or empty name gives hi. An empty table yields an empty
    * string. dumpAlt and dumpAlt2 repeat this.
    */
   static String dump() {
      StringBuilder builder = new StringBuilder();
      Iterator iterator = table.iterator();

      while(iterator.hasNext()) {
         CacheSource source = (CacheSource)iterator.next();
         if(null != source.name && !source.name.isEmpty()) {
            builder.append(source.name).append(':');
         }

         builder.append(source.value).append('\n');
      }

      return builder.toString();
   }

   static void resetAllAAlt() {
      CacheSource source;
      // The update clause runs clearA on the entry the body just fetched, before hasNext is tested
      // again. Every entry's stateA therefore returns to UNSET, and its next isActiveA or
      // isInactiveA call looks the friends list up again.
      for(Iterator iterator = table.iterator(); iterator.hasNext(); source.clearA(-430224358)) {
         source = (CacheSource)iterator.next();
      }

   }

   static void resetAllAAlt2() {
      CacheSource source;
      for(Iterator iterator = table.iterator(); iterator.hasNext(); source.clearA(-430224358)) {
         source = (CacheSource)iterator.next();
      }

   }

   static void resetAllB() {
      CacheSource source;
      // Uses the same loop shape with clearB, so every entry's stateB returns to UNSET and is
      // recomputed from the ignore list on its next isActiveB check. resetAllBAlt repeats this.
      for(Iterator iterator = table.iterator(); iterator.hasNext(); source.clearB(1065718507)) {
         source = (CacheSource)iterator.next();
      }

   }

   static void resetAllBAlt() {
      CacheSource source;
      for(Iterator iterator = table.iterator(); iterator.hasNext(); source.clearB(1065718507)) {
         source = (CacheSource)iterator.next();
      }

   }

   /**
    * Forwards to JingleData.addMessage with null as the fourth argument. logMessageA and
    * logMessageAlt differ only in the last int they pass.
    */
   static void logMessageB(int type, String sender, String text) {
      JingleData.addMessage(type, sender, text, (String)null, 569732141);
   }

   static void resetAllA() {
      CacheSource source;
      for(Iterator iterator = table.iterator(); iterator.hasNext(); source.clearA(-430224358)) {
         source = (CacheSource)iterator.next();
      }

   }

   public static int getRegistryValue(DefinitionRegistry registry) {
      return registry.size * 354812029;
   }

   static String dumpAlt() {
      StringBuilder builder = new StringBuilder();
      Iterator iterator = table.iterator();

      while(iterator.hasNext()) {
         CacheSource source = (CacheSource)iterator.next();
         if(null != source.name && !source.name.isEmpty()) {
            builder.append(source.name).append(':');
         }

         builder.append(source.value).append('\n');
      }

      return builder.toString();
   }

   static String dumpAlt2() {
      StringBuilder builder = new StringBuilder();
      Iterator iterator = table.iterator();

      while(iterator.hasNext()) {
         CacheSource source = (CacheSource)iterator.next();
         if(null != source.name && !source.name.isEmpty()) {
            builder.append(source.name).append(':');
         }

         builder.append(source.value).append('\n');
      }

      return builder.toString();
   }

   static int nextIdAlt2() {
      return (idCounter += 330886061) * -316952539 - 1;
   }

   /**
    * Resolves index through the current SceneLighting, then applies the result with the point from
    * NodeList.createPoint, the coordinate and the enabled flag. Any RuntimeException is rethrown
    * wrapped with the tag cr.co().
    */
   static void renderAt(int index, Coordinate coordinate, boolean enabled, int guard) {
      try {
         SceneLighting lighting = SceneLightingHolder.get(-996030516);
         lighting.apply(lighting.resolve(index, -1918870130), NodeList.createPoint(649561892), coordinate, enabled, (byte)-25);
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cr.co(" + ')');
      }
   }

   static int nextIdAlt() {
      return (idCounter += 330886061) * -316952539 - 1;
   }

   static void logMessageA(int type, String sender, String text) {
      JingleData.addMessage(type, sender, text, (String)null, -1456114662);
   }

   static void logMessageAlt(int type, String sender, String text) {
      JingleData.addMessage(type, sender, text, (String)null, 1724557993);
   }

   /**
    * Requires that addSource has already created a group for type; with no group, the get on null
    * throws NullPointerException. getFromGroupAlt differs only in the byte it passes to
    * SourceGroup.get.
    */
   static CacheSource getFromGroup(int type, int index) {
      return ((SourceGroup)groups.get(type)).get(index, (byte)3);
   }

   static CacheSource getFromGroupAlt(int type, int index) {
      return ((SourceGroup)groups.get(type)).get(index, (byte)-38);
   }

   /**
    * Unlike getFromGroup, this accepts a type with no group and reports 0 for it.
    */
   static int groupSize(int type) {
      SourceGroup group = (SourceGroup)groups.get(type);
      if(group == null) {
         return 0;
      }
      return group.size(-969628625);
   }

   /**
    * Creates the group the first time a type is used, lets the group build the entry, and
    * registers the entry in both the table and the queue before notifying the listener. getNextId
    * and its variants need both: the table to find the entry, and the queue links to reach its
    * neighbour. addSourceAlt differs only in the constants it passes.
    */
   static void addSource(int type, String name, String sender, String text) {
      SourceGroup group = (SourceGroup)groups.get(type);
      if(group == null) {
         group = new SourceGroup();
         groups.put(type, group);
      }
      CacheSource source = group.add(type, name, sender, text, (byte)37);
      // The key equals source.getId(), so a caller can look the entry up with the id it reports.
      table.putNode(source, 1516650783 * source.id);
      queue.add(source);
      client.chatListener.notifyChanged(1039803587);
   }

   static void addSourceAlt(int type, String name, String sender, String text) {
      SourceGroup group = (SourceGroup)groups.get(type);
      if(group == null) {
         group = new SourceGroup();
         groups.put(type, group);
      }
      CacheSource source = group.add(type, name, sender, text, (byte)65);
      table.putNode(source, 1516650783 * source.id);
      queue.add(source);
      client.chatListener.notifyChanged(-1065753098);
   }

   /**
    * Returns the table's result for id. The lookups above treat a null result as an unknown id.
    * getSourceAlt repeats this.
    */
   static CacheSource getSource(int id) {
      return (CacheSource)HashTable3.removeNode(table, id);
   }

   static CacheSource getSourceAlt(int id) {
      return (CacheSource)HashTable3.removeNode(table, id);
   }

   /**
    * Encodes length bytes starting at offset as Base64-style text using Base64Chars.alphabet. Each
    * group of three bytes becomes four characters, and a final group of one or two bytes is padded
    * with == or =. For a single trailing byte 0xFF, the indices are 255>>>2 = 63 and (255&3)<<4 =
    * 48, giving two characters followed by ==. A guard of 97 or more throws as soon as a full
    * three-byte group is reached, and every failure is wrapped with cr.ah().
    */
   public static String encode(byte[] data, int offset, int length, byte guard) {
      try {
         StringBuilder builder = new StringBuilder();

         for(int index = offset; index < offset + length; index += 3) {
            int first = data[index] & 255;
            builder.append(Base64Chars.alphabet[first >>> 2]);
            int second;
            // True when a second byte of this group still lies inside the range. When it is false,
            // only the low two bits of first reach the second character.
            if(index < offset + length - 1) {
               second = data[1 + index] & 255;
               builder.append(Base64Chars.alphabet[(first & 3) << 4 | second >>> 4]);
               int third;
               if(index < offset + length - 2) {
                  if(guard >= 97) {
                     throw new IllegalStateException();
                  }

                  third = data[index + 2] & 255;
                  builder.append(Base64Chars.alphabet[(second & 15) << 2 | third >>> 6]).append(Base64Chars.alphabet[third & 63]);
               } else {
                  builder.append(Base64Chars.alphabet[(second & 15) << 2]).append("=");
               }
            } else {
               builder.append(Base64Chars.alphabet[(first & 3) << 4]).append("==");
            }
         }

         return builder.toString();
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "cr.ah(" + ')');
      }
   }

   /**
    * Always throws, so any attempt to create an instance fails and the class is used only through
    * its static members.
    */
   CacheRegistry() throws Throwable {
      throw new Error();
   }


	static int counter;

	public static final int MAX_ENTRIES = 70;

	/**
	 * Resets the four SharedCaches in a fixed order. If one reset throws, the later ones are
	 * skipped and the exception is wrapped with the tag ms.az().
	 */
	public static void flushCaches(int n) {
		try {
			SharedCaches.firstCache.reset();
			SharedCaches.secondCache.reset();
			SharedCaches.thirdCache.reset();
			SharedCaches.fourthCache.reset();
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuilder().append("ms.az(").append(')').toString());
		}
	}

	/**
	 * The single cache that resetCache, clearCache and clearAllCaches all empty.
	 */
	static LruCache cache = new LruCache(64);

	public static void resetCache() {
		cache.clear();
	}

	public static void clearCache() {
		cache.clear();
	}

	/**
	 * Reads fields until it meets an opcode of 0. Each non-zero opcode is handed to
	 * element.decodeField, which has to consume exactly that field's bytes so the next
	 * readUnsignedByte lands on the following opcode. A definition with no fields is a lone 0
	 * byte.
	 */
	public static void readLoop(MapElementDefinition element, Buffer2 buffer) {
		if (element == null) {
			element.getCategory();
		}

		while (true) {
			int opcode = buffer.readUnsignedByte(1458974663);
			if (0 == opcode) {
				break;
			}

			element.decodeField(buffer, opcode, (byte) 77);
		}
	}

	static MapIcon sceneCache;

	public static void clearAllCaches() {
		cache.clear();
	}

	static FrameCache frameCache = new FrameCache();

	/**
	 * Sets client.dirty only when client.mode, read through its multiplier, equals 1. Otherwise
	 * the flag keeps its value.
	 */
	static void markDirty(int unused) {
		try {
			if (1 == client.mode * -1633883917) {
				client.dirty = true;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuilder().append("ms.hn(").append(')').toString());
		}
	}


	/**
	 * Looks the key up in table. For a known key it returns -1 when the entry's
	 * successor is the queue sentinel, and otherwise a value computed from the successor's index.
	 * An unknown key returns -1 or throws, depending on check.
	 */
	static int findIndex(int key, int check) {
		try {
			CacheSource source = (CacheSource)HashTable3.removeNode(table, key);
			if (null == source) {
				// Check values up to 330317167 throw; any larger value returns -1.
				if (check <= 330317167) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			} else {
				return queue.sentinel == source.next ? -1 : 1516650783 * ((CacheSource)source.next).id;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, new StringBuilder().append("ms.af(").append(')').toString());
		}
	}
}
