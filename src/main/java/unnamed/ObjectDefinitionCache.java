/*
 * Looks a definition up by id in a 64-entry ObjectCache. On a miss it builds, decodes and stores
 * one, so an id is decoded again only after it has left the cache.
 */
package unnamed;

/**
 * Loads map object definitions (group 6 of the config archive, CacheStore.configArchive) and keeps
 * the last ones used.
 */
public class ObjectDefinitionCache {

	static final int GROUP = 6;

	/**
	 * What stands between two numbers in a message.
	 */
	static final String separator = " ";

	static final ObjectCache definitions = new ObjectCache(64);

	/**
	 * The definition of the object, decoded on first use. A missing file gives a definition with
	 * the defaults, which is kept too.
	 */
	static AmbientSoundDef get(int id, byte guard) {
		AmbientSoundDef definition = (AmbientSoundDef) definitions.get((long) id);
		if (definition != null) {
			return definition;
		}

		definition = new AmbientSoundDef(id);
		// With no config archive loaded, the definition keeps its defaults and is still cached, so
		// later calls get those defaults while it stays cached.
		byte[] data = CacheStore.configArchive == null ? null : CacheStore.configArchive.getFile(GROUP, id, 409847397);
		if (data != null) {
			definition.decode(new Buffer2(data));
		}

		definitions.putOne(definition, (long) id);
		return definition;
	}
}
