/*
 * Holds one world entity's definition, parsed from an opcode-tagged byte record and cached by id.
 * load first checks a 64-entry LRU cache. On a miss it fetches the record from cacheArchive and
 * runs the opcode loop, passing each opcode to readOpcode until a zero terminator, then builds the
 * bounds objects and caches the result. Most int fields are stored scaled: the parser and load
 * multiply by one constant per field and every read multiplies by another, so any new access must
 * use that field's pair. Map icons are resolved lazily through a second 64-entry cache backed by
 * Archives.iconArchive, so a setArchives method must run before load or any icon lookup.
 */
package unnamed;

import net.runelite.api.WorldEntityConfig;

/**
 * Implements WorldEntityConfig; the overridden getters return the read-back form of the bounds
 * fields, and category and id as getCategory and getId compute them.
 */
public class WorldEntityDefinition extends NodeLink2 implements WorldEntityConfig {

	int modelId;
	public String name;
	int boundsHeight;
	/**
	 * Source of definition records, indexed by entity id in load; assigned by each of the three
	 * setArchives methods.
	 */
	static Archive cacheArchive;
	/**
	 * Per-id cache of built definitions; load stores every definition it builds here, including
	 * ones whose record was missing.
	 */
	static LruCache entityCache;
	int boundsWidth;
	/**
	 * Five action labels filled by opcodes 15 to 19; a slot stays null when no opcode sets it or
	 * when the record gives the null-option string.
	 */
	public String[] options;
	public boolean interactive;
	int rotation;
	int boundsX;
	int boundsY;
	int ambient;
	public int category;
	static final int FOUR;
	static final int TWO;
	int mapIconId;
	/**
	 * Unpadded box built only after parsing, so it reflects the final width, height, x and y.
	 */
	EntityBounds bounds;
	/**
	 * Four padded boxes from buildBoundsArray; slot 3 is the same object as slot 1, not a copy.
	 */
	EntityBounds[] boundsArray;
	int entityId;
	int seqId;
	ConfigPayload animation;
	InteractKind interactType;
	static final int NINE;
	int morphVarp;
	/**
	 * Shared by all definitions and keyed by the read-back icon id, so definitions with the same
	 * icon id share one MapIcon.
	 */
	public static LruCache mapIconCache;
	static final int FOUR_ALT;

	@Override
	public int getBoundsHeight() {
		return boundsHeight * -924271111;
	}

