/*
 * Tests that sound effects are decoded from archive files and rendered to 16-bit PCM.
 * SoundFixtures builds an archive holding either hand-packed voice records or a compressed file.
 * SoundEffect.decode reads the effect and SoundEffect.toSound mixes it into a Handle, whose rate,
 * samples and loop points are then checked. The crossings and peak helpers reduce the samples to
 * counts that follow from the frequencies and volumes the fixtures set. ToneFilter is also driven
 * directly through readConfig and computeCoefficients, and its results are read from static fields
 * that each call overwrites.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * Synthesizing a sound effect: SoundEffect decoded from its cache file (the voice layout in
 * SoundTrack's javadoc) and rendered to PCM through VolumeEnvelope and ToneFilter.
 */
class SoundSynthesisTest {
	/**
	 * Rate every rendered sound is expected to report; the filter tests also pass it to
	 * computeCoefficients as the sample rate.
	 */
	static final int RATE = 22050;

	/**
	 * Counts sign changes between neighbouring samples, with zero counted as non-negative, so a 0
	 * beside a positive sample is no crossing. A sine of 50-sample period crosses twice a period,
	 * so 2205 samples (44.1 periods) give 88.
	 */
	static int crossings(short[] samples) {
		int count = 0;
		for (int i = 1; i < samples.length; ++i) {
			if (samples[i - 1] < 0 != samples[i] < 0) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Math.abs works on the sample promoted to int, so -32768 counts as 32768 and does not
	 * overflow back to a negative value.
	 */
	static int peak(short[] samples) {
		int peak = 0;
		for (short sample : samples) {
			peak = Math.max(peak, Math.abs(sample));
		}
		return peak;
	}

	@Test
	void synthesizesTheEffectFromItsCacheFile() {
		// Group 12 holds one sine voice, read by the comment below as 441 Hz at volume 10000 for
		// 100 ms.
		Archive archive = SoundFixtures.effects(12, SoundFixtures.sineEffect(441, 10000, 100));

		// The effect is taken as the last file of the group, found through the archive's file
		// count.
		SoundEffect effect = SoundEffect.decode(archive, 12, archive.getFileCount(12, (byte) 0) - 1);
		Handle sound = SoundEffect.toSound(effect);

		// 100 ms at 22050 Hz; 441 Hz repeats every 50 samples and crosses zero twice a period,
		// 44.1 periods in all; the volume stays at 10000 * 65535 / 65536.
		assertEquals(RATE, sound.sampleRate);
		// 100 ms at 22050 Hz is 22050 * 100 / 1000 = 2205 samples.
		assertEquals(2205, sound.data.length);
		assertEquals(88, crossings(sound.data));
		int peak = peak(sound.data);
		// The upper bound is the scaled volume 9999; samples rarely land on the crest (sample 12
		// of a 50-sample period is at sin 0.998, about 9980), hence the margin below it.
		assertTrue(peak > 9950 && peak <= 9999, "peak " + peak);
		// Each sample must match the one a full period (50 samples) later, allowing 1 for
		// rounding.
		for (int i = 0; i + 50 < sound.data.length; ++i) {
			assertTrue(Math.abs(sound.data[i] - sound.data[i + 50]) <= 1, "sample " + i);
		}
	}

	/**
	 * Empty slots take one byte; a voice starts after its delay; loop points go from ms to samples.
	 */
	@Test
	void readsEachSlotAndPlacesTheVoicesInTime() {
		SoundFixtures.Bytes bytes = new SoundFixtures.Bytes();
		// Ten slots follow: slots 0, 2 to 5 and 7 to 9 are empty single bytes, and slots 1 and 6
		// hold voices.
		bytes.u8(0);
		// Square wave (per the comment below) at volume 8000, 50 ms long after a 20 ms delay:
		// samples 441 to 1542.
		bytes.voice(1, 100, 8000, SoundFixtures.FLAT, 50, 20);
		bytes.u8(0).u8(0).u8(0).u8(0);
		bytes.voice(1, 100, 4000, SoundFixtures.FLAT, 10, 0);
		bytes.u8(0).u8(0).u8(0);
		// Loop points in ms: 10 * 22.05 = 220 and 40 * 22.05 = 882 samples once truncated.
		bytes.u16(10).u16(40);

		Handle sound = SoundEffect.toSound(SoundEffect.decode(SoundFixtures.effects(3, bytes.bytes()), 3, 0));

		// The longest voice ends at 20 + 50 ms: 1543 samples. The 10 ms voice fills 0..219 and
		// the delayed one 441..1542 (1102 samples); a square wave starts on its high half.
		assertEquals(1543, sound.data.length);
		// 4000 * 65535 / 65536 truncates to 3999, the height of the flat envelope.
		assertEquals(3999, sound.data[0]);
		// Math.abs is used because the last sample's half of the square period is not fixed here;
		// only its magnitude is checked.
		assertEquals(3999, Math.abs(sound.data[219]));
		// Between the end of the 10 ms voice and the start of the delayed one, nothing sounds.
		for (int i = 220; i < 441; ++i) {
			assertEquals(0, sound.data[i], "sample " + i);
		}
		assertEquals(7999, sound.data[441]);
		assertEquals(7999, Math.abs(sound.data[1542]));
		assertEquals(220, sound.loopStart);
		assertEquals(882, sound.loopEnd);
	}

	@Test
	void overlappingVoicesAddAndSaturateAt16Bits() {
		SoundFixtures.Bytes bytes = new SoundFixtures.Bytes();
		// Two identical 20 ms voices (441 samples) play at once, so their sum overflows 16 bits.
		bytes.voice(1, 100, 30000, SoundFixtures.FLAT, 20, 0);
		bytes.voice(1, 100, 30000, SoundFixtures.FLAT, 20, 0);
		for (int slot = 2; slot < 10; ++slot) {
			bytes.u8(0);
		}
		// Both loop points are zero.
		bytes.u16(0).u16(0);

		short[] data = SoundEffect.toSound(SoundEffect.decode(SoundFixtures.effects(4, bytes.bytes()), 4, 0)).data;

		// Each voice gives +-29999; together +-59998, held at the 16-bit limits.
		assertEquals(441, data.length);
		assertEquals(32767, data[0]);
		// At 100 Hz a square period is 220.5 samples; sample 200 falls in its low half, so the sum
		// clamps at -32768.
		assertEquals(-32768, data[200]);
	}

	/**
	 * The volume envelope steps linearly from point to point: up from 0 to 65535 over the first
	 * half of the voice and back down to 0 over the second.
	 */
	@Test
	void theVolumeEnvelopeShapesTheVoice() {
		SoundFixtures.Bytes bytes = new SoundFixtures.Bytes();
		// The envelope array is read as position/level pairs: level 0 at 0, 65535 at 32768, 0 at
		// 65535.
		bytes.voice(1, 100, 10000, new int[] {0, 0, 32768, 65535, 65535, 0}, 100, 0);
		for (int slot = 1; slot < 10; ++slot) {
			bytes.u8(0);
		}
		bytes.u16(0).u16(0);

		short[] data = SoundEffect.toSound(SoundEffect.decode(SoundFixtures.effects(5, bytes.bytes()), 5, 0)).data;

		// Over 2205 samples the middle point falls at 32768 / 65536 * 2205 = 1102 and the last at
		// 2204. Up: steps of (65535 << 15) / 1102 = 1948685, so sample 551 is at 551 * 1948685 >>
		// 15 = 32767; down from 65535 by the same step. The voice is 10000 times the envelope over
		// 65536: 32767 -> 4999, 65535 -> 9999.
		assertEquals(0, data[0]);
		assertEquals(4999, Math.abs(data[551]));
		assertEquals(9999, Math.abs(data[1102]));
		// 1653 = 1102 + 551, the middle of the falling half, mirroring sample 551.
		assertEquals(4999, Math.abs(data[1653]));
		assertEquals(0, data[2204]);
	}

	/**
	 * Two bands multiply into one fourth-order polynomial: (1 + a1 z + b1 z^2)(1 + a2 z + b2 z^2).
	 */
	@Test
	void theFilterPolynomialIsTheProductOfItsBands() {
		// Header 0x02 gives the first filter direction no bands and the second two, with gains and
		// flags 0; each band is then a u16 frequency and a u16 gain, read by the comment below as
		// 3 and 2 octaves at 20 and 10 dB.
		byte[] bytes = new SoundFixtures.Bytes().u8(0x02).u16(0).u16(0).u8(0)
				.u16(0x6000).u16(13107).u16(0x4000).u16(6554).bytes();
		Buffer2 buffer = new Buffer2(bytes);
		ToneFilter filter = new ToneFilter();
		filter.readConfig(buffer, new VolumeEnvelope());

		// The scaled read position must equal the input length, so readConfig consumed exactly the
		// bytes given.
		assertEquals(bytes.length, buffer.position * -288102741);
		// With no bands, direction 0 has order 0 and the gain stays at unity, 65536 in fixed
		// point.
		assertEquals(0, filter.computeCoefficients(0, 0.0F, RATE));
		assertEquals(65536, ToneFilter.gainFixed);
		// Two second-order bands give a fourth-order polynomial, so 4 is returned.
		assertEquals(4, filter.computeCoefficients(1, 0.0F, RATE));

		// Band 1: 3 octaves over 32.703 Hz, 20 dB (radius 0.9); band 2: 2 octaves, 10 dB (radius
		// 1 - 10^-0.5). Each band is a1 = -2 r cos(w), b1 = r^2, w = 2 pi f / 22050.
		double r1 = 0.9;
		// Radius r = 1 - 10^(-dB / 20), with dB = 6554 * 100 / 65536, about 10; 20 dB likewise
		// gives r1 = 0.9.
		double r2 = 1 - Math.pow(10, -6554 * 100.0 / 65536 / 20);
		// w = 2 pi f / 22050 written as f * pi / 11025, with f = 32.703197 * 2^3 for 3 octaves.
		double a1 = -2 * r1 * Math.cos(32.703197 * 8 * Math.PI / 11025);
		double a2 = -2 * r2 * Math.cos(32.703197 * 4 * Math.PI / 11025);
		double b1 = r1 * r1;
		double b2 = r2 * r2;
		// Coefficients of z, z^2, z^3 and z^4 in the expanded product of the two band polynomials.
		double[] expected = {a1 + a2, b1 + b2 + a1 * a2, a1 * b2 + a2 * b1, b1 * b2};
		for (int k = 0; k < 4; ++k) {
			assertEquals(expected[k], ToneFilter.coefficients[1][k], 1e-4, "term " + k);
			// The fixed-point table holds the same terms times 65536, within 8 counts.
			assertEquals(expected[k] * 65536, ToneFilter.fixedCoefficients[1][k], 8, "fixed term " + k);
		}
	}

	/**
	 * A band flagged with end values moves from its start to them as t goes from 0 to 1, the gain
	 * does from its first to its second value, and the envelope table is read.
	 */
	@Test
	void theFilterMovesFromItsStartToItsEndValues() {
		// One band in direction 0; gain 0 at the start and 6554 at the end; flag 0x01 marks band 0
		// as having end values; then start and end band values, and an envelope table of 2
		// segments.
		byte[] bytes = new SoundFixtures.Bytes().u8(0x10).u16(0).u16(6554).u8(0x01)
				.u16(0x6000).u16(13107).u16(0x4000).u16(0)
				.u8(2).u16(0).u16(0).u16(65535).u16(65535).bytes();
		Buffer2 buffer = new Buffer2(bytes);
		ToneFilter filter = new ToneFilter();
		VolumeEnvelope envelope = new VolumeEnvelope();
		filter.readConfig(buffer, envelope);

		assertEquals(bytes.length, buffer.position * -288102741);
		assertEquals(2, envelope.segmentTotal);
		// One band gives order 2.
		assertEquals(2, filter.computeCoefficients(0, 0.0F, RATE));
		assertEquals(65536, ToneFilter.gainFixed);
		assertEquals(-2 * 0.9 * Math.cos(32.703197 * 8 * Math.PI / 11025), ToneFilter.coefficients[0][0], 1e-4);
		assertEquals(0.81, ToneFilter.coefficients[0][1], 1e-4);

		// At t = 1: 2 octaves and 0 dB (radius 0), so only the gain of 20 dB (0.1) is left.
		filter.computeCoefficients(0, 1.0F, RATE);
		// computeCoefficients rewrites the static tables, so the t = 1 values replace the t = 0
		// ones checked above.
		assertEquals(0.1, ToneFilter.gainFixed / 65536.0, 1e-3);
		assertEquals(0.0, ToneFilter.coefficients[0][0], 1e-6);
		assertEquals(0.0, ToneFilter.coefficients[0][1], 1e-6);
	}

	/**
	 * Packs fields least significant bit first into bytes, filling each byte from its bit 0
	 * upward.
	 */
	static final class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int current;
		int count;

		Bits put(int value, int bits) {
			for (int i = 0; i < bits; ++i) {
				// Bit i of value lands at the next free bit, so put(6, 4).put(6, 4) yields the
				// byte 0x66.
				this.current |= (value >>> i & 1) << this.count;
				if (++this.count == 8) {
					this.out.write(this.current);
					this.current = 0;
					this.count = 0;
				}
			}
			return this;
		}

		byte[] bytes() {
			// A partial last byte is written with zero high bits; resetting count means a second
			// call adds nothing.
			if (this.count > 0) {
				this.out.write(this.current);
				this.current = 0;
				this.count = 0;
			}
			return this.out.toByteArray();
		}
	}

	/**
	 * SfxDecoder's setup header: 64-sample blocks, one flat floor over 32 bins and one residue
	 * of one spectral line, one mapping (ChannelLayout) and one short-block mode.
	 */
	static byte[] setup() {
		Bits bits = new Bits();
		// The two 4-bit fields are read by the javadoc as the 64-sample block size.
		bits.put(6, 4).put(6, 4).put(1, 8);
		// Codebook 0: one dimension, two entries of one bit each, no values.
		bits.put(1, 16).put(2, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 5).put(0, 4);
		// Codebook 1: the same codes with the values 0 and 1.
		bits.put(1, 16).put(2, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 5).put(1, 4);
		bits.put(0, 32).put(768 << 21 | 1 << 20, 32).put(0, 4).put(0, 1).put(0, 1).put(1, 1);
		bits.put(0, 6).put(1, 16).put(0, 5).put(0, 2).put(5, 4);
		bits.put(0, 6).put(1, 16).put(0, 24).put(32, 24).put(7, 24).put(0, 6).put(0, 8).put(1, 3).put(0, 1).put(1, 8);
		bits.put(0, 6).put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 8).put(0, 8).put(0, 8);
		bits.put(0, 6).put(0, 1).put(0, 16).put(0, 16).put(0, 8);
		return bits.bytes();
	}

