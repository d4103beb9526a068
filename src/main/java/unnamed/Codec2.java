/*
 * Wraps a fixed media-type string, and offers a CRC-32 helper over a byte range that hands the
 * work to Buffer2.crc32.
 */
package unnamed;

/**
 * A media type as sent in HTTP Accept and Content-Type headers. Also holds the buffer checksum
 * (CRC-32 over a byte range) that Buffer2 appends and checks.
 */
public class Codec2 {

	final String value;

	Codec2(String value) {
		this.value = value;
	}

	/**
	 * The header form, for example "application/json".
	 */
	public String toHeaderValue(int unused) {
		return this.value;
	}

	/**
	 * CRC-32 of data[start, end).
	 */
	public static int checksum(byte[] data, int start, int end, byte unused) {
		// The range is half-open: the byte at end is not included.
		return Buffer2.crc32(data, start, end);
	}
}
