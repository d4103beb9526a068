package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * The byte codec (Buffer2): numbers, smarts, strings, XTEA, RSA and CRC. Expected bytes are worked
 * out from each layout by hand; the XTEA vector is the published one for its key and plaintext.
 */
class CodecTest {

	static byte[] bytes(int... values) {
		byte[] out = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			out[i] = (byte) values[i];
		}
		return out;
	}

	static byte[] written(Buffer2 buffer) {
		return Arrays.copyOf(buffer.data, buffer.getPosition());
	}

	/**
	 * A record as outgoing packets write it and as the definition decoders read it back, with the
	 * dummy values that those callers pass.
	 */
	@Test
	void writesAndReadsARecordTheWayTheProgramDoes() {
		Buffer2 out = new Buffer2(new byte[16]);
		out.writeByte(200, -755657312);
		out.writeShortBE(0x1234, (byte) -45);
		out.writeInt(0x01020304, 369176363);
		Buffer2.writeCStringStatic(out, "Hi", 1940559569);
		assertArrayEquals(bytes(200, 0x12, 0x34, 1, 2, 3, 4, 'H', 'i', 0), written(out));

		Buffer2 in = new Buffer2(out.data);
		assertEquals(200, in.readUnsignedByte(1458974663));
		assertEquals(0x1234, Buffer2.readUnsignedShortStatic(in, 431102802));
		assertEquals(0x01020304, Buffer2.readIntStatic(in, -1346653841));
		assertEquals("Hi", in.readCString3(358067330));
		assertEquals(10, in.getPosition());
	}

	@Nested
	class Numbers {

		/** The three one-byte transforms: b + 128, 0 - b and 128 - b, each undone by its readers. */
		@Test
		void byteTransformsAreUndoneByTheirReaders() {
			Buffer2 out = new Buffer2(new byte[8]);
			out.writeByteAdd(5, (byte) 0);
			out.writeByteNegated(5, 0);
			out.writeByteSubtracted(5, 0);
			out.writeByteAdd(-3, (byte) 0);
			out.writeByteNeg(-3, 0);
			out.writeByteSubtracted(-3, 0);
			assertArrayEquals(bytes(133, 0xfb, 123, 125, 3, 131), written(out));

			Buffer2 in = new Buffer2(out.data);
			assertEquals(5, Buffer2.readUnsignedByteAdd(in, 0));
			assertEquals(5, Buffer2.readUnsignedByteNeg(in, 0));
			assertEquals(5, Buffer2.readUnsignedByteSub(in, 0));
			assertEquals(-3, in.readByteOffset(0));
			assertEquals(-3, Buffer2.readByteNeg(in, 0));
			assertEquals(-3, in.readByteNegated2(0));

			// The other spellings of the same transforms.
			in.seek(0);
			assertEquals(5, Buffer2.readByteComplementStatic(in, 0));
			assertEquals(5, in.readUnsignedByteNegArg(0));
			assertEquals(5, Buffer2.readUnsignedByteComplement(in, 0));
			in.seek(4);
			assertEquals(-3, in.readByteNegatedArg(0));
		}

		/** Shorts and ints in the byte orders that the packet code writes and reads. */
		@Test
		void byteOrdersOfShortsAndIntsMatchTheirReaders() {
			Buffer2 out = new Buffer2(new byte[32]);
			out.writeShortLE(0x1234, 0);
			out.writeShortAdd(0x1234, (byte) 0);
			out.writeByteOffset(0x1234, 0);
			out.writeIntLE(0x01020304, 0);
			out.writeIntMixed(0x01020304, 0);
			Buffer2.writeIntMixedStatic(out, 0x01020304);
			out.write24(0x123456, (byte) 0);
			out.writeLong(0x0102030405060708L);
			assertArrayEquals(bytes(0x34, 0x12, 0x12, 0xb4, 0xb4, 0x12, 4, 3, 2, 1, 2, 1, 4, 3, 3, 4, 1, 2,
					0x12, 0x34, 0x56, 1, 2, 3, 4, 5, 6, 7, 8), written(out));

			Buffer2 in = new Buffer2(out.data);
			assertEquals(0x1234, Buffer2.readUnsignedShortLE(in, (byte) 0));
			assertEquals(0x1234, in.readUnsignedShortAdd());
			assertEquals(0x1234, Buffer2.readUnsignedShortAddLE(in, 0));
			assertEquals(0x01020304, in.readIntLE());
			assertEquals(0x01020304, in.readIntReverseD(0));
			assertEquals(0x01020304, Buffer2.readIntME(in, 0));
			assertEquals(0x123456, in.read24Signed8(0));
			assertEquals(0x0102030405060708L, in.readLong(0));
		}

		/** Signed readers extend the sign; unsigned ones of the same width do not. */
		@Test
		void signedReadersExtendTheSign() {
			Buffer2 in = new Buffer2(bytes(0xfe, 0xff, 0xfe, 0xfe, 0xff, 0xfe, 0xff, 0xff, 0xff, 0xfe, 0xff, 0xff,
					0xfe, 0xff, 0xfe));
			assertEquals(-2, Buffer2.readByteStatic(in, 0));
			assertEquals(-2, in.readShortSigned(-1617818291));
			assertEquals(-2, Buffer2.readShortLE(in, (byte) 0));
			assertEquals(-2, Buffer2.readShortAdd(in, 0));
			assertEquals(-2, in.readSigned24Alt2(834006064));
			assertEquals(0xfffffe, in.read24Signed8(0));
			// The model reads that go through the field-type switch take the unsigned short.
			assertEquals(0xfffe, in.readByTypeTag(DataTypes.SHORT.encoding, (byte) 71));
			assertEquals(15, in.getPosition());
		}
	}

	@Nested
	class Smarts {

		/** One byte below 0x80 less 64, else two bytes less 49152. */
		@Test
		void signedSmartTakesOneOrTwoBytes() {
			Buffer2 in = new Buffer2(bytes(0x3f, 0x7f, 0x80, 0x00, 0xff, 0xff));
			assertEquals(-1, Buffer2.readSmartSignedStatic(in, 0));
			assertEquals(63, Buffer2.readSmartSignedStatic(in, 0));
			assertEquals(-16384, Buffer2.readSmartSignedStatic(in, 0));
			assertEquals(16383, Buffer2.readSmartSignedStatic(in, 0));
			assertEquals(6, in.getPosition());
		}

		/** Short form with 32767 standing for -1, or a four-byte form with the top bit cleared. */
		@Test
		void unsignedSmartTakesTwoOrFourBytes() {
			Buffer2 in = new Buffer2(bytes(0x12, 0x34, 0x7f, 0xff, 0x80, 0x00, 0x01, 0x00, 0xff, 0xff, 0xff, 0xff));
			assertEquals(0x1234, Buffer2.readUnsignedSmart(in, 1294429753));
			assertEquals(-1, Buffer2.readUnsignedSmart(in, 1294429753));
			assertEquals(256, Buffer2.readUnsignedSmart(in, 1294429753));
			assertEquals(0x7fffffff, Buffer2.readUnsignedSmart(in, 1294429753));
		}

		/** writeSmart: 0..127 in one byte, 128..32767 in two with the high bit set; else rejected. */
		@Test
		void smartWriterAndReaderAgreeAndRejectOutOfRange() {
			Buffer2 out = new Buffer2(new byte[8]);
			out.writeSmart(127, 215935915);
			out.writeSmart(128, 215935915);
			out.writeSmart(32767, 215935915);
			assertArrayEquals(bytes(0x7f, 0x80, 0x80, 0xff, 0xff), written(out));

			Buffer2 in = new Buffer2(out.data);
			assertEquals(127, in.readUnsignedSmartSub(0));
			assertEquals(128, in.readUnsignedSmartSub(0));
			assertEquals(32767, in.readUnsignedSmartSub(0));

			for (int bad : new int[] {32768, -1}) {
				ExceptionWrapper e = assertThrows(ExceptionWrapper.class, () -> out.writeSmart(bad, 215935915));
				assertInstanceOf(IllegalArgumentException.class, e.getCause());
			}
			assertEquals(5, out.getPosition());
		}

		/** The smart less one: 0 reads -1 in either form. */
		@Test
		void smartMinusOneStartsAtMinusOne() {
			Buffer2 in = new Buffer2(bytes(0x00, 0x05, 0x80, 0x00, 0x80, 0xc8));
			assertEquals(-1, Buffer2.readSmartMinusOneStatic(in, -737392863));
			assertEquals(4, Buffer2.readSmartMinusOneStatic(in, -737392863));
			assertEquals(-1, Buffer2.readSmartMinusOneStatic(in, -737392863));
			assertEquals(199, Buffer2.readSmartMinusOneStatic(in, -737392863));
		}

		/** Seven-bit groups, low group first (the DB row reader's table id). */
		@Test
		void lowGroupFirstVarIntRoundTrips() {
			Buffer2 out = new Buffer2(new byte[8]);
			out.writeSmallVarInt(300, (byte) 37);
			out.writeSmallVarInt(-1, (byte) 37);
			assertArrayEquals(bytes(0xac, 0x02, 0xff, 0xff, 0xff, 0xff, 0x0f), written(out));

			Buffer2 in = new Buffer2(out.data);
			assertEquals(300, Buffer2.readVarIntStatic(in, (byte) 95));
			assertEquals(-1, Buffer2.readVarIntStatic(in, (byte) 95));
		}
	}

	@Nested
	class Strings {

		/** Windows-1252 text ended by 0; text holding a 0 cannot be written. */
		@Test
		void cp1252CStringRoundTripsAndRejectsNul() {
			Buffer2 out = new Buffer2(new byte[8]);
			Buffer2.writeCStringStatic(out, "\u20ac\u00e9", 1940559569);
			Buffer2.writeCStringStatic(out, "", 1940559569);
			assertArrayEquals(bytes(0x80, 0xe9, 0, 0), written(out));

			Buffer2 in = new Buffer2(out.data);
			assertEquals("\u20ac\u00e9", in.readCString3(358067330));
			assertEquals("", in.readCString3(358067330));

			ExceptionWrapper e = assertThrows(ExceptionWrapper.class,
					() -> Buffer2.writeCStringStatic(out, "a\0b", 1940559569));
			assertInstanceOf(IllegalArgumentException.class, e.getCause());
			assertEquals(4, out.getPosition());
		}

		/**
		 * 0, the UTF-8 byte count high group first, then the bytes: 100 × é is 200 bytes, a count
		 * of 0x81 0x48. A count past the end of the data is refused.
		 */
		@Test
		void utf8StringCarriesItsByteCount() {
			Buffer2 out = new Buffer2(new byte[16]);
			out.writeUtf8("h\u00e9\u20ac");
			assertArrayEquals(bytes(0, 6, 'h', 0xc3, 0xa9, 0xe2, 0x82, 0xac), written(out));
			assertEquals("h\u00e9\u20ac", new Buffer2(out.data).readStringLength3((byte) 0));

			String text = "\u00e9".repeat(100);
			Buffer2 longOut = new Buffer2(new byte[210]);
			longOut.writeUtf8(text);
			assertArrayEquals(bytes(0, 0x81, 0x48, 0xc3, 0xa9), Arrays.copyOf(longOut.data, 5));
			assertEquals(203, longOut.getPosition());
			Buffer2 longIn = new Buffer2(longOut.data);
			assertEquals(text, longIn.readStringLength3((byte) 0));
			assertEquals(203, longIn.getPosition());

			ExceptionWrapper e = assertThrows(ExceptionWrapper.class,
					() -> new Buffer2(bytes(0, 5, 'a', 'b')).readStringLength3((byte) 0));
			assertInstanceOf(IllegalStateException.class, e.getCause());
		}
	}

	@Nested
	class Crypto {

		static final int[] KEY = {0x00010203, 0x04050607, 0x08090a0b, 0x0c0d0e0f};

		/**
		 * Published XTEA vector: key 00..0f, "ABCDEFGH" → 49 7d f3 d0 72 61 2c b5. Only whole
		 * blocks of the range change, and the offset is kept.
		 */
		@Test
		void xteaEncryptsWholeBlocksOfTheRangeAndDecryptsThemBack() {
			byte[] plain = bytes('-', '-', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', '!', '!');
			Buffer2 buffer = new Buffer2(plain.clone());
			buffer.seek(1);
			buffer.decryptXteaRange(KEY, 2, 12);
			assertArrayEquals(bytes('-', '-', 0x49, 0x7d, 0xf3, 0xd0, 0x72, 0x61, 0x2c, 0xb5, '!', '!'), buffer.data);
			assertEquals(1, buffer.getPosition());

			buffer.decryptXtea(KEY, 2, 12, (byte) 1);
			assertArrayEquals(plain, buffer.data);
			assertEquals(1, buffer.getPosition());
		}

		/** Textbook RSA, n = 61 × 53 = 3233, e = 17, d = 2753: 65 ↔ 2790 (0x0ae6). */
		@Test
		void rsaReplacesTheBytesWithTheirLengthAndPower() {
			BigInteger n = BigInteger.valueOf(3233);
			Buffer2 buffer = new Buffer2(new byte[8]);
			buffer.writeByte(65, 0);
			buffer.encryptRsaInstance(BigInteger.valueOf(17), n, 0);
			assertArrayEquals(bytes(0, 2, 0x0a, 0xe6), written(buffer));

			Buffer2 cipher = new Buffer2(new byte[8]);
			cipher.writeShortBE(0x0ae6, (byte) 0);
			cipher.encryptRsaInstance(BigInteger.valueOf(2753), n, 0);
			assertArrayEquals(bytes(0, 1, 65), written(cipher));
		}

		/** CRC-32 check value of "123456789" is 0xcbf43926; the trailer is checked against it. */
		@Test
		void crcTrailerIsAppendedAndChecked() {
			byte[] text = "123456789".getBytes(StandardCharsets.US_ASCII);
			assertEquals(0xcbf43926, Buffer2.crc32(text, 0, 9));

			Buffer2 buffer = new Buffer2(new byte[16]);
			Buffer2.writeBytesStatic(buffer, text, 0, 9, -560315007);
			assertEquals(0xcbf43926, Buffer2.checksumRange(buffer, 0, 0));
			assertArrayEquals(bytes(0xcb, 0xf4, 0x39, 0x26), Arrays.copyOfRange(buffer.data, 9, 13));
			assertTrue(Buffer2.checksumMatches(buffer));

			buffer.data[4] ^= 1;
			buffer.seek(13);
			assertFalse(Buffer2.checksumMatches(buffer));
		}
	}
}
