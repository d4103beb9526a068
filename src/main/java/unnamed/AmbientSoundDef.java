/*
 * Reads an object definition and answers questions about it. decode calls decodeField for each
 * opcode until 0, filling the fields the class comment lists. transform picks the variant that the
 * game variables select now, and loadGeometry builds the model for one model type from the model
 * ids. Many int fields are kept in stored form: decodeField multiplies each value it reads by a
 * factor, readers multiply it back, and the field initializers hold the stored form of the
 * defaults. Variants come from ObjectDefinitionCache and model files from ScriptState.archive.
 */
package unnamed;

/**
 * The definition of a map object (a wall, tree, door and so on): its models, its size in tiles,
 * its marks on the maps (map element, map-scene sprite, red lines for objects one can use), the
 * ambient sound it makes, and the variants that game variables switch between. ObjectDefinitionCache
 * loads and keeps them.
 *
 * A definition is a list of opcodes ended by 0:
 * 1: a count byte, then per model its id (unsigned short) and model type (byte);
 * 2: a count byte, then model ids (unsigned shorts) used for every type;
 * 3: the name (string); 4 and 5: sizeX and sizeY (bytes); 6: usable (no payload);
 * 7 and 8: ambient and contrast (signed bytes); 9: a count byte, then colour pairs to replace
 * (unsigned shorts, from and to); 10: the map element id and 11: the map-scene sprite id (unsigned
 * shorts); 12: the contour type (byte); 13: the varbit and varp (unsigned shorts, 65535 = none),
 * a count byte, then one more than count variant ids (unsigned shorts, 65535 = none; the last is
 * taken for any value past the others); 14: the sound id (unsigned short), sound range and
 * minimum range (bytes); 15: the minimum and maximum delay (unsigned shorts); 16: a count byte,
 * then sound effect ids (unsigned shorts); 17: the curve, fade-in curve (byte ids), fade-in
 * duration (unsigned short), fade-out curve (byte id) and fade-out duration (unsigned short);
 * 18: the mode (byte id); 19: params; 20: animates even when no one is near (no payload);
 * 21: blocks walking where it stands (no payload; MapSquares marks the collision maps);
 * 30 to 34, 251, 252 and 253: the menu options and their sub-entries, as an NPC's (OptionsHolder).
 */
public class AmbientSoundDef {

	static final CurveType DEFAULT_CURVE = CurveType.LINEAR;

	static final CurveType DEFAULT_FADE_IN_CURVE = CurveType.LINEAR;

	static final CurveType DEFAULT_FADE_OUT_CURVE = CurveType.LINEAR;

	/**
	 * Lit models by object id, model type and variant (see CurveLoadWorker).
	 */
	static ObjectCache modelCache = new ObjectCache(500);

	/**
	 * Stored scaled; readers multiply by -2143502189.
	 */
	int id;

	String name;

	int[] models;

	/**
	 * The model type of each model, or null when every model serves every type.
	 */
	int[] overrides;

	short[] recolorFrom;

	short[] recolorTo;

	/**
	 * Stored scaled; readers multiply by 1401211833 and 2120153051.
	 */
	int sizeX = 1546111625;

	int sizeY = 1586768979;

	/**
	 * Non-zero for an object one can use; the maps draw its lines red. Stored scaled; readers
	 * multiply by 1894896399.
	 */
	int flagged;

	/**
	 * Stored scaled; readers multiply by 1948788445 and -670924289.
	 */
	int ambient;

	int contrast;

	/**
	 * The map element id, -1 for none. Stored scaled; readers multiply by -822016425.
	 */
	int mapId = 1467529881;

	/**
	 * The map-scene sprite id, -1 for none. Stored scaled; readers multiply by 744330805.
	 */
	int spriteId = 1839363043;

	/**
	 * How the model follows the ground, -1 for not at all. Stored scaled; readers multiply by
	 * -1998453675.
	 */
	int contourType = 619521795;

	int varbitId = -1;

	int varpId = -1;

	int[] variants;

	/**
	 * The looping sound, -1 for none. Stored scaled; readers multiply by 1741976255.
	 */
	int soundId = 470811329;

	/**
	 * Stored scaled; readers multiply by 1791115111 and -732410113.
	 */
	int soundRange;

	int minRange;

	/**
	 * Stored scaled; readers multiply by 1348471541 and 1874217819.
	 */
	int minDelay;

	int maxDelay;

	int[] soundEffectIds;

	CurveType curve = DEFAULT_CURVE;

