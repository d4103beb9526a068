/*
 * Loads a definition record by id from group 5 of the shared archive; a record holds a model id
 * and an optional parameter table. Each static lookup first checks the shared LRU cache. On a miss
 * it fetches the file bytes, decodes them through an opcode loop into a new instance, and caches
 * the result. An instance is cached even when the file is missing, so repeated lookups of an
 * unknown id return the same empty definition. Parameter getters read the int or string table with
 * a caller-supplied default, and the clear methods empty the cache so later lookups read the
 * archive again.
 */
package unnamed;

public class ConfigDefinition extends NodeLink2
{
    static final int OPCODE_MODEL = 2;
    static final int OPCODE_PARAMS = 249;
    /**
     * Must be assigned before any lookup runs, because each lookup calls getFile on it with no
     * null check.
     */
    public static Archive archive;
    /**
     * One cache, built with 64, is shared by all four lookup methods and keyed by definition id.
     */
    static LruCache cache = new LruCache(64);
    public int modelId = 0;
    /**
     * Stays null until an opcode 249 block is decoded, so a definition decoded from a missing file
     * has no table.
     */
    HashTable3 params;
    public static final int DEFAULT_MODE = 1;

    public String getStringParam(int i, String string) {
	return StringUtils.getStringParam(params, i, string, 225961988);
    }

