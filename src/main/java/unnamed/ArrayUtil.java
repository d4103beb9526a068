/*
 * A thin wrapper: System.arraycopy throws on a bad range, so a returned l means all l bytes were
 * copied.
 */
package unnamed;

/**
 * Byte array copy for Cache.copyBytes.
 */
public class ArrayUtil {

	/**
	 * Copies l bytes from a[ai..] to b[bi..] and returns the number copied.
	 */
	static int copy(byte[] a, int ai, byte[] b, int bi, int l) {
		System.arraycopy(a, ai, b, bi, l);
		return l;
	}
}
