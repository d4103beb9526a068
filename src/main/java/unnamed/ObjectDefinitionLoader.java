/*
 * Loads graphic definitions through a shared cache, unlinks expired projectiles and adds live ones
 * to the scene, and pairs an archive id with a definition loader. Only the constructor sets the
 * instance fields.
 */
package unnamed;

public class ObjectDefinitionLoader {
	static final int CACHE_SLOTS = 4;
	int archiveId;
	public static final int ARCHIVE_SIZE = 39;
	DefinitionLoader loader;

	public static GraphicDefinition loadCachedDefinition(int id, byte mode) {
		try {
			// On a cache miss, the file with this id is read from group 13 of the config archive.
			// A missing file still yields a blank definition with only its id set, and that
			// definition is cached too, so later calls return it without reading again. Data is
			// decoded only when mode is 2; any other mode throws.
			GraphicDefinition cached = (GraphicDefinition) GraphicDefinition.cache.get(id);

			if (cached != null) {
				return cached;
			}

			byte[] raw = CacheStore.configArchive.getFile(13, id, 409847397);

			GraphicDefinition def = new GraphicDefinition();
			def.id = -1972768605 * id;
			if (raw != null) {
				if (mode != 2) {
					throw new IllegalStateException();
				}

				GraphicDefinition.decode(def, new Buffer2(raw), (byte) 17);
			}

			GraphicDefinition.cache.put(def, id);

			return def;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "lr.ah(" + ')');
		}
	}

	ObjectDefinitionLoader(int id, DefinitionLoader instance) {
		archiveId = 702039115 * id;
		loader = instance;
	}

	public static void resetPcState(Counter enable) {
		if (enable == null) {
			enable.stop();
			return;
		}

		enable.setSequence(-1, -352683962);
	}

	static final void processPlayerTargets(int mark) {
		try {
			// Walks the projectile list once. A projectile whose end cycle has passed is unlinked.
			// One whose start cycle has arrived is updated for the current cycle and added to the
			// scene at its coordinates, truncated to int. Projectiles that have not yet started
			// are left alone.
			Projectile next = (Projectile) client.projectiles.beginCursor();

			while (next != null) {
				if (mark == 266606895) {
					throw new IllegalStateException();
				}

				if (-41736171 * client.cycle > next.endCycle * 1103089885) {
					if (mark == 266606895) {
						throw new IllegalStateException();
					}

					next.unlink();
				} else if (-41736171 * client.cycle >= -1888327417 * next.startCycle) {
					if (mark == 266606895) {
						throw new IllegalStateException();
					}

					Projectile.update(next, client.plane, client.cycle * -41736171, 677365881 * client.cycleDelta, -1893196025);
					GameContext.worldView.scene.addEntity(1237938909 * next.id, (int) next.x, (int) next.y, (int) next.z, 60, next, -890923147 * next.orientation, -1L, false);
				}

				next = (Projectile) client.projectiles.nextCursor();
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "lr.cz(" + ')');
		}
	}
}
