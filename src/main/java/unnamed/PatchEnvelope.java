/*
 * Every AudioPatch that uses these defaults holds the same instances. A write into DEFAULT_DATA or
 * into one of the tables therefore shows up in all of them.
 */
package unnamed;

/**
 * The envelope of an AudioPatch, and the defaults that AudioPatch.EMPTY shares instead of
 * allocating its own: one envelope, a one-byte data array and three tables.
 */
public class PatchEnvelope {
	public static final PatchEnvelope DEFAULT_ENVELOPE = new PatchEnvelope();
	public static final byte[] DEFAULT_DATA = new byte[1];
	public static final CacheTable DEFAULT_HEAD = new CacheTable();
	public static final CacheTable DEFAULT_BODY = new CacheTable();
	public static final CacheTable DEFAULT_TAIL = new CacheTable();

	public PatchEnvelope() {
	}
}
