/*
 * Holds one world-map element definition, decodes it from an opcode stream, loads its icons
 * through a shared cache, and finds the extremes of its polygon points. The readFields methods
 * read unsigned-byte opcodes until a 0 and pass each one to decodeField. decodeField fills in the
 * icon ids, tooltip, name, menu options, polygon data and category, plus a type and a behaviour
 * looked up in DefinitionRegistry. The bounds methods scan the (x, y) pairs stored by opcode 15,
 * so they only have data after decoding. Icon getters choose the default or the selected id and
 * check iconCache before reading Archives.iconArchive.
 */
package unnamed;

import net.runelite.api.worldmap.MapElementConfig;

/**
 * Meets MapElementConfig through getMapIcon and getCategory; all other members serve decoding,
 * lookup and bounds.
 */
public class MapElementDefinition extends NodeLink2 implements MapElementConfig {

	/**
	 * Set only by opcode 17.
	 */
	public String name;

	public static int counter;

	/**
	 * True from the constructor; opcode 7 clears it when bit 0 of its flag byte is unset.
	 */
	public boolean visible;

	public static Archive iconArchive;

	/**
	 * Holds the index times -189994661; getId and getIdOf return it multiplied by 215555795.
	 */
	public final int elementId;

	/**
	 * Opcode 1 replaces this with the read smart value times -1677850131; the icon getters
	 * multiply it by -1570391067 before loading.
	 */
	public int defaultIconId = 1677850131;

	public int iconScale;

	public static LruCache iconCache;

	/**
	 * One byte per polygon point, filled by opcode 15 after the point coordinates.
	 */
	byte[] iconFlags;

	public int layer;

	/**
	 * Assigned 0 in the static block.
	 */
	static final int ZERO;

	/**
	 * Set by opcode 7 when bit 1 of the flag byte is set; nothing here clears it.
	 */
	public boolean interactive;

	/**
	 * Five slots, so opcodes 10 to 14 each fill one entry.
	 */
	public String[] menuOptions;

	/**
	 * Opcode 2 stores the read smart value times 733498489; the icon getters read it with factor
	 * -744202807.
	 */
	int selectedIconId = -733498489;

	/**
	 * Flat x, y pairs of length 2n, where n is the count byte of opcode 15; null until that opcode
	 * is read.
	 */
	int[] bounds;

	/**
	 * The four extreme fields are written only by the bounds scans and start from the constructor
	 * values.
	 */
	int minX;

	int minY;

	int maxX;

	public String tooltip;

	/**
	 * DEFAULT unless opcode 29 replaces it.
	 */
	public MapElementType elementType;

	public MapBehaviour behaviour;

	/**
	 * Ints read after the polygon, with their own count byte.
	 */
	int[] secondaryCoords;

	int maxY;

	/**
	 * Opcode 19 stores the read unsigned short times 13487975; getCategory multiplies it by
	 * 744414295.
	 */
	public int category;

	/**
	 * Widens minX, maxX, minY and maxY over every pair in def.bounds and does nothing when bounds
	 * is null. Each stored extreme is multiplied by one constant before comparison and written as
	 * the point times another, so these factors must stay consistent with the constructor's
	 * starting values and with each other.
	 */
	public static void computeBounds(MapElementDefinition def) {
		if (null != def.bounds) {
			// bounds holds (x, y) pairs
			for (int i = 0; i < def.bounds.length; i += 2) {
				// else-if means a value that lowers the minimum is not also tested against the
				// maximum in the same step.
				if (def.bounds[i] < -890287955 * def.minX) {
					def.minX = def.bounds[i] * -1735828699;
				} else if (def.bounds[i] > -1358719583 * def.maxX) {
					def.maxX = 914722401 * def.bounds[i];
				}

				if (def.bounds[i + 1] < def.minY * 335765273) {
					def.minY = 73239849 * def.bounds[1 + i];
				} else if (def.bounds[i + 1] > -1458263971 * def.maxY) {
					def.maxY = def.bounds[1 + i] * -1030984715;
				}
			}
		}
	}

	/**
	 * Walks the same (x, y) pairs as computeBounds, with the same multipliers.
	 */
	public static void computeScaledBounds(MapElementDefinition element) {
		// With null bounds the extremes keep their constructor values.
		if (null != element.bounds) {
			for (int i = 0; i < element.bounds.length; i += 2) {
				if (element.bounds[i] < -890287955 * element.minX) {
					element.minX = element.bounds[i] * -1735828699;
				} else if (element.bounds[i] > -1358719583 * element.maxX) {
					element.maxX = 914722401 * element.bounds[i];
				}

				if (element.bounds[i + 1] < element.minY * 335765273) {
					element.minY = 73239849 * element.bounds[1 + i];
				} else if (element.bounds[i + 1] > -1458263971 * element.maxY) {
					element.maxY = element.bounds[i + 1] * -1030984715;
				}
			}
		}
	}