	CurveType fadeInCurve = DEFAULT_FADE_IN_CURVE;

	/**
	 * Stored scaled; readers multiply by 701816369 and 1532156541.
	 */
	int fadeInDuration;

	CurveType fadeOutCurve = DEFAULT_FADE_OUT_CURVE;

	int fadeOutDuration;

	Vertex mode = Vertex.ZERO;

	HashTable3 params;

	/**
	 * Whether a placed object of this kind always runs its animation.
	 */
	boolean alwaysAnimate;

	/**
	 * Whether a placed object of this kind blocks walking.
	 */
	boolean blocksWalking;

	/**
	 * The five menu options; the loc ops 3, 4, 5, 6 and 1001 run them (StatKind.sendAction).
	 */
	final OptionsHolder options = new OptionsHolder();

	AmbientSoundDef(int id) {
		this.id = id * 1425431963;
	}

	void decode(Buffer2 buffer) {
		// A definition that holds only 0 keeps every field default.
		for (int opcode = buffer.readUnsignedByte(1458974663); opcode != 0; opcode = buffer.readUnsignedByte(1458974663)) {
			this.decodeField(buffer, opcode);
		}
	}

	void decodeField(Buffer2 buffer, int opcode) {
		if (opcode == 1) {
			int count = buffer.readUnsignedByte(1458974663);
			// models and overrides are parallel arrays of the same length, read in pairs.
			this.models = new int[count];
			this.overrides = new int[count];
			for (int i = 0; i < count; i++) {
				this.models[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
				this.overrides[i] = buffer.readUnsignedByte(1458974663);
			}
		} else if (opcode == 2) {
			this.models = new int[buffer.readUnsignedByte(1458974663)];
			// Clearing overrides makes loadGeometry treat every model as type 10.
			this.overrides = null;
			for (int i = 0; i < this.models.length; i++) {
				this.models[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
			}
		} else if (opcode == 3) {
			this.name = buffer.readCString3(0);
		} else if (opcode == 4) {
			this.sizeX = buffer.readUnsignedByte(1458974663) * 1546111625;
		} else if (opcode == 5) {
			this.sizeY = buffer.readUnsignedByte(1458974663) * 1586768979;
		} else if (opcode == 6) {
			this.flagged = 1173404655;
		} else if (opcode == 7) {
			this.ambient = Buffer2.readByteStatic(buffer, 0) * -1567170187;
		} else if (opcode == 8) {
			this.contrast = Buffer2.readByteStatic(buffer, 0) * -705069569;
		} else if (opcode == 9) {
			int count = buffer.readUnsignedByte(1458974663);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];
			for (int i = 0; i < count; i++) {
				// The cast keeps the 16 bits as they are, so values above 32767 turn negative
				// while recolor still gets the same bit pattern.
				this.recolorFrom[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
				this.recolorTo[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
			}
		} else if (opcode == 10) {
			this.mapId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1467529881;
		} else if (opcode == 11) {
			this.spriteId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1839363043;
		} else if (opcode == 12) {
			this.contourType = buffer.readUnsignedByte(1458974663) * -619521795;
		} else if (opcode == 13) {
			// The unsigned-short value 65535 becomes -1, the same none value that transform tests.
			this.varbitId = noneOf(Buffer2.readUnsignedShortStatic(buffer, 431102802));
			this.varpId = noneOf(Buffer2.readUnsignedShortStatic(buffer, 431102802));
			// The list holds one more entry than the count; the last entry is the fallback for any
			// value beyond the others.
			this.variants = new int[buffer.readUnsignedByte(1458974663) + 1];
			for (int i = 0; i < this.variants.length; i++) {
				this.variants[i] = noneOf(Buffer2.readUnsignedShortStatic(buffer, 431102802));
			}
		} else if (opcode == 14) {
			this.soundId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -470811329;
			this.soundRange = buffer.readUnsignedByte(1458974663) * -1011127209;
			this.minRange = buffer.readUnsignedByte(1458974663) * -733564673;
		} else if (opcode == 15) {
			this.minDelay = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1388129955;
			this.maxDelay = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1750658259;
		} else if (opcode == 16) {
			this.soundEffectIds = new int[buffer.readUnsignedByte(1458974663)];
			for (int i = 0; i < this.soundEffectIds.length; i++) {
				this.soundEffectIds[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
			}
		} else if (opcode == 17) {
			// Each byte indexes CurveType.values() directly, so a byte beyond the last constant
			// throws ArrayIndexOutOfBoundsException.
			this.curve = CurveType.values()[buffer.readUnsignedByte(1458974663)];
			this.fadeInCurve = CurveType.values()[buffer.readUnsignedByte(1458974663)];
			this.fadeInDuration = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1753761071;
			this.fadeOutCurve = CurveType.values()[buffer.readUnsignedByte(1458974663)];
			this.fadeOutDuration = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1817121067;
		} else if (opcode == 18) {
			this.mode = (Vertex) DefinitionRegistry.lookup(Vertex.values(), buffer.readUnsignedByte(1458974663), 0);
		} else if (opcode == 19) {
			this.params = ParamReader.readParams(buffer, this.params, 0);
		} else if (opcode == 20) {
			this.alwaysAnimate = true;
		} else if (opcode == 21) {
			this.blocksWalking = true;
		} else if (opcode >= 30 && opcode <= 34 || opcode >= 251 && opcode <= 253) {
			// The option range bounds are passed along so OptionsHolder can place each opcode.
			this.options.decode(buffer, opcode, 30, 34, 251, 252, 253, (byte) 0);
		}
	}

	static int noneOf(int value) {
		return value == 65535 ? -1 : value;
	}

	/**
	 * The variant that stands now, chosen by the varbit or varp value; null when that variant is
	 * none. An object without variants is its own variant.
	 */
	AmbientSoundDef transform(byte guard) {
		if (this.variants == null) {
			return this;
		}

		// With neither a varbit nor a varp, the value stays -1 and the last variant is chosen.
		int value = -1;
		if (this.varbitId != -1) {
			value = StringUtils.getVarbitValue(this.varbitId, 0);
		} else if (this.varpId != -1) {
			value = ArrayUtils.varps[this.varpId];
		}

		// Example: variants [10, 11, 12] from a count of 2. Value 0 gives 10 and 1 gives 11;
		// values 2, 7 or -1 all give 12.
		int variant = value >= 0 && value < this.variants.length - 1 ? this.variants[value] : this.variants[this.variants.length - 1];
		// A -1 variant gives null, meaning no object stands for the current value.
		return variant == -1 ? null : ObjectDefinitionCache.get(variant, (byte) 0);
	}

	/**
	 * The unlit model of the object for one model type, turned by rotation quarter turns and
	 * recoloured; null while a model file is not at hand or the object has no model of that
	 * type. Without model types every model belongs to type 10.
	 */
	static ModelGeometry loadGeometry(AmbientSoundDef definition, int rotation, int modelType, int guard) {
		int[] ids;
		// With no type list, models are returned only for type 10.
		if (definition.overrides == null) {
			if (modelType != 10 || definition.models == null) {
				return null;
			}

			ids = definition.models;
		} else {
			// Two passes over overrides, the first counting and the second filling, so ids has the
			// exact size. Example: overrides [10, 22, 10] with models [a, b, c] and modelType 10
			// give ids [a, c].
			int count = 0;
			for (int i = 0; i < definition.overrides.length; i++) {
				if (definition.overrides[i] == modelType) {
					count++;
				}
			}

			if (count == 0) {
				return null;
			}

			ids = new int[count];
			count = 0;
			for (int i = 0; i < definition.overrides.length; i++) {
				if (definition.overrides[i] == modelType) {
					ids[count++] = definition.models[i];
				}
			}
		}

		ModelGeometry[] parts = new ModelGeometry[ids.length];
		for (int i = 0; i < ids.length; i++) {
			parts[i] = ModelGeometry.load(ScriptState.archive, ids[i], 0);
			// One missing part makes the whole result null, so a caller gets no model until every
			// file is at hand.
			if (parts[i] == null) {
				return null;
			}
		}

		ModelGeometry geometry = parts.length == 1 ? new ModelGeometry(parts[0], true, true, true, true) : new ModelGeometry(parts, parts.length);
		// Only the low two bits count, so rotation 5 gives one quarter turn, the same as 1.
		for (int turn = 0; turn < (rotation & 3); turn++) {
			geometry.rotateY90Ccw();
		}

		if (definition.recolorFrom != null) {
			for (int i = 0; i < definition.recolorFrom.length; i++) {
				// Recolours run after the turns, in list order. If a later pair's from colour
				// equals an earlier pair's to colour, the two changes chain.
				geometry.recolor(definition.recolorFrom[i], definition.recolorTo[i]);
			}
		}

		return geometry;
	}
}
