/*
 * Keeps a map from numeric slot ids to Integer, Long or String values and saves the slots flagged
 * as persistent to a preference file. The constructor reads one persistent flag per slot from the
 * config archive and then loads the file. The setters update the map, and most of them set dirty
 * when the slot is persistent; putInt and the string setters with a check argument also post
 * client change events. The save methods write every persistent entry in the version-2 layout,
 * then clear dirty and record the save time. The saveIfDue methods call saveChanges only when
 * dirty is set and the recorded time is old enough, so callers poll one of them. Many methods come
 * in near-identical forms that differ only in an extra check argument and exception wrapping.
 */
package unnamed;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;

/**
 * Ids are used directly as indexes into persistent. A setter that marks dirty therefore throws for
 * an id at or beyond persistent.length, and it does so after the value is already in the map.
 */
public class VarStore {
	public static final int MAX_SLOTS = 96;
	/**
	 * The same name that the open methods pass literally to openPreferenceFile.
	 */
	static final String STORE_ID = "2";
	/**
	 * Holds one flag per slot id, indexed by id. Only ids whose flag is true are written by the
	 * save methods, accepted by the read methods, and able to set dirty when changed.
	 */
	boolean[] persistent;
	/**
	 * Holds the save time in scaled form: Clock.now() times one constant is stored here. The
	 * saveIfDue methods multiply it by another constant before comparing, so read it only through
	 * that same multiplication.
	 */
	long lastSaveTime;
	/**
	 * Set by setters that touch a persistent slot. It is cleared after each completed save attempt
	 * and after a file read, even a read that threw. It is not cleared when the file is empty or
	 * its version is rejected.
	 */
	boolean dirty = false;
	/**
	 * Maps boxed Integer ids to their values. HashMap iteration order decides the order in which
	 * entries are saved, and the layout does not depend on that order because each entry carries
	 * its key.
	 */
	Map values;
	/**
	 * The save methods write the literal 2 as the first byte rather than reading this field. The
	 * readers treat any version above 2 as unknown.
	 */
	static final int VERSION = 2;

	/**
	 * PacketIo.configArchive must be ready before construction, because the slot count and flags
	 * come from it. The argument 65535 is the only value for which load neither throws nor stops
	 * early.
	 */
	VarStore() {
		// Group 19 of the config archive decides how many slot ids exist, and persistent.length
		// equals this count.
		int count = PacketIo.configArchive.getFileCount(19, (byte) -95);
		this.values = new HashMap();
		this.persistent = new boolean[count];

		for (int index = 0; index < count; ++index) {
			CacheSlot slot = SlotFactory.getSlot(index, -2106547189);
			// Copies each slot's persistent flag so later saves and loads need no archive lookups.
			this.persistent[index] = slot.persistent;
		}

		// Loading must come after the flags are filled: the readers drop any entry whose flag is
		// false, so an unfilled array would discard the whole file.
		load(this, 65535);
	}

	/**
	 * Writes every persistent entry in this layout: a version byte, a two-byte count, then for
	 * each entry a two-byte key, a one-byte type id and the value as ElementType writes it. The
	 * map is walked twice, once to size the buffer and count entries, then again to fill the
	 * buffer.
	 */
	void flush() {
		// Opened with create true so that a missing file can be made.
		FileHandle file = openStore(this, true, -2076217759);
		writeDone: {
			try {
				// Starts at 3 to cover the version byte and the two-byte count.
				int size = 3;
				int count = 0;
				Iterator iterator = this.values.entrySet().iterator();

				Map.Entry entry;
				int key;
				Object value;
				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();
					key = ((Integer) entry.getKey()).intValue();
					if (this.persistent[key]) {
						value = entry.getValue();
						// Each entry costs 3 bytes (key plus type id) before its value. A map
						// holding one persistent Integer gives 3 + 3 + 4 = 10 bytes; one Long
						// gives 3 + 3 + 8 = 14.
						size += 3;
						if (value instanceof Integer) {
							size += 4;
						}

						if (value instanceof Long) {
							size += 8;
						} else if (value instanceof String) {
							// A String's size is taken from AssetLoader.measureLength, not from
							// String.length().
							size += AssetLoader.measureLength((String) value, 1275769841);
						}

						// The reader trusts count as the number of entries that follow. Both
						// passes therefore apply the same persistent test, so count matches the
						// number of entries actually written.
						++count;
					}
				}

				Buffer2 buffer = new Buffer2(size);
				// The version byte is always 2 here, so every save rewrites an older file in the
				// typed layout.
				buffer.writeByte(2, -1747886987);
				buffer.writeShortBE(count, (byte) 48);
				iterator = this.values.entrySet().iterator();

				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();
					key = ((Integer) entry.getKey()).intValue();
					if (this.persistent[key]) {
						buffer.writeShortBE(key, (byte) 28);
						value = entry.getValue();
						Class valueClass = value.getClass();
						// The ElementType is matched by the value's exact runtime class, so only
						// classes listed in ElementType.getAll can be saved.
						ElementType[] types = ElementType.getAll((byte) -113);

						ElementType type;
						typeFound: {
							for (int index = 0; index < types.length; ++index) {
								ElementType candidate = types[index];
								if (candidate.valueType == valueClass) {
									type = candidate;
									break typeFound;
								}
							}

							// With no match, type stays null and the next dereference throws. The
							// catch below then closes the file and this save writes nothing.
							type = null;
						}

						// The readers pass this type id byte to DefinitionRegistry to pick the
						// readValue that decodes the value.
						buffer.writeByte(type.id * 451434387, -2111122647);
						ElementType.writeValue(value, buffer, (short) 18787);
					}
				}

				// Writes the buffer from offset 0, with a length derived from its position field
				// by the same expression the readers use for the empty-file test.
				file.write(buffer.data, 0, -288102741 * buffer.position, (byte) 75);
			} catch (Exception e) {
				try {
					file.close((byte) -18);
					break writeDone;
				} catch (Exception closeError) {
					break writeDone;
				}
			} catch (Throwable t) {
				try {
					file.close((byte) -95);
				} catch (Exception closeError) {
					;
				}
				throw t;
			}