	/**
	 * True once the holder's model reference is set; nothing else is read.
	 */
	public static boolean hasData(ModelHolder holder) {
		return null != holder.model;
	}

	/**
	 * Same scan as computeBounds, guarded by dummy. Any dummy at or above -314119013 throws
	 * IllegalStateException as soon as bounds is non-null, and the exception is rethrown through
	 * ExceptionWrapper.wrap. With null bounds the guard is never reached, so dummy 0 returns with
	 * no effect.
	 */
	public static void computeBoundsChecked(MapElementDefinition def, int dummy) {
		if (def == null) {
			def.updateBoundsLegacy(dummy);
		}

		try {
			if (null != def.bounds) {
				if (dummy >= -314119013) {
					throw new IllegalStateException();
				}

				for (int i = 0; i < def.bounds.length; i += 2) {
					if (dummy >= -314119013) {
						throw new IllegalStateException();
					}

					if (def.bounds[i] < -890287955 * def.minX) {
						if (dummy >= -314119013) {
							throw new IllegalStateException();
						}

						def.minX = def.bounds[i] * -1735828699;
					} else if (def.bounds[i] > -1358719583 * def.maxX) {
						if (dummy >= -314119013) {
							throw new IllegalStateException();
						}

						def.maxX = 914722401 * def.bounds[i];
					}

					if (def.bounds[i + 1] < def.minY * 335765273) {
						if (dummy >= -314119013) {
							throw new IllegalStateException();
						}

						def.minY = 73239849 * def.bounds[1 + i];
					} else if (def.bounds[i + 1] > -1458263971 * def.maxY) {
						def.maxY = def.bounds[i + 1] * -1030984715;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.az(").append(')').toString());
		}
	}

	/**
	 * Builds a Cache for one archive index. A DataStore backs it only when CacheGroups.dataSource
	 * is set; otherwise the Cache gets a null store.
	 */
	static Cache buildIconElement(int index, boolean usesRandomKeys,
			boolean modern, boolean compressed, boolean encrypted, short archiveHash) {
		try {
			DataStore filestore = null;
			if (CacheGroups.dataSource != null) {
				// The size is read from ArchiveIndex.indexSizes for the same index, so index must
				// be inside that array or the access throws before the Cache is built.
				filestore = new DataStore(index, CacheGroups.dataSource,
					ArchiveIndex.indexSizes[index], 1000000);
			}

			return new Cache(filestore, GameConfig.config,
				DefaultSettings.settings, index, usesRandomKeys, modern,
				compressed, encrypted, false);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.al(").append(')').toString());
		}
	}

	/**
	 * Applies one opcode's payload to this definition. It must read exactly that payload, so that
	 * the caller's next byte is the next opcode. The readers here pass version 122, 70, 34 or 50,
	 * all above 28, so the version checks do not fire. At 28 or below, most opcodes throw and some
	 * return early without reading, which leaves the stream inside a payload.
	 */
	void decodeField(Buffer2 buffer, int field, byte version) {
		try {
			if (field == 1) {
				if (version <= 28) {
					throw new IllegalStateException();
				}

				defaultIconId = Buffer2.readUnsignedSmart(buffer,
					1309751332) * -1677850131;
			} else if (2 == field) {
				if (version <= 28) {
					throw new IllegalStateException();
				}

				selectedIconId = Buffer2.readUnsignedSmart(buffer,
					60151776) * 733498489;
			} else if (3 == field) {
				tooltip = buffer.readCString3(244338791);
			} else if (field == 4) {
				iconScale = buffer.read24Signed8(1434813710) * -1303240431;
			} else if (5 == field) {
				if (version <= 28) {
					throw new IllegalStateException();
				}

				// The value is read and discarded; the read keeps the stream aligned for the next
				// opcode.
				buffer.read24Signed8(1386997390);
			} else if (field == 6) {
				if (version <= 28) {
					throw new IllegalStateException();
				}

				layer = buffer.readUnsignedByte(1458974663) * -1415164011;
			} else if (field == 7) {
				if (version <= 28) {
					throw new IllegalStateException();
				}

				// Flag byte: bit 0 unset hides the element, bit 1 set makes it interactive. For
				// example, 2 gives visible false and interactive true.
				int i = buffer.readUnsignedByte(1458974663);
				if ((i & 1) == 0) {
					if (version <= 28) {
						return;
					}

					visible = false;
				}

				if (2 == (i & 2)) {
					if (version <= 28) {
						return;
					}

					interactive = true;
				}
			} else if (field == 8) {
				if (version <= 28) {
					throw new IllegalStateException();
				}

				buffer.readUnsignedByte(1458974663);
			} else if (field >= 10) {
				if (version <= 28) {
					throw new IllegalStateException();
				}

				if (field <= 14) {
					if (version <= 28) {
						throw new IllegalStateException();
					}

					// field - 10 maps opcodes 10 to 14 onto slots 0 to 4; opcode 12 writes
					// menuOptions[2].
					menuOptions[field - 10] = buffer.readCString3(318274228);
				} else if (field == 15) {
					if (version <= 28) {
						return;
					}

					// Point count n. Then come 2n signed shorts, one skipped int, a count byte m
					// with m ints, and n flag bytes. For example, n = 3 gives bounds of length 6
					// and iconFlags of length 3.
					int i_31_ = buffer.readUnsignedByte(1458974663);
					bounds = new int[i_31_ * 2];

					for (int i_32_ = 0; i_32_ < 2 * i_31_; i_32_++) {
						bounds[i_32_] = buffer.readShortSigned(154875018);
					}

					// This int is consumed but not stored.
					Buffer2.readIntStatic(buffer, -1334330296);
					secondaryCoords = new int[buffer.readUnsignedByte(1458974663)];

					for (int i_33_ = 0; i_33_ < secondaryCoords.length; i_33_++) {
						secondaryCoords[i_33_] = Buffer2.readIntStatic(
							buffer, -1335514437);
					}

					iconFlags = new byte[i_31_];
					for (int i_34_ = 0; i_34_ < i_31_; i_34_++) {
						if (version <= 28) {
							throw new IllegalStateException();
						}

						iconFlags[i_34_] = Buffer2.readByteStatic(buffer,
							-1369761325);
					}
				} else if (16 == field) {
					// Opcode 16 has no payload.
				} else if (field == 17) {
					name = buffer.readCString3(1450637450);
				} else if (18 == field) {
					if (version <= 28) {
						return;
					}

					// Opcodes 18, 21, 22, 24, 25 and 28 read their payloads only to skip them.
					Buffer2.readUnsignedSmart(buffer, 681446024);
				} else if (19 == field) {
					category = Buffer2.readUnsignedShortStatic(buffer,
						431102802) * 13487975;
				} else if (21 == field) {
					if (version <= 28) {
						throw new IllegalStateException();
					}

					Buffer2.readIntStatic(buffer, -1946138359);
				} else if (field == 22) {
					if (version <= 28) {
						throw new IllegalStateException();
					}

					Buffer2.readIntStatic(buffer, -1907314397);
				} else if (23 == field) {
					// Three bytes are skipped.
					buffer.readUnsignedByte(1458974663);
					buffer.readUnsignedByte(1458974663);
					buffer.readUnsignedByte(1458974663);
				} else if (field == 24) {
					if (version <= 28) {
						throw new IllegalStateException();
					}

					buffer.readShortSigned(1293592976);
					buffer.readShortSigned(685533013);
				} else if (25 == field) {
					if (version <= 28) {
						return;
					}

					Buffer2.readUnsignedSmart(buffer, 1988540761);
				} else if (field == 28) {
					if (version <= 28) {
						return;
					}

					buffer.readUnsignedByte(1458974663);
				} else if (29 == field) {
					if (version <= 28) {
						return;
					}

					// The read byte is the key into the element-type table; the result is cast to
					// MapElementType.
					elementType = (MapElementType) DefinitionRegistry.lookup(
						KeyFactory.elementTypes(89884206),
						buffer.readUnsignedByte(1458974663), -616108198);
				} else if (30 == field) {
					if (version <= 28) {
						return;
					}

					// Same lookup as opcode 29, but in the behaviour table.
					behaviour = (MapBehaviour) DefinitionRegistry.lookup(
						ByteKeyFactory.elementTypes((byte) -111),
						buffer.readUnsignedByte(1458974663), 2138320849);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.ae(").append(')').toString());
		}
	}

	/**
	 * Picks the selected or default icon id and loads it through loadIcon. When isSelected is
	 * true, dummy must be above -446799154 or IllegalStateException is thrown; getMapIcon passes
	 * 411192406, which passes. The key -1347928826 is below loadIcon's -391575922 threshold, so a
	 * hit or a fresh load returns normally.
	 */
	public MapIcon getIcon(boolean isSelected, int dummy) {
		try {
			int iconId;
			if (isSelected) {
				if (dummy <= -446799154) {
					throw new IllegalStateException();
				}
				iconId = -744202807 * selectedIconId;
			} else {
				iconId = -1570391067 * defaultIconId;
			}
			int i = iconId;
			return loadIcon(this, i, -1347928826);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.aj(").append(')').toString());
		}
	}

	// Reads opcodes until the terminating 0.
	public void readFieldsDefault(Buffer2 buffer) {
		while (true) {
			int i = buffer.readUnsignedByte(1458974663);
			if (0 == i) {
				break;
			}
			// Version 122 is above 28, so decodeField's version checks pass.
			decodeField(buffer, i, (byte) 122);
		}
	}

	/**
	 * Same loop as readFieldsDefault, but with version 70.
	 */
	public void readFieldsAlternate(Buffer2 buffer) {
		while (true) {
			int i = buffer.readUnsignedByte(1458974663);
			if (0 == i) {
				break;
			}
			decodeField(buffer, i, (byte) 70);
		}
	}

	/**
	 * Returns the instance in ConfigFlags.elements when index is in range and the slot is filled.
	 * Otherwise it returns a new definition with constructor defaults that is not stored back, so
	 * each miss gives a new, undecoded object. An index of -1 takes the new-instance path.
	 */
	public static MapElementDefinition getElement(int index) {
		if (index >= 0 && index < ConfigFlags.elements.length
			&& null != ConfigFlags.elements[index]) {
			return ConfigFlags.elements[index];
		}
		return new MapElementDefinition(index);
	}

	/**
	 * Returns the list's own nodes array, not a copy.
	 */
	public static PoseCache[] getSubElements(NodeList list) {
		return list.nodes;
	}

	/**
	 * Same lookup as getElement.
	 */
	public static MapElementDefinition getElementById(final int index) {
		if (index >= 0 && index < ConfigFlags.elements.length
			&& null != ConfigFlags.elements[index]) {
			return ConfigFlags.elements[index];
		}
		return new MapElementDefinition(index);
	}

	/**
	 * Same lookup as getElement.
	 */
	public static MapElementDefinition lookupElement(final int index) {
		if (index >= 0 && index < ConfigFlags.elements.length
			&& null != ConfigFlags.elements[index]) {
			return ConfigFlags.elements[index];
		}
		return new MapElementDefinition(index);
	}

	/**
	 * Same loop as readFieldsDefault, but with version 34.
	 */
	public void readFieldsPlain(Buffer2 buffer) {
		while (true) {
			int i = buffer.readUnsignedByte(1458974663);
			if (0 == i) {
				break;
			}
			decodeField(buffer, i, (byte) 34);
		}
	}

	/**
	 * Same choice as getIcon without its guard; the key -838172952 is below -391575922, so
	 * loadIcon does not throw.
	 */
	public MapIcon getIconForState(boolean isSelected) {
		return loadIcon(this,
			isSelected ? -744202807 * selectedIconId
				: -1570391067 * defaultIconId,
			-838172952);
	}

	/**
	 * A negative id returns null without touching the cache. Otherwise iconCache is checked first,
	 * then FileStore.load reads from Archives.iconArchive with iconId and 0. The result is cached
	 * only when it is non-null, so a missing icon is tried again on every call. key must be below
	 * -391575922, or a hit or a successful load throws.
	 */
	public static MapIcon loadIcon(MapElementDefinition def, int iconId, int key) {
		if (def == null) {
			def.loadIconChecked(iconId, iconId);
		}

		try {
			if (iconId < 0) {
				return null;
			}

			MapIcon icon = (MapIcon) iconCache.get(iconId);
			if (null != icon) {
				if (key >= -391575922) {
					throw new IllegalStateException();
				}

				return icon;
			}

			icon = FileStore.load(Archives.iconArchive, iconId, 0, 1106978578);
			if (null != icon) {
				if (key >= -391575922) {
					throw new IllegalStateException();
				}

				iconCache.put(icon, iconId);
			}

			return icon;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.ap(").append(')').toString());
		}
	}

	/**
	 * MapElementConfig entry point; it routes through getIcon with a dummy that passes its check.
	 */
	@Override
	public MapIcon getMapIcon(boolean isSelected) {
		return getIcon(isSelected, 411192406);
	}

	/**
	 * Same lookup as getElement.
	 */
	public static MapElementDefinition findElement(int index) {
		if (index >= 0 && index < ConfigFlags.elements.length
			&& null != ConfigFlags.elements[index]) {
			return ConfigFlags.elements[index];
		}
		return new MapElementDefinition(index);
	}

	@Override
	public int getCategory() {
		return category * 744414295;
	}

	/**
	 * Same opcode table as decodeField, but with no version checks and no exception wrapping.
	 * Unknown opcodes read nothing and do not fail.
	 */
	void decodeLegacy(Buffer2 buffer, int field) {
		if (field == 1) {
			defaultIconId = Buffer2.readUnsignedSmart(buffer, 1013210419)
				* -1677850131;
		} else if (2 == field) {
			selectedIconId = Buffer2.readUnsignedSmart(buffer, 943470404)
				* 733498489;
		} else if (3 == field) {
			tooltip = buffer.readCString3(113822608);
		} else if (field == 4) {
			iconScale = buffer.read24Signed8(1266801350) * -1303240431;
		} else if (5 == field) {
			buffer.read24Signed8(1315328535);
		} else if (field == 6) {
			layer = buffer.readUnsignedByte(1458974663) * -1415164011;
		} else if (field == 7) {
			int i = buffer.readUnsignedByte(1458974663);
			if ((i & 1) == 0) {
				visible = false;
			}
			if (2 == (i & 2)) {
				interactive = true;
			}
		} else if (field == 8) {
			buffer.readUnsignedByte(1458974663);
		} else if (field >= 10 && field <= 14) {
			menuOptions[field - 10] = buffer.readCString3(1653693168);
		} else if (field == 15) {
			int i_39_ = buffer.readUnsignedByte(1458974663);
			bounds = new int[i_39_ * 2];
			for (int i_40_ = 0; i_40_ < 2 * i_39_; i_40_++) {
				bounds[i_40_] = buffer.readShortSigned(169053635);
			}
			Buffer2.readIntStatic(buffer, -1231454813);
			secondaryCoords = new int[buffer.readUnsignedByte(1458974663)];
			for (int i_41_ = 0; i_41_ < secondaryCoords.length; i_41_++) {
				secondaryCoords[i_41_] = Buffer2.readIntStatic(buffer,
					-1305997678);
			}
			iconFlags = new byte[i_39_];
			for (int i_42_ = 0; i_42_ < i_39_; i_42_++) {
				iconFlags[i_42_] = Buffer2.readByteStatic(buffer,
					-2035599060);
			}
		} else if (16 == field) {
			// Opcode 16 has no payload.
		} else if (field == 17) {
			name = buffer.readCString3(110657615);
		} else if (18 == field) {
			Buffer2.readUnsignedSmart(buffer, 1898417624);
		} else if (19 == field) {
			category = Buffer2.readUnsignedShortStatic(buffer,
				431102802) * 13487975;
		} else if (21 == field) {
			Buffer2.readIntStatic(buffer, -996605605);
		} else if (field == 22) {
			Buffer2.readIntStatic(buffer, -1542865142);
		} else if (23 == field) {
			buffer.readUnsignedByte(1458974663);
			buffer.readUnsignedByte(1458974663);
			buffer.readUnsignedByte(1458974663);
		} else if (field == 24) {
			buffer.readShortSigned(-1961226393);
			buffer.readShortSigned(1766186473);
		} else if (25 == field) {
			Buffer2.readUnsignedSmart(buffer, 238106709);
		} else if (field == 28) {
			buffer.readUnsignedByte(1458974663);
		} else if (29 == field) {
			elementType = (MapElementType) DefinitionRegistry.lookup(
				KeyFactory.elementTypes(706919697),
				buffer.readUnsignedByte(1458974663), -60224360);
		} else if (30 == field) {
			behaviour = (MapBehaviour) DefinitionRegistry.lookup(
				ByteKeyFactory.elementTypes((byte) 0),
				buffer.readUnsignedByte(1458974663), 636708706);
		}
	}

	/**
	 * Same opcode handling as decodeLegacy; only the constant arguments passed to the buffer reads
	 * differ.
	 */
	void decodeV2(Buffer2 buffer, int field) {
		if (field == 1) {
			defaultIconId = Buffer2.readUnsignedSmart(buffer, 495748074)
				* -1677850131;
		} else if (2 == field) {
			selectedIconId = Buffer2.readUnsignedSmart(buffer, 845750061)
				* 733498489;
		} else if (3 == field) {
			tooltip = buffer.readCString3(604085924);
		} else if (field == 4) {
			iconScale = buffer.read24Signed8(1952345654) * -1303240431;
		} else if (5 == field) {
			buffer.read24Signed8(1588160433);
		} else if (field == 6) {
			layer = buffer.readUnsignedByte(1458974663) * -1415164011;
		} else if (field == 7) {
			int i = buffer.readUnsignedByte(1458974663);
			if ((i & 1) == 0) {
				visible = false;
			}
			if (2 == (i & 2)) {
				interactive = true;
			}
		} else if (field == 8) {
			buffer.readUnsignedByte(1458974663);
		} else if (field >= 10 && field <= 14) {
			menuOptions[field - 10] = buffer.readCString3(697313878);
		} else if (field == 15) {
			int i_50_ = buffer.readUnsignedByte(1458974663);
			bounds = new int[i_50_ * 2];
			for (int i_51_ = 0; i_51_ < 2 * i_50_; i_51_++) {
				bounds[i_51_] = buffer.readShortSigned(-710485698);
			}
			Buffer2.readIntStatic(buffer, -398858377);
			secondaryCoords = new int[buffer.readUnsignedByte(1458974663)];
			for (int i_52_ = 0; i_52_ < secondaryCoords.length; i_52_++) {
				secondaryCoords[i_52_] = Buffer2.readIntStatic(buffer,
					-1119737437);
			}
			iconFlags = new byte[i_50_];
			for (int i_53_ = 0; i_53_ < i_50_; i_53_++) {
				iconFlags[i_53_] = Buffer2.readByteStatic(buffer,
					-1259991243);
			}
		} else if (16 == field) {
			// Opcode 16 has no payload.
		} else if (field == 17) {
			name = buffer.readCString3(11193018);
		} else if (18 == field) {
			Buffer2.readUnsignedSmart(buffer, 1578536321);
		} else if (19 == field) {
			category = Buffer2.readUnsignedShortStatic(buffer, 431102802)
				* 13487975;
		} else if (21 == field) {
			Buffer2.readIntStatic(buffer, -868672867);
		} else if (field == 22) {
			Buffer2.readIntStatic(buffer, -533336545);
		} else if (23 == field) {
			buffer.readUnsignedByte(1458974663);
			buffer.readUnsignedByte(1458974663);
			buffer.readUnsignedByte(1458974663);
		} else if (field == 24) {
			buffer.readShortSigned(-300454438);
			buffer.readShortSigned(-1099004216);
		} else if (25 == field) {
			Buffer2.readUnsignedSmart(buffer, 1979630976);
		} else if (field == 28) {
			buffer.readUnsignedByte(1458974663);
		} else if (29 == field) {
			elementType = (MapElementType) DefinitionRegistry.lookup(
				KeyFactory.elementTypes(1566781770),
				buffer.readUnsignedByte(1458974663), 355341740);
		} else if (30 == field) {
			behaviour = (MapBehaviour) DefinitionRegistry.lookup(
				ByteKeyFactory.elementTypes((byte) -61),
				buffer.readUnsignedByte(1458974663), 206738410);
		}
	}

	/**
	 * Same opcode handling as decodeLegacy and decodeV2.
	 */
	void decodeV3(Buffer2 buffer, int field) {
		if (field == 1) {
			defaultIconId = Buffer2.readUnsignedSmart(buffer, -121876692)
				* -1677850131;
		} else if (2 == field) {
			selectedIconId = Buffer2.readUnsignedSmart(buffer, 582531446)
				* 733498489;
		} else if (3 == field) {
			tooltip = buffer.readCString3(1958507745);
		} else if (field == 4) {
			iconScale = buffer.read24Signed8(1638861517) * -1303240431;
		} else if (5 == field) {
			buffer.read24Signed8(2081961359);
		} else if (field == 6) {
			layer = buffer.readUnsignedByte(1458974663) * -1415164011;
		} else if (field == 7) {
			int i = buffer.readUnsignedByte(1458974663);
			if ((i & 1) == 0) {
				visible = false;
			}
			if (2 == (i & 2)) {
				interactive = true;
			}
		} else if (field == 8) {
			buffer.readUnsignedByte(1458974663);
		} else if (field >= 10 && field <= 14) {
			menuOptions[field - 10] = buffer.readCString3(1251878855);
		} else if (field == 15) {
			int i_59_ = buffer.readUnsignedByte(1458974663);
			bounds = new int[i_59_ * 2];
			for (int i_60_ = 0; i_60_ < 2 * i_59_; i_60_++) {
				bounds[i_60_] = buffer.readShortSigned(-1166406514);
			}
			Buffer2.readIntStatic(buffer, -1492155907);
			secondaryCoords = new int[buffer.readUnsignedByte(1458974663)];
			for (int i_61_ = 0; i_61_ < secondaryCoords.length; i_61_++) {
				secondaryCoords[i_61_] = Buffer2.readIntStatic(buffer,
					-700690321);
			}
			iconFlags = new byte[i_59_];
			for (int i_62_ = 0; i_62_ < i_59_; i_62_++) {
				iconFlags[i_62_] = Buffer2.readByteStatic(buffer,
					-1336208263);
			}
		} else if (16 == field) {
			// Opcode 16 has no payload.
		} else if (field == 17) {
			name = buffer.readCString3(38202974);
		} else if (18 == field) {
			Buffer2.readUnsignedSmart(buffer, 199620067);
		} else if (19 == field) {
			category = Buffer2.readUnsignedShortStatic(buffer, 431102802)
				* 13487975;
		} else if (21 == field) {
			Buffer2.readIntStatic(buffer, -995294936);
		} else if (field == 22) {
			Buffer2.readIntStatic(buffer, -1897004122);
		} else if (23 == field) {
			buffer.readUnsignedByte(1458974663);
			buffer.readUnsignedByte(1458974663);
			buffer.readUnsignedByte(1458974663);
		} else if (field == 24) {
			buffer.readShortSigned(-1056912985);
			buffer.readShortSigned(309904431);
		} else if (25 == field) {
			Buffer2.readUnsignedSmart(buffer, 363722542);
		} else if (field == 28) {
			buffer.readUnsignedByte(1458974663);
		} else if (29 == field) {
			elementType = (MapElementType) DefinitionRegistry.lookup(
				KeyFactory.elementTypes(-1966132274),
				buffer.readUnsignedByte(1458974663), 336637376);
		} else if (30 == field) {
			behaviour = (MapBehaviour) DefinitionRegistry.lookup(
				ByteKeyFactory.elementTypes((byte) -100),
				buffer.readUnsignedByte(1458974663), -1098773905);
		}
	}

	/**
	 * Same opcode handling as decodeLegacy, decodeV2 and decodeV3.
	 */
	void decodeV4(Buffer2 buffer, int field) {
		if (field == 1) {
			defaultIconId = Buffer2.readUnsignedSmart(buffer, 358237418)
				* -1677850131;
		} else if (2 == field) {
			selectedIconId = Buffer2.readUnsignedSmart(buffer, 1495654735)
				* 733498489;
		} else if (3 == field) {
			tooltip = buffer.readCString3(1081629680);
		} else if (field == 4) {
			iconScale = buffer.read24Signed8(1526106447) * -1303240431;
		} else if (5 == field) {
			buffer.read24Signed8(2088010669);
		} else if (field == 6) {
			layer = buffer.readUnsignedByte(1458974663) * -1415164011;
		} else if (field == 7) {
			int i = buffer.readUnsignedByte(1458974663);
			if ((i & 1) == 0) {
				visible = false;
			}
			if (2 == (i & 2)) {
				interactive = true;
			}
		} else if (field == 8) {
			buffer.readUnsignedByte(1458974663);
		} else if (field >= 10 && field <= 14) {
			menuOptions[field - 10] = buffer.readCString3(433251199);
		} else if (field == 15) {
			int i_68_ = buffer.readUnsignedByte(1458974663);
			bounds = new int[i_68_ * 2];
			for (int i_69_ = 0; i_69_ < 2 * i_68_; i_69_++) {
				bounds[i_69_] = buffer.readShortSigned(1292409634);
			}
			Buffer2.readIntStatic(buffer, -934767381);
			secondaryCoords = new int[buffer.readUnsignedByte(1458974663)];
			for (int i_70_ = 0; i_70_ < secondaryCoords.length; i_70_++) {
				secondaryCoords[i_70_] = Buffer2.readIntStatic(buffer,
					-1631501557);
			}
			iconFlags = new byte[i_68_];
			for (int i_71_ = 0; i_71_ < i_68_; i_71_++) {
				iconFlags[i_71_] = Buffer2.readByteStatic(buffer,
					-1592148550);
			}
		} else if (16 == field) {
			// Opcode 16 has no payload.
		} else if (field == 17) {
			name = buffer.readCString3(237861490);
		} else if (18 == field) {
			Buffer2.readUnsignedSmart(buffer, 967957747);
		} else if (19 == field) {
			category = Buffer2.readUnsignedShortStatic(buffer, 431102802)
				* 13487975;
		} else if (21 == field) {
			Buffer2.readIntStatic(buffer, -910077439);
		} else if (field == 22) {
			Buffer2.readIntStatic(buffer, -882338450);
		} else if (23 == field) {
			buffer.readUnsignedByte(1458974663);
			buffer.readUnsignedByte(1458974663);
			buffer.readUnsignedByte(1458974663);
		} else if (field == 24) {
			buffer.readShortSigned(-562176996);
			buffer.readShortSigned(1905798409);
		} else if (25 == field) {
			Buffer2.readUnsignedSmart(buffer, 1938408106);
		} else if (field == 28) {
			buffer.readUnsignedByte(1458974663);
		} else if (29 == field) {
			elementType = (MapElementType) DefinitionRegistry.lookup(
				KeyFactory.elementTypes(-2087887264),
				buffer.readUnsignedByte(1458974663), -528090472);
		} else if (30 == field) {
			behaviour = (MapBehaviour) DefinitionRegistry.lookup(
				ByteKeyFactory.elementTypes((byte) -12),
				buffer.readUnsignedByte(1458974663), 728704329);
		}
	}

	/**
	 * Instance form of computeBounds over this definition's own bounds, using the same factors.
	 */
	public void computeBoundingBox() {
		if (null != bounds) {
			for (int i = 0; i < bounds.length; i += 2) {
				if (bounds[i] < -890287955 * minX) {
					minX = bounds[i] * -1735828699;
				} else if (bounds[i] > -1358719583 * maxX) {
					maxX = 914722401 * bounds[i];
				}

				if (bounds[i + 1] < minY * 335765273) {
					minY = 73239849 * bounds[1 + i];
				} else if (bounds[i + 1] > -1458263971 * maxY) {
					maxY = bounds[i + 1] * -1030984715;
				}
			}
		}
	}

	/**
	 * Sets the defaults kept when the stream lacks an opcode: visible, not interactive, five empty
	 * menu slots, and DEFAULT type and behaviour. The min extremes and category start at stored
	 * constants, and maxX and maxY start at Integer.MIN_VALUE. The bounds scans compare against
	 * these values first.
	 */
	public MapElementDefinition(int index) {
		layer = 0;
		visible = true;
		interactive = false;
		menuOptions = new String[5];
		minX = -411654949;
		minY = 2074243799;
		maxX = Integer.MIN_VALUE;
		maxY = Integer.MIN_VALUE;
		elementType = MapElementType.DEFAULT;
		behaviour = MapBehaviour.DEFAULT;
		category = -13487975;
		// getId and getIdOf read this with factor 215555795.
		elementId = -189994661 * index;
	}

	/**
	 * Static form of getId for a given definition; the result is wrapped on failure with the same
	 * tag as getId.
	 */
	public static int getIdOf(MapElementDefinition def, int dummy) {
		if (def == null) {
			return def.getId(dummy);
		}

		try {
			return def.elementId * 215555795;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.aa(").append(')').toString());
		}
	}

	/**
	 * Same cache-then-archive lookup as loadIcon, without the key check or wrapping.
	 */
	MapIcon loadCachedIcon(int iconId) {
		if (iconId < 0) {
			return null;
		}

		MapIcon icon = (MapIcon) iconCache.get(iconId);
		if (null != icon) {
			return icon;
		}

		icon = FileStore.load(Archives.iconArchive, iconId, 0, 2083561619);
		if (null != icon) {
			iconCache.put(icon, iconId);
		}

		return icon;
	}

	/**
	 * Decodes with version 50, then requires dummy to equal -1190611077. Any other value throws
	 * only after the whole stream is read, so the fields are already set when the wrapped
	 * exception reaches the caller.
	 */
	public void readFieldsChecked(Buffer2 buffer, int dummy) {
		try {
			while (true) {
				int i = buffer.readUnsignedByte(1458974663);
				if (0 == i) {
					break;
				}
				decodeField(buffer, i, (byte) 50);
			}

			if (dummy != -1190611077) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.ah(").append(')').toString());
		}
	}

	/**
	 * Same steps as loadCachedIcon: null for a negative id, a cache hit, or a load that is cached
	 * only if found.
	 */
	MapIcon loadIconFromArchive(int iconId) {
		if (iconId < 0) {
			return null;
		}

		MapIcon icon = (MapIcon) iconCache.get(iconId);
		if (null != icon) {
			return icon;
		}

		icon = FileStore.load(Archives.iconArchive, iconId, 0, 1607844142);
		if (null != icon) {
			iconCache.put(icon, iconId);
		}

		return icon;
	}

	/**
	 * Instance form of computeBoundsChecked with the same -314119013 guard; null bounds skips the
	 * guard.
	 */
	public void updateBoundsLegacy(int dummy) {
		try {
			if (null != bounds) {
				if (dummy >= -314119013) {
					throw new IllegalStateException();
				}

				for (int i = 0; i < bounds.length; i += 2) {
					if (dummy >= -314119013) {
						throw new IllegalStateException();
					}

					if (bounds[i] < -890287955 * minX) {
						if (dummy >= -314119013) {
							throw new IllegalStateException();
						}

						minX = bounds[i] * -1735828699;
					} else if (bounds[i] > -1358719583 * maxX) {
						if (dummy >= -314119013) {
							throw new IllegalStateException();
						}

						maxX = 914722401 * bounds[i];
					}

					if (bounds[i + 1] < minY * 335765273) {
						if (dummy >= -314119013) {
							throw new IllegalStateException();
						}

						minY = 73239849 * bounds[1 + i];
					} else if (bounds[i + 1] > -1458263971 * maxY) {
						maxY = bounds[i + 1] * -1030984715;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.az(").append(')').toString());
		}
	}

	/**
	 * Instance form of loadIcon, with dummy checked against the same -391575922 threshold.
	 */
	MapIcon loadIconChecked(int iconId, int dummy) {
		try {
			if (iconId < 0) {
				return null;
			}

			MapIcon icon = (MapIcon) iconCache.get(iconId);
			if (null != icon) {
				if (dummy >= -391575922) {
					throw new IllegalStateException();
				}

				return icon;
			}

			icon = FileStore.load(Archives.iconArchive, iconId, 0, 1106978578);
			if (null != icon) {
				if (dummy >= -391575922) {
					throw new IllegalStateException();
				}

				iconCache.put(icon, iconId);
			}

			return icon;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.ap(").append(')').toString());
		}
	}

	/**
	 * Uses the same factor as getIdOf, so both return one id for a given definition.
	 */
	public int getId(int dummy) {
		try {
			return elementId * 215555795;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
				.append("nb.aa(").append(')').toString());
		}
	}

	static {
		// Set once at class load. iconCache is shared by every instance and every icon loader in
		// this class, and is created with argument 256.
		ZERO = 0;
		iconCache = new LruCache(256);
	}
}