	/**
	 * The argument is ignored; the result is the sequence id in read-back form.
	 */
	public int getSeqId(byte dummy) {
		try {
			return 1226305801 * seqId;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.ai(" + ')');
		}
	}

	public int getEntityId(int dummy) {
		try {
			return 572171441 * entityId;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.ae(" + ')');
		}
	}

	/**
	 * Consumes opcodes until the zero terminator. At the terminator it only returns normally when
	 * dummy is 1866761962, which load passes; any other value throws IllegalStateException.
	 * Runtime exceptions are wrapped with a tag naming this method.
	 */
	void readAllOpcodes(Buffer2 buffer, int dummy) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(1458974663);
				if (0 == opcode) {
					if (dummy == 1866761962) {
						return;
					}

					throw new IllegalStateException();
				}
				this.readOpcode(buffer, opcode, (byte) -30);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.az(" + ')');
		}
	}

	/**
	 * Applies one opcode's payload to this definition. Opcodes without a case read no payload
	 * bytes. Runtime exceptions are wrapped with a tag.
	 */
	void readOpcode(Buffer2 buffer, int opcode, byte secondary) {
		// Must run before the switch so opcode 20's category is captured before case 20 skips the
		// same two bytes.
		this.readOpcodeHeader(buffer, opcode);

		try {
			switch (opcode) {
				case 2:
					// A single unsigned byte, so the stored sequence id is 0 to 255 before
					// scaling.
					this.seqId = buffer.readUnsignedByte(1458974663) * 47639865;
					break;
				case 4:
					// Opcodes 4 to 7 use a signed short, so negative rotation, model, x or y
					// values such as -64 are accepted.
					this.rotation = buffer.readShortSigned(-1286705603) * 672484935;
					break;
				case 5:
					this.modelId = buffer.readShortSigned(-274386868) * 153369693;
					break;
				case 6:
					this.boundsX = buffer.readShortSigned(-1769226496) * 101361305;
					break;
				case 7:
					this.boundsY = buffer.readShortSigned(-659714521) * 364229723;
					break;
				case 8:
					// Width and height use an unsigned short, so they range from 0 to 65535.
					this.boundsWidth = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -148799089;
					break;
				case 9:
					this.boundsHeight = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 53834825;
					break;
				case 12:
					this.name = buffer.readCString3(1921537790);
					break;
				case 14:
					this.interactive = true;
					break;
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
					// Opcodes 15 to 19 map to slots 0 to 4; for example opcode 17 fills
					// options[2].
					int slot = opcode - 15;
					this.options[slot] = buffer.readCString3(1060321972);
					// A label equal to the null-option string, ignoring case, clears the slot. A
					// secondary of 16 or more would throw here instead; every caller in this class
					// passes a value below 16.
					if (this.options[slot].equalsIgnoreCase(EmptyStrings.nullOption)) {
						if (secondary >= 16) {
							throw new IllegalStateException();
						}

						this.options[slot] = null;
					}

					// Any option opcode marks the entity interactive, even when its label was
					// cleared.
					this.interactive = true;
					break;
				case 20:
					// Only advances past the two bytes; their value was already stored as category
					// by readOpcodeHeader.
					Buffer2.readUnsignedShortStatic(buffer, 431102802);
					break;
				case 23:
					// The byte is an id looked up among the entries chosen by ConfigKind.fromCode.
					this.animation = (ConfigPayload) Registry.findById(ConfigKind.fromCode((byte) -81), buffer.readUnsignedByte(1458974663), -852919630);
					break;
				case 24:
					// The byte is an id looked up among the three listed InteractKind values.
					this.interactType = (InteractKind) Registry.findById(new InteractKind[]{InteractKind.FIRST, InteractKind.SECOND, InteractKind.THIRD}, buffer.readUnsignedByte(1458974663), 828226288);
					break;
				case 25:
					this.ambient = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 916930295;
					break;
				case 26:
					this.mapIconId = Buffer2.readUnsignedSmart(buffer, 589137447) * -371364335;
					break;
				case 27:
					this.morphVarp = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1504589731;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.aj(" + ')');
		}

	}

	/**
	 * Builds three enlarged copies of the entity's box: each keeps x and y and adds 256, 334 or
	 * 362 to both width and height. With width 100 and height 50, slot 0 is 356x306, slot 1 is
	 * 434x384 and slot 2 is 462x412. Only boundsArray changes; bounds is left as it was.
	 */
	void buildBoundsArray(int dummy) {
		try {
			int o1 = 256;
			int o2 = 362;
			int o3 = 334;

			this.boundsArray[0] = new EntityBounds(o1 + this.boundsWidth * 963280239, o1 + this.boundsHeight * -924271111,
					-1153675863 * this.boundsX, this.boundsY * 1180720083);
			this.boundsArray[2] = new EntityBounds(o2 + this.boundsWidth * 963280239,
					-924271111 * this.boundsHeight + o2, this.boundsX * -1153675863, this.boundsY * 1180720083);
			this.boundsArray[1] = new EntityBounds(o3 + this.boundsWidth * 963280239, o3 + this.boundsHeight * -924271111,
					this.boundsX * -1153675863, this.boundsY * 1180720083);
			// Because slot 3 shares slot 1's object, a change made through either slot shows in
			// both.
			this.boundsArray[3] = this.boundsArray[1];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.aa(" + ')');
		}
	}

	/**
	 * Same opcode loop as readAllOpcodes, but the terminator always returns without the dummy
	 * check.
	 */
	void readOpcodeLoop(Buffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1458974663);
			if (0 == opcode) {
				return;
			}
			this.readOpcode(buffer, opcode, (byte) 8);
		}
	}

	public int getRotation(int dummy) {
		try {
			return 576715639 * rotation;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.ad(" + ')');
		}
	}

	public int getAmbient(int dummy) {
		try {
			return this.ambient * -1294409017;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.ab(" + ')');
		}
	}

	/**
	 * Static form of the single-byte opcode loop for the given definition; it stops at opcode 0
	 * and passes -126, below readOpcode's throwing threshold.
	 */
	public static void readStatic(WorldEntityDefinition definition, Buffer2 buffer) {
		if (null == definition) {
			definition.readOpcodeLoopDl(buffer);
		}

		while (true) {
			int opcode = buffer.readUnsignedByte(1458974663);
			if (0 == opcode) {
				return;
			}
			definition.readOpcode(buffer, opcode, (byte) -126);
		}
	}

	/**
	 * Returns the unpadded box, which is null until one of the bounds builders has run.
	 */
	public EntityBounds getBounds(int dummy) {
		try {
			return this.bounds;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.am(" + ')');
		}
	}

	public ConfigPayload getAnimation(int dummy) {
		try {
			return this.animation;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.as(" + ')');
		}
	}

	public int getModelId() {
		return -316704779 * this.modelId;
	}

	public int getModelIdChecked(int dummy) {
		try {
			return -316704779 * this.modelId;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.af(" + ')');
		}
	}

	public int getMorphVarpIndex(int dummy) {
		try {
			return -710390795 * this.morphVarp;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.au(" + ')');
		}
	}

	/**
	 * Another copy of the single-byte opcode loop; its secondary -45 keeps the null-option branch
	 * clearing slots.
	 */
	void readSecondaryOpcodes(Buffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1458974663);
			if (0 == opcode) {
				return;
			}
			this.readOpcode(buffer, opcode, (byte) -45);
		}
	}

	/**
	 * Sets the archive load reads records from and the archive map icons load from.
	 * setArchivesAndCache and setArchivesThird make the same two assignments.
	 */
	public static void setArchives(Archive archive, Archive iconArchive) {
		WorldEntityDefinition.cacheArchive = archive;
		Archives.iconArchive = iconArchive;
	}

	public static void setArchivesAndCache(Archive archive, Archive iconArchive) {
		WorldEntityDefinition.cacheArchive = archive;
		Archives.iconArchive = iconArchive;
	}

	public int getEntityIdUnscaled() {
		return this.entityId * 572171441;
	}

	/**
	 * Another copy of the single-byte opcode loop, with secondary -59.
	 */
	void readRemainingOpcodes(Buffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1458974663);
			if (0 == opcode) {
				return;
			}
			this.readOpcode(buffer, opcode, (byte) -59);
		}
	}

	public int getSeqIdValue() {
		return 1226305801 * this.seqId;
	}

	/**
	 * Builds the unpadded box from the read-back width, height, x and y, then the padded array.
	 * load calls it after parsing so both use the parsed values. Runtime exceptions are wrapped
	 * with a tag.
	 */
	public static void initBounds(WorldEntityDefinition definition, int dummy) {
		if (null == definition) {
			definition.buildBoundsE(dummy);
		}

		try {
			definition.bounds = new EntityBounds(963280239 * definition.boundsWidth,
					-924271111 * definition.boundsHeight, -1153675863 * definition.boundsX, definition.boundsY * 1180720083);
			definition.buildBoundsArray(-2104306147);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.ap(" + ')');
		}
	}

	/**
	 * Same opcode table as readOpcode, except that it never calls readOpcodeHeader, so opcode 20
	 * leaves category unchanged, and clearing a null-option label has no secondary check.
	 */
	void readOpcodeV2(Buffer2 buffer, int opcode) {
		switch (opcode) {
			case 2:
				this.seqId = buffer.readUnsignedByte(1458974663) * 47639865;
				break;
			case 4:
				this.rotation = buffer.readShortSigned(656734734) * 672484935;
				break;
			case 5:
				this.modelId = buffer.readShortSigned(-45999573) * 153369693;
				break;
			case 6:
				this.boundsX = buffer.readShortSigned(1148353690) * 101361305;
				break;
			case 7:
				this.boundsY = buffer.readShortSigned(833914453) * 364229723;
				break;
			case 8:
				this.boundsWidth = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -148799089;
				break;
			case 9:
				this.boundsHeight = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 53834825;
				break;
			case 12:
				this.name = buffer.readCString3(570600347);
				break;
			case 14:
				this.interactive = true;
				break;
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				int slot = opcode - 15;
				this.options[slot] = buffer.readCString3(1108988630);
				if (this.options[slot].equalsIgnoreCase(EmptyStrings.nullOption)) {
					this.options[slot] = null;
				}

				this.interactive = true;
				break;
			case 20:
				Buffer2.readUnsignedShortStatic(buffer, 431102802);
				break;
			case 23:
				this.animation = (ConfigPayload) Registry.findById(ConfigKind.fromCode((byte) -88), buffer.readUnsignedByte(1458974663), -477539511);
				break;
			case 24:
				this.interactType = (InteractKind) Registry.findById(new InteractKind[]{InteractKind.FIRST, InteractKind.SECOND, InteractKind.THIRD}, buffer.readUnsignedByte(1458974663), 1868775340);
				break;
			case 25:
				this.ambient = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 916930295;
				break;
			case 26:
				this.mapIconId = Buffer2.readUnsignedSmart(buffer, 1908825360) * -371364335;
				break;
			case 27:
				this.morphVarp = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1504589731;
		}

	}

	/**
	 * Another copy of readOpcodeV2's table: opcode 20 does not set category and null-option labels
	 * are always cleared.
	 */
	void readOpcodeV3(Buffer2 buffer, int opcode) {
		switch (opcode) {
			case 2:
				this.seqId = buffer.readUnsignedByte(1458974663) * 47639865;
				break;
			case 4:
				this.rotation = buffer.readShortSigned(51538517) * 672484935;
				break;
			case 5:
				this.modelId = buffer.readShortSigned(-1698577457) * 153369693;
				break;
			case 6:
				this.boundsX = buffer.readShortSigned(-95806220) * 101361305;
				break;
			case 7:
				this.boundsY = buffer.readShortSigned(188515876) * 364229723;
				break;
			case 8:
				this.boundsWidth = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -148799089;
				break;
			case 9:
				this.boundsHeight = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 53834825;
				break;
			case 12:
				this.name = buffer.readCString3(1070814554);
				break;
			case 14:
				this.interactive = true;
				break;
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				int slot = opcode - 15;
				this.options[slot] = buffer.readCString3(1709611602);
				if (this.options[slot].equalsIgnoreCase(EmptyStrings.nullOption)) {
					this.options[slot] = null;
				}

				this.interactive = true;
				break;
			case 20:
				Buffer2.readUnsignedShortStatic(buffer, 431102802);
				break;
			case 23:
				this.animation = (ConfigPayload) Registry.findById(ConfigKind.fromCode((byte) 64), buffer.readUnsignedByte(1458974663), -998174507);
				break;
			case 24:
				this.interactType = (InteractKind) Registry.findById(new InteractKind[]{InteractKind.FIRST, InteractKind.SECOND, InteractKind.THIRD}, buffer.readUnsignedByte(1458974663), 1918854471);
				break;
			case 25:
				this.ambient = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 916930295;
				break;
			case 26:
				this.mapIconId = Buffer2.readUnsignedSmart(buffer, 1256575080) * -371364335;
				break;
			case 27:
				this.morphVarp = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1504589731;
		}

	}

	/**
	 * Returns null when the read-back icon id is negative. Otherwise it checks mapIconCache, then
	 * loads file 0 under that id from the icon archive. Only non-null results are cached, so an
	 * icon that fails to load is requested from the archive again on each call.
	 */
	public MapIcon getMapIcon() {
		if (mapIconId * -25476367 >= 0) {
			MapIcon cached = (MapIcon) mapIconCache.get(this.mapIconId * -25476367);
			if (null != cached) {
				return cached;
			} else {
				MapIcon loaded = FileStore.load(Archives.iconArchive, -25476367 * this.mapIconId, 0, 2043405623);
				if (null != loaded) {
					mapIconCache.put(loaded, mapIconId * -25476367);
				}

				return loaded;
			}
		} else {
			return null;
		}
	}

	/**
	 * Recomputes the unpadded box and the padded array; needed after any change to width, height,
	 * x or y, because nothing else refreshes them.
	 */
	void rebuildBounds() {
		this.bounds = new EntityBounds(963280239 * this.boundsWidth, this.boundsHeight * -924271111,
				-1153675863 * this.boundsX, this.boundsY * 1180720083);
		this.buildBoundsArray(-2104306147);
	}

	@Override
	public int getBoundsX() {
		return -1153675863 * this.boundsX;
	}

	/**
	 * Same steps as rebuildBounds.
	 */
	void rebuildBoundsAlt() {
		this.bounds = new EntityBounds(963280239 * this.boundsWidth, this.boundsHeight * -924271111,
				-1153675863 * this.boundsX, this.boundsY * 1180720083);
		this.buildBoundsArray(-2104306147);
	}

	// Opcode 20 carries the category; it is peeked here and the position restored.
	public void readOpcodeHeader(Buffer2 buffer, int opcode) {
		if (opcode == 20) {
			// Restoring this position lets case 20 in readOpcode read the same short again;
			// without the seek the two bytes would be consumed twice and the next opcode read from
			// the wrong offset.
			int position = buffer.getPosition();
			this.category = buffer.readUnsignedShort();
			buffer.seek(position);
		}

	}

	@Override
	public int getCategory() {
		// Category is stored and returned unscaled, unlike the other int fields.
		return this.category;
	}

	@Override
	public int getId() {
		return this.entityId * 572171441;
	}

	/**
	 * Passes 87, a positive secondary, so none of resolveMapIcon's IllegalStateException branches
	 * are taken.
	 */
	public MapIcon loadMapIcon() {
		return resolveMapIcon(this, (byte) 87);
	}

	/**
	 * Reads a region's plane with that field's read multiplier.
	 */
	public static int getPlaneOf(WorldMapRegion2 region) {
		return -2115172001 * region.plane;
	}

	public static ConfigPayload getAnimationOf(WorldEntityDefinition definition) {
		return definition.animation;
	}

	/**
	 * Same lookup as getMapIcon, but a secondary of 0 or below throws IllegalStateException on
	 * every path: negative id, cache hit, or successful load. Runtime exceptions are wrapped with
	 * a tag.
	 */
	public static MapIcon resolveMapIcon(WorldEntityDefinition definition, byte secondary) {
		if (null == definition) {
			definition.resolveMapIconAlt(secondary);
		}

		try {
			if (definition.mapIconId * -25476367 < 0) {
				if (secondary <= 0) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				MapIcon icon = (MapIcon) mapIconCache.get(definition.mapIconId * -25476367);
				if (null != icon) {
					if (secondary <= 0) {
						throw new IllegalStateException();
					}

					return icon;
				} else {
					icon = FileStore.load(Archives.iconArchive, definition.mapIconId * -25476367, 0, 1021522305);
					if (null != icon) {
						if (secondary <= 0) {
							throw new IllegalStateException();
						}

						mapIconCache.put(icon, definition.mapIconId * -25476367);
					}

					return icon;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.aw(" + ')');
		}
	}

	/**
	 * Gives the same four slots as buildBoundsArray, without exception wrapping; bounds itself is
	 * not touched.
	 */
	void buildBoundsA() {
		int o1 = 256;
		int o2 = 362;
		int o3 = 334;
		this.boundsArray[0] = new EntityBounds(963280239 * this.boundsWidth + o1, -924271111 * this.boundsHeight + o1,
				-1153675863 * this.boundsX, this.boundsY * 1180720083);
		this.boundsArray[2] = new EntityBounds(o2 + this.boundsWidth * 963280239,
				-924271111 * this.boundsHeight + o2, this.boundsX * -1153675863, this.boundsY * 1180720083);
		this.boundsArray[1] = new EntityBounds(o3 + this.boundsWidth * 963280239, -924271111 * this.boundsHeight + o3,
				this.boundsX * -1153675863, this.boundsY * 1180720083);
		this.boundsArray[3] = this.boundsArray[1];
	}

	/**
	 * Same results as buildBoundsA.
	 */
	void buildBoundsB() {
		int o1 = 256;
		int o2 = 362;
		int o3 = 334;

		this.boundsArray[0] = new EntityBounds(o1 + this.boundsWidth * 963280239, o1 + this.boundsHeight * -924271111,
				-1153675863 * this.boundsX, this.boundsY * 1180720083);
		this.boundsArray[2] = new EntityBounds(o2 + this.boundsWidth * 963280239, -924271111 * this.boundsHeight + o2,
				this.boundsX * -1153675863, this.boundsY * 1180720083);
		this.boundsArray[1] = new EntityBounds(o3 + this.boundsWidth * 963280239, o3 + this.boundsHeight * -924271111,
				this.boundsX * -1153675863, this.boundsY * 1180720083);
		this.boundsArray[3] = this.boundsArray[1];
	}

	/**
	 * Same results as buildBoundsA.
	 */
	void buildBoundsC() {
		int o1 = 256;
		int o2 = 362;
		int o3 = 334;

		this.boundsArray[0] = new EntityBounds(o1 + this.boundsWidth * 963280239, o1 + this.boundsHeight * -924271111,
				-1153675863 * this.boundsX, this.boundsY * 1180720083);
		this.boundsArray[2] = new EntityBounds(o2 + this.boundsWidth * 963280239, -924271111 * this.boundsHeight + o2,
				this.boundsX * -1153675863, this.boundsY * 1180720083);
		this.boundsArray[1] = new EntityBounds(o3 + 963280239 * this.boundsWidth, o3 + this.boundsHeight * -924271111,
				this.boundsX * -1153675863, this.boundsY * 1180720083);
		this.boundsArray[3] = this.boundsArray[1];
	}

	@Override
	public int getBoundsWidth() {
		return this.boundsWidth * 963280239;
	}

	/**
	 * Reads a holder's value with that field's read multiplier.
	 */
	public static int getValueOf(ValueHolder holder) {
		return holder.value * -1530921535;
	}

	/**
	 * Static form of rebuildBounds for the given definition.
	 */
	public static void updateBounds(WorldEntityDefinition definition) {
		definition.bounds = new EntityBounds(963280239 * definition.boundsWidth, definition.boundsHeight * -924271111,
				-1153675863 * definition.boundsX, definition.boundsY * 1180720083);
		definition.buildBoundsArray(-2104306147);
	}

	/**
	 * Same results as buildBoundsA.
	 */
	void buildBoundsD() {
		int o1 = 256;
		int o2 = 362;
		int o3 = 334;
		this.boundsArray[0] = new EntityBounds(o1 + this.boundsWidth * 963280239, o1 + this.boundsHeight * -924271111,
				-1153675863 * this.boundsX, this.boundsY * 1180720083);
		this.boundsArray[2] = new EntityBounds(o2 + this.boundsWidth * 963280239, o2 + this.boundsHeight * -924271111,
				this.boundsX * -1153675863, this.boundsY * 1180720083);
		this.boundsArray[1] = new EntityBounds(o3 + this.boundsWidth * 963280239, o3 + this.boundsHeight * -924271111,
				this.boundsX * -1153675863, this.boundsY * 1180720083);
		this.boundsArray[3] = this.boundsArray[1];
	}

	public static void setArchivesThird(Archive archive, Archive iconArchive) {
		WorldEntityDefinition.cacheArchive = archive;
		Archives.iconArchive = iconArchive;
	}

	public ConfigPayload getAnimationInstance() {
		return this.animation;
	}

	public static int getSeqIdOf(WorldEntityDefinition definition) {
		return definition.seqId * 1226305801;
	}

	public int getModelIdRaw() {
		return -316704779 * modelId;
	}

	/**
	 * Returns the cached definition for id when present. Otherwise it builds a default definition,
	 * stores the id, parses the record when the archive returns bytes, builds bounds and caches
	 * it. A missing record still yields a cached default definition, so later calls for that id do
	 * not reach the archive.
	 */
	public static WorldEntityDefinition load(int id) {
		WorldEntityDefinition def = (WorldEntityDefinition) entityCache.get(id);
		if(def != null) {
			return def;
		}
		byte[] data = cacheArchive.getFile(-1358209846, id, 409847397);
		WorldEntityDefinition definition = new WorldEntityDefinition();
		// Written with 993600593 and read back by getId with 572171441.
		definition.entityId = id * 993600593;
		if(null != data) {
			definition.readAllOpcodes(new Buffer2(data), 1866761962);
		}
		WorldEntityDefinition.initBounds(definition, 723589409);
		entityCache.put(definition, id);
		return definition;
	}

	public int getLightChecked() {
		return ambient * -1294409017;
	}

	public int getLightLevel(){
		return ambient * -1294409017;
	}

	/**
	 * Sets the defaults a record keeps for any opcode it omits; interactive stays false unless
	 * opcode 14 or an option opcode appears.
	 */
	WorldEntityDefinition() {
		this.name = EmptyStrings.defaultName;
		this.options = new String[5];
		this.interactive = false;
		this.rotation = 0;
		this.modelId = 0;
		this.boundsX = 0;
		this.boundsY = 0;
		this.boundsWidth = 0;
		this.boundsHeight = 0;
		// ambient here, and entityId, mapIconId and morphVarp below, start at the value that
		// writing -1 through that field's write multiplier stores.
		this.ambient = -916930295;
		this.boundsArray = new EntityBounds[4];
		this.entityId = -993600593;
		this.seqId = 0;
		// Defaults to shared constants, so definitions without opcode 23 or 24 reference the same
		// objects.
		this.animation = ConfigPayload.DEFAULT;
		this.interactType = InteractKind.DEFAULT;
		this.mapIconId = 371364335;
		this.morphVarp = 1504589731;
	}

	public InteractKind getInteractType(int dummy) {
		try {
			return this.interactType;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.ax(" + ')');
		}
	}

	public int getMorphVarpValue() {
		return -710390795 * this.morphVarp;
	}

	/**
	 * Same as updateBounds; the bounds are then built from the definition's current fields.
	 */
	public static void refreshBounds(WorldEntityDefinition definition) {
		if (null == definition) {
			definition.getModelId();
		}
		definition.bounds = new EntityBounds(963280239 * definition.boundsWidth, definition.boundsHeight * -924271111,
				-1153675863 * definition.boundsX, definition.boundsY * 1180720083);
		definition.buildBoundsArray(-2104306147);
	}

	@Override
	public int getBoundsY() {
		return this.boundsY * 1180720083;
	}

	public int getMorphVarpAlt() {
		return -710390795 * this.morphVarp;
	}

	/**
	 * Same work as initBounds, as an instance method with exception wrapping.
	 */
	void buildBoundsE(int dummy) {
		try {
			this.bounds = new EntityBounds(963280239 * this.boundsWidth, this.boundsHeight * -924271111, -1153675863 * this.boundsX, this.boundsY * 1180720083);
			this.buildBoundsArray(-2104306147);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.ap(" + ')');
		}
	}

	/**
	 * Unlike the other loops, reads each opcode with readVarInt rather than readUnsignedByte, so
	 * it only suits records written with that opcode form.
	 */
	void readOpcodeLoopDl(Buffer2 buffer) {
		while (true) {
			int opcode = buffer.readVarInt(1458974663);
			if (0 == opcode) {
				return;
			}

			this.readOpcode(buffer, opcode, (byte) -126);
		}
	}

	/**
	 * Instance form of resolveMapIcon with the same rule that a secondary of 0 or below throws on
	 * every path.
	 */
	public MapIcon resolveMapIconAlt(byte secondary) {
		try {
			if (mapIconId * -25476367 < 0) {
				if (secondary <= 0) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				MapIcon icon = (MapIcon) mapIconCache.get(mapIconId * -25476367);
				if (null != icon) {
					if (secondary <= 0) {
						throw new IllegalStateException();
					}

					return icon;
				} else {
					icon = FileStore.load(Archives.iconArchive, mapIconId * -25476367, 0, 1021522305);
					if (null != icon) {
						if (secondary <= 0) {
							throw new IllegalStateException();
						}

						mapIconCache.put(icon, mapIconId * -25476367);
					}

					return icon;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nk.aw(" + ')');
		}
	}

	static {
		// Both caches are created with capacity 64 before any load or icon lookup can use them.
		entityCache = new LruCache(64);
		TWO = 2;
		FOUR = 4;
		NINE = 9;
		FOUR_ALT = 4;
		mapIconCache = new LruCache(64);
	}
}