	/**
	 * One block: the floor at full height and bin 3 of the spectrum set.
	 */
	static byte[] packet() {
		Bits bits = new Bits();
		// Packet bits up to the two 8-bit floor values 255, which the javadoc reads as the floor
		// at full height.
		bits.put(0, 1).put(1, 1).put(255, 8).put(255, 8);
		// Four partitions of eight one-bit bins cover the 32 bins, each after a 0 bit; only bin 3
		// of partition 0 is set.
		for (int partition = 0; partition < 4; ++partition) {
			bits.put(0, 1);
			for (int bin = 0; bin < 8; ++bin) {
				bits.put(partition == 0 && bin == 3 ? 1 : 0, 1);
			}
		}
		return bits.bytes();
	}

	/**
	 * File 1: an int header length, the decoder's setup header, then the body that
	 * SfxDecoder.readHeader reads (rate, sample count, loop points, packets).
	 */
	@Test
	void decodesACompressedEffectPastItsHeader() {
		byte[] setup = setup();
		SoundFixtures.Bytes file = new SoundFixtures.Bytes().i32(setup.length).raw(setup);
		// Rate, 288 samples, loop points 32 and 96, and 10 packets of 32 samples each.
		file.i32(RATE).i32(288).i32(32).i32(96).i32(10);
		for (int i = 0; i < 10; ++i) {
			byte[] packet = packet();
			file.u16(packet.length).raw(packet);
		}
		Map<Integer, byte[][]> groups = new TreeMap<>();
		// File 0 is a one-byte filler, so file 1, the last in the group, is the one decoded.
		groups.put(9, new byte[][] {{0}, file.bytes()});
		Archive archive = SoundFixtures.archive(groups);

		Handle sound = SoundEffect.toSound(SoundEffect.decode(archive, 9, archive.getFileCount(9, (byte) 0) - 1));

		assertEquals(RATE, sound.sampleRate);
		assertEquals(288, sound.data.length);
		assertEquals(32, sound.loopStart);
		assertEquals(96, sound.loopEnd);
		// The same spectrum in every block repeats every block step of 32 samples; bin 3 of a
		// 64-sample block crosses zero 4 times a step, 36 times over the 9 steps.
		assertEquals(36, crossings(sound.data));
		assertTrue(peak(sound.data) > 16000, "peak " + peak(sound.data));
		for (int i = 0; i < 32; ++i) {
			// Every block holds the same spectrum, so the first step repeats exactly in the
			// second.
			assertEquals(sound.data[i], sound.data[i + 32]);
		}
	}

	@Test
	void decodeGivesNullForWhatItCannotRead() {
		Map<Integer, byte[][]> groups = new TreeMap<>();
		// Group 1's file 1 has three bytes, one short of the int header length.
		groups.put(1, new byte[][] {{0}, {0, 0, 0}});
		groups.put(2, new byte[][] {{0}, {0}, {0}});
		Archive archive = SoundFixtures.archive(groups);

		// A compressed file too short for its header length, a file of no known format, and an
		// effect the archive does not hold.
		assertNull(SoundEffect.decode(archive, 1, 1));
		// Group 2's file 2 is a single zero byte, matching no format.
		assertNull(SoundEffect.decode(archive, 2, 2));
		// Group 3 is not in the archive at all.
		assertNull(SoundEffect.decode(archive, 3, 0));
	}
}