    /**
     * Reads a one-byte opcode, hands it to decodeOpcode to consume that opcode's payload, and
     * repeats until a zero opcode. For example, the bytes 2, 0x01, 0x10, 0 set modelId from the
     * short 0x0110 and then stop. The int argument is never read.
     */
    void decodeAll(Buffer2 buffer, int i) {
	try {
	    for (;;) {
		int opcode = buffer.readUnsignedByte(1458974663);
		if (0 == opcode)
		    break;
		decodeOpcode(buffer, opcode,
			   1509694770);
	    }
	} catch (RuntimeException runtimeexception) {
	    // Rethrows any decoding failure wrapped with a short tag naming this method.
	    throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
		.append("mc.ae(").append(')').toString());
	}
    }

    /**
     * Opcode 2 reads an unsigned short and stores it in modelId after multiplying it by a fixed
     * constant. Opcode 249 passes the current table to ParamReader and keeps the table it returns.
     * Any other opcode reads nothing, so the byte after it is taken as the next opcode.
     */
    void decodeOpcode(Buffer2 buffer, int i, int guard) {
	try {
	    switch (i) {
	    case 2:
		modelId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -49224243;
		break;
	    case 249:
		params
		    = ParamReader.readParams(buffer, params,
				       1258321948);
		break;
	    default:
		break;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
		.append("mc.az(").append(')').toString());
	}
    }

    /**
     * The int getters on this class all call the same helper with the same table, default and key;
     * they differ only in the final constant argument.
     */
    public int getIntParam(int i, int defaultValue) {
	return HashedEntry.getValueOr(params, i, defaultValue, 2133379704);
    }

    /**
     * Uses the same switch as decodeOpcode but has no exception wrapping; decodeParams and
     * decodeExtras repeat it again.
     */
    void decodeField(Buffer2 buffer, int i) {
	switch (i) {
	case 2:
	    modelId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -49224243;
	    break;
	case 249:
	    params = ParamReader.readParams(buffer, params, -818248818);
	    break;
	default:
	    break;
	}
    }

    /**
     * A cache hit returns the shared instance, so callers must not change it. On a miss the bytes
     * come from group 5, file i.
     */
    public static ConfigDefinition lookupConfig(int i) {
	ConfigDefinition configDefinition = (ConfigDefinition) cache.get(i);
	if (configDefinition != null)
	    return configDefinition;
	byte[] data = archive.getFile(5, i, 409847397);
	configDefinition = new ConfigDefinition();
	// When the file is absent, decoding is skipped and the definition keeps modelId 0 and a null
	// table.
	if (null != data)
	    configDefinition.decodeAll(new Buffer2(data), -1655121128);
	// Stored whether or not data was found, so a missing id is not looked up in the archive again
	// until the cache is cleared.
	cache.put(configDefinition, i);
	return configDefinition;
    }

    public static int compareWith(ScoreComparator comparator, Object a, Object b) {
	if (comparator == null)
	    return comparator.compare(a, a);
	return comparator.compareWithFlag((Region) a, (Region) b, (byte) 1);
    }

    public int getIntParamChecked(int i, int defaultValue, int guard) {
	try {
	    return HashedEntry.getValueOr(params, i, defaultValue, 830137003);
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
		.append("mc.aj(").append(')').toString());
	}
    }

    /**
     * Same steps as lookupConfig using the same cache, so an entry loaded through either method is
     * returned by the other.
     */
    public static ConfigDefinition lookupSpec(int i) {
	ConfigDefinition configDefinition = (ConfigDefinition) cache.get(i);
	if (configDefinition != null)
	    return configDefinition;
	byte[] data = archive.getFile(5, i, 409847397);
	configDefinition = new ConfigDefinition();
	if (null != data)
	    configDefinition.decodeAll(new Buffer2(data), -1467683169);
	cache.put(configDefinition, i);
	return configDefinition;
    }

    /**
     * Empties the shared cache; every later lookup reads and decodes its record again.
     */
    public static void clearCache() {
	cache.clear();
    }

    public static void clearAllCaches() {
	cache.clear();
    }

    public static String getStringParamStatic(ConfigDefinition configDefinition, int i, String string, byte guard) {
        if (configDefinition == null)
            configDefinition.getStringParamRaw(i, string, guard);
        try {
            // Reads the table through the same helper that getStringParamRaw uses, returning the
            // given default string when the helper finds no entry.
            return StringUtils.getStringParam(configDefinition.params, i,
                                      string, -730691704);
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
                .append("mc.ap(").append(')').toString());
        }
    }

    public static ConfigDefinition lookupDefinition(int i) {
	ConfigDefinition configDefinition = (ConfigDefinition) cache.get(i);
	if (configDefinition != null)
	    return configDefinition;
	byte[] data = archive.getFile(5, i, 409847397);
	configDefinition = new ConfigDefinition();
	if (null != data)
	    configDefinition.decodeAll(new Buffer2(data), -1633626208);
	cache.put(configDefinition, i);
	return configDefinition;
    }

    /**
     * Same loop as decodeAll, without the exception wrapping.
     */
    void decodeLoop(Buffer2 buffer) {
	for (;;) {
	    int i = buffer.readUnsignedByte(1458974663);
	    if (0 == i)
		break;
	    decodeOpcode(buffer, i, 1509694770);
	}
    }

    public static void resetCache() {
	cache.clear();
    }

    /**
     * Passes the grid's own flags array back into its collision check, together with the
     * coordinates, flag and strict option.
     */
    public static boolean checkFlag(Grid3D grid3d, int x, int y, int z, int flag, boolean strict) {
	return grid3d.checkCollision(grid3d.flags, x, y, z, flag, strict);
    }

    void decodeParams(Buffer2 buffer, int i) {
	switch (i) {
	case 2:
	    modelId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -49224243;
	    break;
	case 249:
	    params = ParamReader.readParams(buffer, params, -2145377089);
	    break;
	default:
	    break;
	}
    }

    void decodeExtras(Buffer2 buffer, int i) {
	switch (i) {
	case 2:
	    modelId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -49224243;
	    break;
	case 249:
	    params = ParamReader.readParams(buffer, params, 399304167);
	    break;
	default:
	    break;
	}
    }

    public static ConfigDefinition lookupModel(int i) {
	ConfigDefinition configDefinition = (ConfigDefinition) cache.get(i);
	if (configDefinition != null)
	    return configDefinition;
	byte[] data = archive.getFile(5, i, 409847397);
	configDefinition = new ConfigDefinition();
	if (null != data)
	    configDefinition.decodeAll(new Buffer2(data), -1260697541);
	cache.put(configDefinition, i);
	return configDefinition;
    }

    public int getIntParamAt(int i, int defaultValue) {
	return HashedEntry.getValueOr(params, i, defaultValue, 820779172);
    }

    public int getIntParamAlt(int i, int defaultValue) {
	return HashedEntry.getValueOr(params, i, defaultValue, 297789833);
    }

    ConfigDefinition() {
    }

    public int getIntParamRaw(int i, int defaultValue) {
	return HashedEntry.getValueOr(params, i, defaultValue, -2038092395);
    }

    public String getStringParamRaw(int i, String string, byte guard) {
	try {
	    return StringUtils.getStringParam(params, i, string, -730691704);
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder()
		.append("mc.ap(").append(')').toString());
	}
    }
}
