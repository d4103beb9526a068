/*
 * Reads the container header through Buffer2. It then either copies the stored bytes or inflates
 * the packed bytes with a bzip2 or gzip stream into an array of the declared unpacked size.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Unwraps a cache container: [u8 compression][i32 length], then for compression 0 the stored
 * bytes, else [i32 unpacked length] and the packed bytes (1 = bzip2, 2 = gzip). Trailing bytes
 * (the version) are not part of the container.
 */
public class Compression {

	public static byte[] decompress(byte[] container, int unused) {
		Buffer2 buffer = new Buffer2(container);
		int type = buffer.readUnsignedByte(1458974663);
		int length = Buffer2.readIntStatic(buffer, -629478262);
		// A negative length is rejected before any array is made.
		if (length < 0) {
			throw new RuntimeException();
		}

		// Example: type 0, length 3, then bytes a b c gives a b c; anything after those three
		// bytes is ignored.
		if (type == 0) {
			byte[] out = new byte[length];
			buffer.readBytes(out, 0, length, 672150155);
			return out;
		}

		int unpackedLength = Buffer2.readIntStatic(buffer, -629478262);
		if (unpackedLength < 0) {
			throw new RuntimeException();
		}

		byte[] out = new byte[unpackedLength];
		// position is in stored form. The product is the offset just past the unpacked length,
		// where the packed bytes begin.
		int start = buffer.position * -288102741;
		// Any type other than 1 is read as gzip.
		try (InputStream in = type == 1
				? new BZip2CompressorInputStream(new ByteArrayInputStream(container, start, length))
				: new GZIPInputStream(new ByteArrayInputStream(container, start, length))) {
			int done = 0;
			// A read may return fewer bytes than asked, so the loop keeps reading until the output
			// is full; a stream that ends early throws.
			while (done < unpackedLength) {
				int count = in.read(out, done, unpackedLength - done);
				if (count < 0) {
					throw new RuntimeException();
				}

				done += count;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return out;
	}
}
