/*
 * Per-channel holder of three CacheTable instances plus changed and enabled flags; both flags stay
 * false until AudioPatch.setBuffer copies data into buffer and sets them.
 */
package unnamed;

class VoiceSlot {

	public boolean changed;
	public CacheTable primary;
	public CacheTable secondary;
	public boolean enabled;
	public CacheTable buffer;

	public static NodeLink2 getCache(Clock clock) {
		return clock.cache;
	}

	public VoiceSlot() {
		this.primary = new CacheTable();
		this.secondary = new CacheTable();
		this.changed = false;
		this.enabled = false;
		this.buffer = new CacheTable();
	}
}