			// On the normal path the file is closed here, and a failure to close is ignored.
			try {
				file.close((byte) -10);
			} catch (Exception e) {
				;
			}
		}

		// Reached both after success and after a caught Exception, so dirty is cleared even when
		// nothing was written.
		this.dirty = false;
		// Records the time in the scaled form that the saveIfDue methods compare against.
		this.lastSaveTime = Clock.now((short) -2535) * 1450927243507766811L;
	}

	/**
	 * Returns the stored String for id, or "" when the value is missing or is not a String. A
	 * String is returned only when check is below -1; any other check throws.
	 */
	String getString(int id, byte check) {
		try {
			Object value = this.values.get(id);
			if (value instanceof String) {
				if (check >= -1) {
					throw new IllegalStateException();
				} else {
					return (String) value;
				}
			} else {
				return "";
			}
		} catch (RuntimeException e) {
			// Every RuntimeException is passed to ExceptionWrapper.wrap with a short tag and the
			// result is thrown, so callers see the wrapped form rather than the original exception
			// type.
			throw ExceptionWrapper.wrap(e, "df.ap(" + ')');
		}
	}

	/**
	 * Removes the values of every slot whose persistent flag is false. With a check other than 96,
	 * the loop exits on its first pass and nothing is removed.
	 */
	void pruneUntracked(byte check) {
		try {
			for (int index = 0; index < this.persistent.length; ++index) {
				if (check != 96) {
					break;
				}

				if (!this.persistent[index]) {
					if (check != 96) {
						throw new IllegalStateException();
					}

					// HashMap.remove on an id that was never stored does nothing.
					this.values.remove(Integer.valueOf(index));
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.aa(" + ')');
		}
	}

	/**
	 * Opens the preference file named "2" under the current GameConfig name. Writers pass create
	 * as true, readers as false.
	 */
	public static FileHandle openStore(VarStore store, boolean create, int check) {
		if (store == null) {
			return store.openStoreOf(create, check);
		} else {
			try {
				// The file opened depends on GameConfig.current, which must be set before any load
				// or save.
				return ScoreComparator.openPreferenceFile("2", GameConfig.current.name, create, (byte) 33);
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "df.ai(" + ')');
			}
		}
	}

	/**
	 * Stores text and posts a VarClientStrChanged event, but never sets dirty. A persistent String
	 * changed this way reaches disk only through a later save that something else triggers.
	 */
	public static void putStringNotify(VarStore store, int id, String text, byte check) {
		if (store == null) {
			store.putStringChecked(id, text, check);
		}

		try {
			store.values.put(Integer.valueOf(id), text);
			store.postStringChanged(id, text);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.aj(" + ')');
		}
	}

	/**
	 * Plain accessor for a WorldEntityDefinition's animation field; it uses no store state.
	 */
	public static ConfigPayload getAnimation(WorldEntityDefinition definition) {
		return definition.animation;
	}

	/**
	 * Fills values from the store file. With check 65535 it runs fully; any other value throws at
	 * the first guard or returns partway through. Entries already put before an early return or a
	 * caught error stay in the map.
	 */
	public static void load(VarStore store, int check) {
		if (store == null) {
			store.loadInstance(check);
		}

		try {
			// Opened outside the inner try, so a failure to open is not swallowed: it reaches the
			// outer catch and is rethrown wrapped.
			FileHandle file = openStore(store, false, 279531310);
			emptyFile:
			{
				badVersion:
				{
					readDone:
					{
						try {
							// The whole file is read into one array sized from its length. The
							// loop repeats because a read may return fewer bytes than asked.
							byte[] data = new byte[(int) file.length(1629363415)];

							int read;
							for (int position = 0; position < data.length; position += read) {
								if (check != 65535) {
									throw new IllegalStateException();
								}

								read = file.read(data, position, data.length - position, (byte) 98);
								if (read == -1) {
									if (check != 65535) {
										throw new IllegalStateException();
									}

									// A -1 before the array is full means the file ended early.
									// The EOFException is handled by the catch below like any
									// other read error.
									throw new EOFException();
								}
							}

							Buffer2 buffer = new Buffer2(data);
							// A file with no bytes to read is closed, and both values and dirty
							// are left untouched.
							if (buffer.data.length - buffer.position * -288102741 < 1) {
								if (check != 65535) {
									throw new IllegalStateException();
								}
								break emptyFile;
							}

							// The first byte is the format version.
							int version = buffer.readUnsignedByte(1458974663);
							if (version < 0) {
								break badVersion;
							}

							if (check != 65535) {
								throw new IllegalStateException();
							}

							// A version above 2 is not parsed: the file is closed and dirty keeps
							// its value.
							if (version > 2) {
								if (check != 65535) {
									throw new IllegalStateException();
								}
								break badVersion;
							}

							int entryCount;
							int index;
							// Version 2 layout: a count, then a key, a type id and a typed value
							// for each entry.
							if (version >= 2) {
								if (check != 65535) {
									throw new IllegalStateException();
								}

								entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

								for (index = 0; index < entryCount; ++index) {
									if (check != 65535) {
										return;
									}

									int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
									int typeId = buffer.readUnsignedByte(1458974663);
									// The value is read before its key is checked. This keeps the
									// buffer aligned for the next entry even when this one is
									// dropped.
									ElementType type = (ElementType) DefinitionRegistry.lookup(ElementType.getAll((byte) -1), typeId, -567771838);
									Object value = type.readValue(buffer, 1338448092);
									// Ids outside the slot table, and ids of non-persistent slots,
									// are skipped, so a file holding ids this table lacks still
									// loads without error.
									if (key >= 0 && key < store.persistent.length) {
										if (check != 65535) {
											return;
										}

										if (store.persistent[key]) {
											if (check != 65535) {
												return;
											}

											store.values.put(Integer.valueOf(key), value);
										}
									}
								}
							} else {
								// Older layout: a block of key and four-byte int pairs, then a
								// block of key and string pairs.
								entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

								for (index = 0; index < entryCount; ++index) {
									if (check != 65535) {
										throw new IllegalStateException();
									}

									int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
									int value = Buffer2.readIntStatic(buffer, -1553201879);
									if (key >= 0 && key < store.persistent.length) {
										if (check != 65535) {
											return;
										}

										if (store.persistent[key]) {
											if (check != 65535) {
												return;
											}

											store.values.put(Integer.valueOf(key), Integer.valueOf(value));
										}
									}
								}

								// The second count must be read so that its strings can be
								// skipped; nothing after them is read.
								entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

								// Entries in this section are read and discarded.
								for (index = 0; index < entryCount; ++index) {
									if (check != 65535) {
										return;
									}

									Buffer2.readUnsignedShortStatic(buffer, 431102802);
									buffer.readCString3(467620899);
								}
							}
						} catch (Exception e) {
							try {
								file.close((byte) -30);
								break readDone;
							} catch (Exception closeError) {
								break readDone;
							}
						} catch (Throwable t) {
							try {
								file.close((byte) -10);
							} catch (Exception closeError) {
								;
							}
							throw t;
						}

						try {
							file.close((byte) -78);
						} catch (Exception e) {
							;
						}
					}

					// Reached only through readDone, that is, after a full read or a caught
					// Exception.
					store.dirty = false;
					return;
				}

				// Exit for a rejected version: the file is closed and the method returns without
				// changing dirty.
				try {
					file.close((byte) -50);
				} catch (Exception e) {
					;
				}
				return;
			}

			// Exit for an empty file.
			try {
				file.close((byte) -59);
			} catch (Exception e) {
				;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.af(" + ')');
		}
	}

	/**
	 * Reports unsaved persistent changes and ignores check; isModified and isChanged return the
	 * same field.
	 */
	boolean isDirty(int check) {
		try {
			return this.dirty;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.am(" + ')');
		}
	}

	/**
	 * Only the id is passed to the event; value is not.
	 */
	public void postIntChanged(int id, int value) {
		ClientHolder.client.getCallbacks().post(new VarClientIntChanged(id));
	}

	/**
	 * Stores a Long and sets dirty only for persistent ids. Unlike putInt, it posts no change
	 * event.
	 */
	public static void putLong(VarStore store, int id, long value) {
		if (store == null) {
			store.putLongDirty(id, value);
		}

		try {
			store.values.put(Integer.valueOf(id), Long.valueOf(value));
			// For an id outside the table this indexing throws after the value is already stored,
			// and the error is then rethrown wrapped.
			if (store.persistent[id]) {
				store.dirty = true;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.ae(" + ')');
		}
	}

	boolean isModified() {
		return this.dirty;
	}

	/**
	 * Returns -1 both when id is missing and when its value is not an Integer, including a Long,
	 * so this result cannot be told apart from a stored -1.
	 */
	public static int peekInt(VarStore store, int id) {
		Object value = store.values.get(Integer.valueOf(id));
		if (value instanceof Integer) {
			return ((Integer) value).intValue();
		} else {
			return -1;
		}
	}

	/**
	 * Performs the same removal as pruneUntracked without the check argument; dropUntracked
	 * repeats it.
	 */
	void removeUntracked() {
		for (int index = 0; index < this.persistent.length; ++index) {
			if (!this.persistent[index]) {
				this.values.remove(Integer.valueOf(index));
			}
		}

	}

	/**
	 * Behaves like putLong but without wrapping; an out-of-range id throws the plain index
	 * exception.
	 */
	void putLongMarking(int id, long value) {
		this.values.put(Integer.valueOf(id), Long.valueOf(value));
		if (this.persistent[id]) {
			this.dirty = true;
		}

	}

	/**
	 * Static form of putLongMarking; storeLong and putLongDirty do the same.
	 */
	public static void assignLong(VarStore store, int id, long value) {
		store.values.put(Integer.valueOf(id), Long.valueOf(value));
		if (store.persistent[id]) {
			store.dirty = true;
		}

	}

	/**
	 * Uses the same serialisation as flush, guarded by check. Unless check is below -2063616763,
	 * the loops return early before anything is written, and dirty stays set. Every caller in this
	 * class passes a value below that bound. With an empty map no guard runs, so any check writes
	 * the 3-byte header (version 2, count 0) and clears dirty.
	 */
	void saveChanges(int check) {
		try {
			FileHandle file = openStore(this, true, -1843009648);
			writeDone:
			{
				try {
					// This sizing pass matches flush: 3 header bytes, 3 bytes per entry, plus 4, 8
					// or the measured string length for the value.
					int size = 3;
					int count = 0;
					Iterator iterator = this.values.entrySet().iterator();

					Map.Entry entry;
					int key;
					Object value;
					while (iterator.hasNext()) {
						if (check >= -2063616763) {
							return;
						}

						entry = (Map.Entry) iterator.next();
						key = ((Integer) entry.getKey()).intValue();
						if (this.persistent[key]) {
							if (check >= -2063616763) {
								return;
							}

							value = entry.getValue();
							size += 3;
							if (value instanceof Integer) {
								size += 4;
							}

							if (value instanceof Long) {
								// A check that got past the earlier guard in this loop also passes
								// this one, so these throws are not reached on that path.
								if (check >= -2063616763) {
									throw new IllegalStateException();
								}

								size += 8;
							} else if (value instanceof String) {
								if (check >= -2063616763) {
									throw new IllegalStateException();
								}

								size += AssetLoader.measureLength((String) value, 1275769841);
							}

							++count;
						}
					}

					Buffer2 buffer = new Buffer2(size);
					buffer.writeByte(2, -1666197669);
					buffer.writeShortBE(count, (byte) 42);
					iterator = this.values.entrySet().iterator();

					while (iterator.hasNext()) {
						if (check >= -2063616763) {
							return;
						}

						entry = (Map.Entry) iterator.next();
						key = ((Integer) entry.getKey()).intValue();
						if (this.persistent[key]) {
							buffer.writeShortBE(key, (byte) 77);
							value = entry.getValue();
							Class valueClass = value.getClass();
							ElementType[] types = ElementType.getAll((byte) -4);

							ElementType type;
							typeFound:
							{
								for (int index = 0; index < types.length; ++index) {
									if (check >= -2063616763) {
										return;
									}

									ElementType candidate = types[index];
									if (candidate.valueType == valueClass) {
										if (check >= -2063616763) {
											throw new IllegalStateException();
										}

										type = candidate;
										break typeFound;
									}
								}

								type = null;
							}

							buffer.writeByte(type.id * 451434387, 193780038);
							ElementType.writeValue(value, buffer, (short) 25581);
						}
					}

					// Writing here relies on the count header matching the entries written, as in
					// flush.
					file.write(buffer.data, 0, -288102741 * buffer.position, (byte) 28);
				} catch (Exception e) {
					try {
						file.close((byte) -94);
						break writeDone;
					} catch (Exception closeError) {
						break writeDone;
					}
				} catch (Throwable t) {
					try {
						file.close((byte) -85);
					} catch (Exception closeError) {
						;
					}
					throw t;
				}

				try {
					file.close((byte) -48);
				} catch (Exception e) {
					;
				}
			}

			// Reached only when no guard returned early.
			this.dirty = false;
			this.lastSaveTime = Clock.now((short) -2315) * 1450927243507766811L;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.ad(" + ')');
		}
	}

	// Saves when there are unsaved changes and the last save is more than a minute old.
	public static void saveIfDue(VarStore store) {
		// Example: if lastSaveTime times the constant gives 10000 and now is 75000, then 10000 <
		// 15000 and a save runs. At now 70000, 10000 < 10000 is false, so the method waits.
		if (store.dirty && -8590083849331059693L * store.lastSaveTime < Clock.now((short) -8777) - 60000L) {
			// This argument is below saveChanges' bound, so the save actually runs.
			store.saveChanges(-2128129895);
		}

	}

	/**
	 * Another static form of the Long setter: it stores the value and marks dirty for persistent
	 * ids, with no event.
	 */
	public static void storeLong(VarStore store, int id, long value) {
		store.values.put(Integer.valueOf(id), Long.valueOf(value));
		if (store.persistent[id]) {
			store.dirty = true;
		}

	}

	/**
	 * Stores text without posting an event or touching dirty; storeString is the same.
	 */
	void setString(int id, String text) {
		this.values.put(Integer.valueOf(id), text);
	}

	/**
	 * Same removal as removeUntracked.
	 */
	void dropUntracked() {
		for (int index = 0; index < this.persistent.length; ++index) {
			if (!this.persistent[index]) {
				this.values.remove(Integer.valueOf(index));
			}
		}

	}

	/**
	 * Reads the file like load, but without a check argument or an outer wrapper. A failure to
	 * open arrives only as openStore's wrapped exception.
	 */
	public static void readStatic(VarStore store) {
		if (store == null) {
			store.getEntries();
		}

		FileHandle file = openStore(store, false, 215719781);
		emptyFile:
		{
			badVersion:
			{
				readDone:
				{
					try {
						byte[] data = new byte[(int) file.length(1838115967)];

						int read;
						for (int position = 0; position < data.length; position += read) {
							read = file.read(data, position, data.length - position, (byte) 113);
							if (read == -1) {
								throw new EOFException();
							}
						}

						Buffer2 buffer = new Buffer2(data);
						if (buffer.data.length - buffer.position * -288102741 < 1) {
							break emptyFile;
						}

						int version = buffer.readUnsignedByte(1458974663);
						// A single combined version test, with the same outcome as load's two
						// separate checks.
						if (version < 0 || version > 2) {
							break badVersion;
						}

						if (version >= 2) {
							int entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							for (int index = 0; index < entryCount; ++index) {
								int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
								int typeId = buffer.readUnsignedByte(1458974663);
								ElementType type = (ElementType) DefinitionRegistry.lookup(ElementType.getAll((byte) -9), typeId, -948038784);
								Object value = type.readValue(buffer, 1338448092);
								// Short-circuit order keeps persistent from being indexed with an
								// out-of-range key.
								if (key >= 0 && key < store.persistent.length && store.persistent[key]) {
									store.values.put(Integer.valueOf(key), value);
								}
							}
						} else {
							int entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							int index;
							for (index = 0; index < entryCount; ++index) {
								int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
								int value = Buffer2.readIntStatic(buffer, -1255122493);
								if (key >= 0 && key < store.persistent.length && store.persistent[key]) {
									store.values.put(Integer.valueOf(key), Integer.valueOf(value));
								}
							}

							entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							// Entries in this section are read and discarded.
							for (index = 0; index < entryCount; ++index) {
								Buffer2.readUnsignedShortStatic(buffer, 431102802);
								buffer.readCString3(766671550);
							}
						}
					} catch (Exception e) {
						try {
							file.close((byte) -28);
							break readDone;
						} catch (Exception closeError) {
							break readDone;
						}
					} catch (Throwable t) {
						try {
							file.close((byte) -65);
						} catch (Exception closeError) {
							;
						}
						throw t;
					}

					try {
						file.close((byte) -45);
					} catch (Exception e) {
						;
					}
				}

				store.dirty = false;
				return;
			}

			try {
				file.close((byte) -128);
			} catch (Exception e) {
				;
			}
			return;
		}

		try {
			file.close((byte) -37);
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Opens the same file as openStore directly, without the null branch or wrapping.
	 */
	FileHandle openStoreNow(boolean create) {
		return ScoreComparator.openPreferenceFile("2", GameConfig.current.name, create, (byte) 111);
	}

	/**
	 * Same lookup and -1 default as peekInt.
	 */
	int getInt(int id) {
		Object value = this.values.get(Integer.valueOf(id));
		if (value instanceof Integer) {
			return ((Integer) value).intValue();
		} else {
			return -1;
		}
	}

	/**
	 * A variant of the due-save check: once a save is due, it throws if check is at or above
	 * -659660696; below that, it saves like saveIfDue.
	 */
	void saveIfDueCheck(int check) {
		try {
			if (this.dirty) {
				long savedAt = -8590083849331059693L * this.lastSaveTime;
				if (savedAt < Clock.now((short) -23933) - 60000L) {
					if (check >= -659660696) {
						throw new IllegalStateException();
					}

					this.saveChanges(-2065605210);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.ab(" + ')');
		}
	}

	/**
	 * Identical in effect to flush: it writes all persistent entries and clears dirty, and the map
	 * itself is kept.
	 */
	void writeAndClear() {
		FileHandle file = openStore(this, true, -740097060);
		writeDone: {
			try {
				int size = 3;
				int count = 0;
				Iterator iterator = this.values.entrySet().iterator();

				Map.Entry entry;
				int key;
				Object value;
				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();
					key = ((Integer) entry.getKey()).intValue();
					if (this.persistent[key]) {
						value = entry.getValue();
						size += 3;
						if (value instanceof Integer) {
							size += 4;
						}

						if (value instanceof Long) {
							size += 8;
						} else if (value instanceof String) {
							size += AssetLoader.measureLength((String) value, 1275769841);
						}

						++count;
					}
				}

				Buffer2 buffer = new Buffer2(size);
				buffer.writeByte(2, 108718243);
				buffer.writeShortBE(count, (byte) 24);
				iterator = this.values.entrySet().iterator();

				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();
					key = ((Integer) entry.getKey()).intValue();
					if (this.persistent[key]) {
						buffer.writeShortBE(key, (byte) 102);
						value = entry.getValue();
						Class valueClass = value.getClass();
						ElementType[] types = ElementType.getAll((byte) -96);

						ElementType type;
						typeFound: {
							for (int index = 0; index < types.length; ++index) {
								ElementType candidate = types[index];
								if (candidate.valueType == valueClass) {
									type = candidate;
									break typeFound;
								}
							}

							type = null;
						}

						buffer.writeByte(type.id * 451434387, -1316741586);
						ElementType.writeValue(value, buffer, (short) 28216);
					}
				}

				file.write(buffer.data, 0, -288102741 * buffer.position, (byte) 74);
			} catch (Exception e) {
				try {
					file.close((byte) -45);
					break writeDone;
				} catch (Exception closeError) {
					break writeDone;
				}
			} catch (Throwable t) {
				try {
					file.close((byte) -55);
				} catch (Exception closeError) {
					;
				}
				throw t;
			}

			try {
				file.close((byte) -27);
			} catch (Exception e) {
				;
			}
		}

		this.dirty = false;
		this.lastSaveTime = Clock.now((short) -9739) * 1450927243507766811L;
	}

	public void postStringChanged(int id, String text) {
		ClientHolder.client.getCallbacks().post(new VarClientStrChanged(id));
	}

	/**
	 * Another copy of flush's serialisation. Changing the layout means changing flush,
	 * writeAndClear, writeAll and saveChanges together with every reader.
	 */
	void writeAll() {
		FileHandle file = openStore(this, true, -1460584366);
		writeDone: {
			try {
				int size = 3;
				int count = 0;
				Iterator iterator = this.values.entrySet().iterator();

				Map.Entry entry;
				int key;
				Object value;
				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();
					key = ((Integer) entry.getKey()).intValue();
					if (this.persistent[key]) {
						value = entry.getValue();
						size += 3;
						if (value instanceof Integer) {
							size += 4;
						}

						if (value instanceof Long) {
							size += 8;
						} else if (value instanceof String) {
							size += AssetLoader.measureLength((String) value, 1275769841);
						}

						++count;
					}
				}

				Buffer2 buffer = new Buffer2(size);
				buffer.writeByte(2, -476212897);
				buffer.writeShortBE(count, (byte) -71);
				iterator = this.values.entrySet().iterator();

				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();
					key = ((Integer) entry.getKey()).intValue();
					if (this.persistent[key]) {
						buffer.writeShortBE(key, (byte) -96);
						value = entry.getValue();
						Class valueClass = value.getClass();
						ElementType[] types = ElementType.getAll((byte) -19);

						ElementType type;
						typeFound: {
							for (int index = 0; index < types.length; ++index) {
								ElementType candidate = types[index];
								if (candidate.valueType == valueClass) {
									type = candidate;
									break typeFound;
								}
							}

							type = null;
						}

						buffer.writeByte(type.id * 451434387, -1052648245);
						ElementType.writeValue(value, buffer, (short) 20107);
					}
				}

				file.write(buffer.data, 0, -288102741 * buffer.position, (byte) 118);
			} catch (Exception e) {
				try {
					file.close((byte) -40);
					break writeDone;
				} catch (Exception closeError) {
					break writeDone;
				}
			} catch (Throwable t) {
				try {
					file.close((byte) -114);
				} catch (Exception closeError) {
					;
				}
				throw t;
			}

			try {
				file.close((byte) -89);
			} catch (Exception e) {
				;
			}
		}

		this.dirty = false;
		this.lastSaveTime = Clock.now((short) -30497) * 1450927243507766811L;
	}

	/**
	 * Instance copy of the reader with no check argument. It must stay in step with load,
	 * loadInstance, readStatic, readStatic2 and readEntriesFallback.
	 */
	void readEntries() {
		FileHandle file = openStore(this, false, -945282197);
		emptyFile:
		{
			badVersion:
			{
				readDone:
				{
					try {
						byte[] data = new byte[(int) file.length(2122093529)];

						int read;
						for (int position = 0; position < data.length; position += read) {
							read = file.read(data, position, data.length - position, (byte) 81);
							if (read == -1) {
								throw new EOFException();
							}
						}

						Buffer2 buffer = new Buffer2(data);
						if (buffer.data.length - buffer.position * -288102741 < 1) {
							break emptyFile;
						}

						int version = buffer.readUnsignedByte(1458974663);
						if (version < 0 || version > 2) {
							break badVersion;
						}

						if (version >= 2) {
							int entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							for (int index = 0; index < entryCount; ++index) {
								int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
								int typeId = buffer.readUnsignedByte(1458974663);
								ElementType type = (ElementType) DefinitionRegistry.lookup(ElementType.getAll((byte) -89), typeId, -479278196);
								Object value = type.readValue(buffer, 1338448092);
								if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
									this.values.put(Integer.valueOf(key), value);
								}
							}
						} else {
							int entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							int index;
							for (index = 0; index < entryCount; ++index) {
								int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
								int value = Buffer2.readIntStatic(buffer, -2006376563);
								if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
									this.values.put(Integer.valueOf(key), Integer.valueOf(value));
								}
							}

							entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							// Entries in this section are read and discarded.
							for (index = 0; index < entryCount; ++index) {
								Buffer2.readUnsignedShortStatic(buffer, 431102802);
								buffer.readCString3(1195184305);
							}
						}
					} catch (Exception e) {
						try {
							file.close((byte) -87);
							break readDone;
						} catch (Exception closeError) {
							break readDone;
						}
					} catch (Throwable t) {
						try {
							file.close((byte) -98);
						} catch (Exception closeError) {
							;
						}
						throw t;
					}

					try {
						file.close((byte) -102);
					} catch (Exception e) {
						;
					}
				}

				this.dirty = false;
				return;
			}

			try {
				file.close((byte) -123);
			} catch (Exception e) {
				;
			}
			return;
		}

		try {
			file.close((byte) -34);
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Same reader as readEntries, step for step.
	 */
	void readEntriesFallback() {
		FileHandle file = openStore(this, false, -2057128381);
		emptyFile:
		{
			badVersion:
			{
				readDone:
				{
					try {
						byte[] data = new byte[(int) file.length(1552402676)];

						int read;
						for (int position = 0; position < data.length; position += read) {
							read = file.read(data, position, data.length - position, (byte) 115);
							if (read == -1) {
								throw new EOFException();
							}
						}

						Buffer2 buffer = new Buffer2(data);
						if (buffer.data.length - buffer.position * -288102741 < 1) {
							break emptyFile;
						}

						int version = buffer.readUnsignedByte(1458974663);
						if (version < 0 || version > 2) {
							break badVersion;
						}

						if (version >= 2) {
							int entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							for (int index = 0; index < entryCount; ++index) {
								int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
								int typeId = buffer.readUnsignedByte(1458974663);
								ElementType type = (ElementType) DefinitionRegistry.lookup(ElementType.getAll((byte) -84), typeId, 1788296199);
								Object value = type.readValue(buffer, 1338448092);
								if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
									this.values.put(Integer.valueOf(key), value);
								}
							}
						} else {
							int entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							int index;
							for (index = 0; index < entryCount; ++index) {
								int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
								int value = Buffer2.readIntStatic(buffer, -1300124539);
								if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
									this.values.put(Integer.valueOf(key), Integer.valueOf(value));
								}
							}

							entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							// Entries in this section are read and discarded.
							for (index = 0; index < entryCount; ++index) {
								Buffer2.readUnsignedShortStatic(buffer, 431102802);
								buffer.readCString3(331746441);
							}
						}
					} catch (Exception e) {
						try {
							file.close((byte) -71);
							break readDone;
						} catch (Exception closeError) {
							break readDone;
						}
					} catch (Throwable t) {
						try {
							file.close((byte) -40);
						} catch (Exception closeError) {
							;
						}
						throw t;
					}

					try {
						file.close((byte) -92);
					} catch (Exception e) {
						;
					}
				}

				this.dirty = false;
				return;
			}

			try {
				file.close((byte) -123);
			} catch (Exception e) {
				;
			}
			return;
		}

		try {
			file.close((byte) -120);
		} catch (Exception e) {
			;
		}
	}

	/**
	 * The only setter here that both marks dirty and posts an event. The map is updated before the
	 * persistent lookup, so an out-of-range id leaves the value stored and no event posted.
	 */
	void putInt(int id, int value, byte check) {
		try {
			this.values.put(Integer.valueOf(id), Integer.valueOf(value));
			if (this.persistent[id]) {
				this.dirty = true;
			}

			this.postIntChanged(id, value);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.aq(" + ')');
		}
	}

	/**
	 * Widens an Integer value to long, so ints and longs read alike, and returns -1L for anything
	 * else. With check -1057816918, any stored number throws instead.
	 */
	public static long peekLong(VarStore store, int id, int check) {
		if (store == null) {
			store.getLong(id, id);
		}

		try {
			Object value = store.values.get(Integer.valueOf(id));
			if (value instanceof Integer) {
				if (check == -1057816918) {
					throw new IllegalStateException();
				} else {
					return (long) ((Integer) value).intValue();
				}
			} else if (value instanceof Long) {
				if (check == -1057816918) {
					throw new IllegalStateException();
				} else {
					return ((Long) value).longValue();
				}
			} else {
				return -1L;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.az(" + ')');
		}
	}

	void storeString(int id, String text) {
		this.values.put(Integer.valueOf(id), text);
	}

	/**
	 * Same reader as readStatic.
	 */
	public static void readStatic2(VarStore store) {
		if (store == null) {
			store.isModified();
		}

		FileHandle file = openStore(store, false, -1753200071);
		emptyFile:
		{
			badVersion:
			{
				readDone:
				{
					try {
						byte[] data = new byte[(int) file.length(1729105692)];

						int read;
						for (int position = 0; position < data.length; position += read) {
							read = file.read(data, position, data.length - position, (byte) 88);
							if (read == -1) {
								throw new EOFException();
							}
						}

						Buffer2 buffer = new Buffer2(data);
						if (buffer.data.length - buffer.position * -288102741 < 1) {
							break emptyFile;
						}

						int version = buffer.readUnsignedByte(1458974663);
						if (version < 0 || version > 2) {
							break badVersion;
						}

						if (version >= 2) {
							int entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							for (int index = 0; index < entryCount; ++index) {
								int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
								int typeId = buffer.readUnsignedByte(1458974663);
								ElementType type = (ElementType) DefinitionRegistry.lookup(ElementType.getAll((byte) -36), typeId, -779853454);
								Object value = type.readValue(buffer, 1338448092);
								if (key >= 0 && key < store.persistent.length && store.persistent[key]) {
									store.values.put(Integer.valueOf(key), value);
								}
							}
						} else {
							int entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							int index;
							for (index = 0; index < entryCount; ++index) {
								int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
								int value = Buffer2.readIntStatic(buffer, -2048582185);
								if (key >= 0 && key < store.persistent.length && store.persistent[key]) {
									store.values.put(Integer.valueOf(key), Integer.valueOf(value));
								}
							}

							entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

							// Entries in this section are read and discarded.
							for (index = 0; index < entryCount; ++index) {
								Buffer2.readUnsignedShortStatic(buffer, 431102802);
								buffer.readCString3(2110958949);
							}
						}
					} catch (Exception e) {
						try {
							file.close((byte) -4);
							break readDone;
						} catch (Exception closeError) {
							break readDone;
						}
					} catch (Throwable t) {
						try {
							file.close((byte) -34);
						} catch (Exception closeError) {
							;
						}
						throw t;
					}

					try {
						file.close((byte) -81);
					} catch (Exception e) {
						;
					}
				}

				store.dirty = false;
				return;
			}

			try {
				file.close((byte) -110);
			} catch (Exception e) {
				;
			}
			return;
		}

		try {
			file.close((byte) -93);
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Returns the live map, not a copy, so changes made through it skip dirty tracking and events.
	 */
	public Map getEntries() {
		return this.values;
	}

	/**
	 * Reads remoteConfig.config.label; no store state is involved.
	 */
	public static String getLabel(RemoteConfig remoteConfig) {
		return remoteConfig.config.label;
	}

	/**
	 * Opens the file directly, like openStoreNow.
	 */
	public static FileHandle openStoreIn(VarStore store, boolean create) {
		if (store == null) {
			store.openStoreFor(create);
		}

		return ScoreComparator.openPreferenceFile("2", GameConfig.current.name, create, (byte) 114);
	}

	boolean isChanged() {
		return this.dirty;
	}

	/**
	 * Same lookup and -1 default as getInt.
	 */
	int readInt(int id) {
		Object value = this.values.get(Integer.valueOf(id));
		if (value instanceof Integer) {
			return ((Integer) value).intValue();
		} else {
			return -1;
		}
	}

	/**
	 * Same rule and saveChanges argument as saveIfDue.
	 */
	public static void saveIfDueStatic(VarStore store) {
		if (store.dirty && -8590083849331059693L * store.lastSaveTime < Clock.now((short) -15776) - 60000L) {
			store.saveChanges(-2066656395);
		}

	}

	/**
	 * check is not used; the result matches getInt, but errors come wrapped.
	 */
	int getIntValue(int id, byte check) {
		try {
			Object value = this.values.get(Integer.valueOf(id));
			if (value instanceof Integer) {
				return ((Integer) value).intValue();
			} else {
				return -1;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.ah(" + ')');
		}
	}

	void putLongDirty(int id, long value) {
		this.values.put(Integer.valueOf(id), Long.valueOf(value));
		if (this.persistent[id]) {
			this.dirty = true;
		}

	}

	/**
	 * Instance form of putStringNotify, posting the event without setting dirty.
	 */
	void putStringChecked(int id, String text, byte check) {
		try {
			this.values.put(Integer.valueOf(id), text);
			this.postStringChanged(id, text);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.aj(" + ')');
		}
	}

	/**
	 * Uses the same tag as openStore's wrapper, so a failure looks alike from either path.
	 */
	FileHandle openStoreOf(boolean create, int check) {
		try {
			return ScoreComparator.openPreferenceFile("2", GameConfig.current.name, create, (byte) 33);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.ai(" + ')');
		}
	}

	/**
	 * Instance form of saveIfDue, with the same argument that lets the save run.
	 */
	void autoSave() {
		if (this.dirty && -8590083849331059693L * this.lastSaveTime < Clock.now((short) -8777) - 60000L) {
			this.saveChanges(-2128129895);
		}

	}

	/**
	 * Instance copy of load, with the same rule that 65535 is the only check that completes the
	 * read.
	 */
	void loadInstance(int check) {
		try {
			FileHandle file = openStore(this, false, 279531310);
			emptyFile:
			{
				badVersion:
				{
					readDone:
					{
						try {
							byte[] data = new byte[(int) file.length(1629363415)];

							int read;
							for (int position = 0; position < data.length; position += read) {
								if (check != 65535) {
									throw new IllegalStateException();
								}

								read = file.read(data, position, data.length - position, (byte) 98);
								if (read == -1) {
									if (check != 65535) {
										throw new IllegalStateException();
									}

									throw new EOFException();
								}
							}

							Buffer2 buffer = new Buffer2(data);
							if (buffer.data.length - buffer.position * -288102741 < 1) {
								if (check != 65535) {
									throw new IllegalStateException();
								}
								break emptyFile;
							}

							int version = buffer.readUnsignedByte(1458974663);
							if (version < 0) {
								break badVersion;
							}

							if (check != 65535) {
								throw new IllegalStateException();
							}

							if (version > 2) {
								if (check != 65535) {
									throw new IllegalStateException();
								}
								break badVersion;
							}

							int entryCount;
							int index;
							if (version >= 2) {
								if (check != 65535) {
									throw new IllegalStateException();
								}

								entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

								for (index = 0; index < entryCount; ++index) {
									if (check != 65535) {
										return;
									}

									int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
									int typeId = buffer.readUnsignedByte(1458974663);
									ElementType type = (ElementType) DefinitionRegistry.lookup(ElementType.getAll((byte) -1), typeId, -567771838);
									Object value = type.readValue(buffer, 1338448092);
									if (key >= 0 && key < this.persistent.length) {
										if (check != 65535) {
											return;
										}

										if (this.persistent[key]) {
											if (check != 65535) {
												return;
											}

											this.values.put(Integer.valueOf(key), value);
										}
									}
								}
							} else {
								entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

								for (index = 0; index < entryCount; ++index) {
									if (check != 65535) {
										throw new IllegalStateException();
									}

									int key = Buffer2.readUnsignedShortStatic(buffer, 431102802);
									int value = Buffer2.readIntStatic(buffer, -1553201879);
									if (key >= 0 && key < this.persistent.length) {
										if (check != 65535) {
											return;
										}

										if (this.persistent[key]) {
											if (check != 65535) {
												return;
											}

											this.values.put(Integer.valueOf(key), Integer.valueOf(value));
										}
									}
								}

								entryCount = Buffer2.readUnsignedShortStatic(buffer, 431102802);

								// Entries in this section are read and discarded.
								for (index = 0; index < entryCount; ++index) {
									if (check != 65535) {
										return;
									}

									Buffer2.readUnsignedShortStatic(buffer, 431102802);
									buffer.readCString3(467620899);
								}
							}
						} catch (Exception e) {
							try {
								file.close((byte) -30);
								break readDone;
							} catch (Exception closeError) {
								break readDone;
							}
						} catch (Throwable t) {
							try {
								file.close((byte) -10);
							} catch (Exception closeError) {
								;
							}
							throw t;
						}

						try {
							file.close((byte) -78);
						} catch (Exception e) {
							;
						}
					}

					this.dirty = false;
					return;
				}

				try {
					file.close((byte) -50);
				} catch (Exception e) {
					;
				}
				return;
			}

			try {
				file.close((byte) -59);
			} catch (Exception e) {
				;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.af(" + ')');
		}
	}

	/**
	 * Same open as openStoreIn.
	 */
	FileHandle openStoreFor(boolean create) {
		return ScoreComparator.openPreferenceFile("2", GameConfig.current.name, create, (byte) 114);
	}

	/**
	 * Static form of getIntValue, returning -1 when the value is missing or is not an Integer.
	 */
	public static int peekIntStatic(VarStore store, int id, byte check) {
		if (store == null) {
			store.getIntValue(id, check);
		}

		try {
			Object value = store.values.get(Integer.valueOf(id));
			if (value instanceof Integer) {
				return ((Integer) value).intValue();
			} else {
				return -1;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.ah(" + ')');
		}
	}

	/**
	 * Instance form of peekLong, with the same widening, -1L default and throwing check value.
	 */
	long getLong(int id, int check) {
		try {
			Object value = this.values.get(Integer.valueOf(id));
			if (value instanceof Integer) {
				if (check == -1057816918) {
					throw new IllegalStateException();
				} else {
					return (long) ((Integer) value).intValue();
				}
			} else if (value instanceof Long) {
				if (check == -1057816918) {
					throw new IllegalStateException();
				} else {
					return ((Long) value).longValue();
				}
			} else {
				return -1L;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "df.az(" + ')');
		}
	}
}
