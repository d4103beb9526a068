/*
 * Used in a fixed order: loadHeader fills the block sizes and the codebook, floor, residue,
 * mapping and mode tables; readHeader fills the sample layout and the packet bytes; buildHandle
 * then decodes against both. Every bit read goes through the one shared reader, which loadHeader
 * and then each decodeBlock call repoint, so one decoder cannot decode two sounds at the same
 * time. The context supplies the cosine table for each block size. Overlap is kept by holding the
 * right half of each decoded block and adding it to the start of the next.
 */
package unnamed;

/**
 * Decodes the compressed sound effects (SoundEffect file type 1), a mono transform codec in the
 * manner of Vorbis I. The setup header, read by loadHeader as bit fields least significant bit
 * first, holds 4 bits each for the short and long block size exponents, then the codebooks, floors
 * (type 1), residues (types 0 to 2), mappings (ChannelLayout) and modes, each list led by its count
 * minus one (8 bits for codebooks, 6 for the rest). The body, read by readHeader, holds the ints
 * sample rate, sample count, loop start and loop end (in samples), the int packet count and the
 * packets, each an unsigned short length and its bytes. buildHandle decodes every packet: the mode,
 * the floor curve, the residue spectrum, their product through the inverse transform, and the
 * windowed blocks overlapped and added from the centre of one block to the centre of the next.
 */
public class SfxDecoder {
	final ColorCodes context;
	/**
	 * Holds the only read position; setData resets it, and no other state passes between bit
	 * reads.
	 */
	final ByteBuffer2 reader = new ByteBuffer2();
	/**
	 * Block sizes in samples, 1 << exponent: a 4-bit exponent of 8 gives 256 and one of 11 gives
	 * 2048.
	 */
	int shortBlock;
	int longBlock;
	Codebook[] codebooks;
	Floor[] floors;
	Residue[] residues;
	ChannelLayout[] mappings;
	/**
	 * Both are indexed by mode number: whether the mode uses the long block, and which mapping it
	 * uses.
	 */
	boolean[] modeLong;
	int[] modeMapping;
	int sampleRate;
	int sampleCount;
	int loopStart;
	int loopEnd;
	byte[][] packets;

	public SfxDecoder(ColorCodes context) {
		this.context = context;
	}

	/**
	 * Bits needed to hold value: 0 for 0 or less, 1 for 1, 3 for 4 and 3 for 7.
	 */
	static int ilog(int value) {
		return value <= 0 ? 0 : 32 - Integer.numberOfLeadingZeros(value);
	}

	/**
	 * Reads the setup header from data at offset.
	 */
	public static void loadHeader(SfxDecoder decoder, byte[] data, int offset, byte unused) {
		ByteBuffer2 reader = decoder.reader;
		// The header has no markers, so everything below must be read in exactly this order.
		reader.setData(data, offset, 0);
		decoder.shortBlock = 1 << reader.readBits(4, 0);
		decoder.longBlock = 1 << reader.readBits(4, 0);
		// Counts are stored minus one, so a stored 0 still yields one entry; 8 bits allow up to
		// 256 codebooks.
		decoder.codebooks = new Codebook[reader.readBits(8, 0) + 1];
		for (int i = 0; i < decoder.codebooks.length; ++i) {
			decoder.codebooks[i] = new Codebook(reader);
		}
		decoder.floors = new Floor[reader.readBits(6, 0) + 1];
		for (int i = 0; i < decoder.floors.length; ++i) {
			// Each floor is preceded by a 16-bit field that is read only to move past it, keeping
			// Floor aligned.
			reader.readBits(16, 0);
			decoder.floors[i] = new Floor(reader);
		}
		decoder.residues = new Residue[reader.readBits(6, 0) + 1];
		for (int i = 0; i < decoder.residues.length; ++i) {
			decoder.residues[i] = new Residue(reader);
		}
		decoder.mappings = new ChannelLayout[reader.readBits(6, 0) + 1];
		for (int i = 0; i < decoder.mappings.length; ++i) {
			decoder.mappings[i] = new ChannelLayout(reader);
		}
		int modes = reader.readBits(6, 0) + 1;
		decoder.modeLong = new boolean[modes];
		decoder.modeMapping = new int[modes];
		for (int i = 0; i < modes; ++i) {
			// Per mode: the long-block flag, two 16-bit fields read only to move past them, then
			// the mapping number.
			decoder.modeLong[i] = reader.readFlag(0) != 0;
			reader.readBits(16, 0);
			reader.readBits(16, 0);
			decoder.modeMapping[i] = reader.readBits(8, 0);
		}
	}

	void readHeader(Buffer2 buffer, short unused) {
		// Reads from the buffer's current position, so the caller must have placed it at the body;
		// sampleCount later sizes the output array.
		this.sampleRate = Buffer2.readIntStatic(buffer, 0);
		this.sampleCount = Buffer2.readIntStatic(buffer, 0);
		this.loopStart = Buffer2.readIntStatic(buffer, 0);
		this.loopEnd = Buffer2.readIntStatic(buffer, 0);
		this.packets = new byte[Buffer2.readIntStatic(buffer, 0)][];
		for (int i = 0; i < this.packets.length; ++i) {
			// The length is an unsigned short, so a packet holds at most 65535 bytes.
			byte[] packet = new byte[Buffer2.readUnsignedShortStatic(buffer, 431102802)];
			for (int j = 0; j < packet.length; ++j) {
				packet[j] = (byte) buffer.readUnsignedByte(1458974663);
			}
			this.packets[i] = packet;
		}
	}

	int readSampleRate(int unused) {
		return this.sampleRate;
	}

	static int readLoopStart(SfxDecoder decoder, int unused) {
		return decoder.loopStart;
	}

	int readLoopEnd(byte unused) {
		return this.loopEnd;
	}

	/**
	 * Decodes every packet into 16-bit samples, sampleCount long.
	 */
	Handle buildHandle(short unused) {
		short[] pcm = new short[this.sampleCount];
		int written = 0;
		float[] previous = null;
		// Stops once sampleCount samples are written; if the packets run out first, the rest of
		// pcm stays zero.
		for (int i = 0; i < this.packets.length && written < pcm.length; ++i) {
			float[] block = this.decodeBlock(this.packets[i]);
			if (previous != null) {
				int previousSize = previous.length * 2;
				int size = block.length;
				// Output runs from the previous block's centre to this block's centre, n_p/4 + n/4
				// samples: 64 + 64 = 128 for two 256-sample blocks, and 64 + 512 = 576 for a 256
				// block followed by a 2048 one.
				int count = previousSize / 4 + size / 4;
				for (int t = 0; t < count && written < pcm.length; ++t) {
					// Once t passes the stored half of the previous block, which happens only when
					// this block is the longer one, only the new block contributes.
					float value = t < previous.length ? previous[t] : 0.0F;
					// This block's index trails t by n_p/4 - n/4; for 256 then 2048, current = t +
					// 448, which is where the long block's window starts rising over a short
					// overlap.
					int current = t + size / 4 - previousSize / 4;
					if (current >= 0) {
						value += block[current];
					}
					// Scales to 16 bits and clamps: 1.0 gives 32768, clamped to 32767, and -1.0
					// gives -32768.
					pcm[written++] = (short) Math.max(-32768, Math.min(32767, Math.round(value * 32768.0F)));
				}
			}
			// Keeps only the right half for the next overlap, so the first packet writes nothing
			// and only primes previous.
			previous = new float[block.length / 2];
			System.arraycopy(block, block.length / 2, previous, 0, previous.length);
		}
		return new Handle(this.sampleRate, pcm, this.loopStart, this.loopEnd, false, false);
	}

	/**
	 * One packet as a windowed block of time samples. A packet that ends early decodes as silence.
	 */
	float[] decodeBlock(byte[] packet) {
		ByteBuffer2 reader = this.reader;
		// Repoints the shared reader at this packet's first bit, dropping any position left from
		// the previous packet.
		reader.setData(packet, 0, 0);
		reader.readFlag(0);
		// The mode takes ilog(modes - 1) bits: 2 bits for four modes, and 0 bits for a single
		// mode.
		int mode = reader.readBits(ilog(this.modeLong.length - 1), 0);
		boolean longBlock = this.modeLong[mode];
		int size = longBlock ? this.longBlock : this.shortBlock;
		// A short block, or a long block whose flag is set, overlaps that neighbour fully; a clear
		// flag narrows that side's overlap to a short block.
		int left = size;
		int right = size;
		float[] spectrum = new float[size / 2];
		try {
			if (longBlock) {
				left = reader.readFlag(0) != 0 ? size : this.shortBlock;
				right = reader.readFlag(0) != 0 ? size : this.shortBlock;
			}
			ChannelLayout mapping = this.mappings[this.modeMapping[mode]];
			int submap = mapping.shiftAmount;
			float[] curve = this.floors[mapping.lowBits[submap]].decode(reader, this.codebooks, size / 2);
			// A null curve skips the residue entirely, leaving the spectrum zero.
			if (curve != null) {
				this.residues[mapping.highBits[submap]].decode(reader, this.codebooks, spectrum);
				for (int i = 0; i < spectrum.length; ++i) {
					spectrum[i] *= curve[i];
				}
			}
		} catch (ArrayIndexOutOfBoundsException endOfPacket) {
			spectrum = new float[size / 2];
		}
		return this.window(this.inverseTransform(spectrum), left, right);
	}

	/**
	 * y[i] = sum over k of X[k] cos(2 pi / n (i + 1/2 + n/4) (k + 1/2)), for i in 0..n-1.
	 */
	float[] inverseTransform(float[] spectrum) {
		int n = spectrum.length * 2;
		// Indexing by phase × (2k + 1) mod 4n matches the formula above only if entry j of this
		// table is cos(2 pi j / 4n), for j from 0 to 4n - 1.
		float[] cosines = this.context.cosines(n);
		float[] out = new float[n];
		for (int i = 0; i < n; ++i) {
			// Twice (i + 1/2 + n/4), kept as an integer: for n = 256 and i = 0 it is 129.
			int phase = 2 * i + 1 + n / 2;
			float sum = 0.0F;
			for (int k = 0; k < spectrum.length; ++k) {
				if (spectrum[k] != 0.0F) {
					// The product is taken in long because a 4-bit exponent of 15 gives n = 32768,
					// where it reaches about 81919 × 32767, beyond int's range.
					sum += spectrum[k] * cosines[(int) ((long) phase * (2 * k + 1) % (4 * n))];
				}
			}
			out[i] = sum;
		}
		return out;
	}

	/**
	 * Rises around n/4 over half the left neighbour's overlap and falls around 3n/4 over half the
	 * right one, along sin(pi/2 sin^2(x pi/2)), so overlapping halves add up in power to one.
	 */
	float[] window(float[] block, int left, int right) {
		int n = block.length;
		// For n = 2048 with a short left overlap of 256: leftStart = 512 - 64 = 448 and leftEnd =
		// 576, so samples before 448 are zeroed and the rise spans 128 samples.
		int leftStart = n / 4 - left / 4;
		int leftEnd = n / 4 + left / 4;
		int rightStart = n * 3 / 4 - right / 4;
		int rightEnd = n * 3 / 4 + right / 4;
		for (int i = 0; i < n; ++i) {
			double weight;
			if (i < leftStart || i >= rightEnd) {
				weight = 0.0;
			} else if (i < leftEnd) {
				// Sampled at half-sample centres, x runs from just above 0 to just below 1 across
				// the rise; left / 2 is integer division, and the double division then keeps the
				// fraction.
				weight = slope((i - leftStart + 0.5) / (left / 2));
			} else if (i < rightStart) {
				weight = 1.0;
			} else {
				weight = slope(1.0 - (i - rightStart + 0.5) / (right / 2));
			}
			block[i] *= (float) weight;
		}
		return block;
	}

	/**
	 * Since s(1 - x) = cos(x pi/2), slope(1 - x) = cos(pi/2 s^2), whose square plus slope(x)^2 is
	 * one; slope(0) = 0 and slope(1) = 1.
	 */
	static double slope(double x) {
		double s = Math.sin(x * Math.PI / 2.0);
		return Math.sin(Math.PI / 2.0 * s * s);
	}

	/**
	 * A Huffman codebook, optionally with vector values: dimensions 16 bits, entries 24 bits, the
	 * code lengths (ordered, or each entry's 5 bits, sparse or not), then the lookup type 4 bits
	 * and for types 1 and 2 the minimum and delta as 32-bit packed floats, the value bits 4 bits, a
	 * sequence flag and the multiplicands.
	 */
	static final class Codebook {
		final int dimensions;
		final int entries;
		/**
		 * The tree lives in parallel arrays, with node 0 as the root and -1 marking no child or no
		 * entry; the arrays start at 16 nodes and newNode doubles them.
		 */
		int[] left = new int[16];
		int[] right = new int[16];
		int[] leaf = new int[16];
		int nodes;
		float[] values;

		Codebook(ByteBuffer2 reader) {
			this.dimensions = reader.readBits(16, 0);
			this.entries = reader.readBits(24, 0);
			int[] lengths = new int[this.entries];
			// Ordered lengths: each run's count takes ilog(entries left) bits, and the length
			// grows by one per run. For 8 entries starting at length 2, counts 2 then 6 give
			// lengths 2, 2, 3, 3, 3, 3, 3, 3.
			if (reader.readFlag(0) != 0) {
				int length = reader.readBits(5, 0) + 1;
				for (int i = 0; i < this.entries; ++length) {
					int count = reader.readBits(ilog(this.entries - i), 0);
					for (int j = 0; j < count; ++j) {
						lengths[i++] = length;
					}
				}
			} else {
				// In a sparse book an entry whose flag is clear keeps length 0 and receives no
				// code.
				boolean sparse = reader.readFlag(0) != 0;
				for (int i = 0; i < this.entries; ++i) {
					if (!sparse || reader.readFlag(0) != 0) {
						lengths[i] = reader.readBits(5, 0) + 1;
					}
				}
			}

			// Placing in entry order gives, for example, lengths 1, 2, 2 the codes 0, 10 and 11.
			this.nodes = 1;
			this.left[0] = this.right[0] = this.leaf[0] = -1;
			for (int i = 0; i < this.entries; ++i) {
				if (lengths[i] > 0) {
					this.place(0, 0, lengths[i], i);
				}
			}

			// Lookup type 0 leaves values null, so such a book can only return entry numbers, as
			// the floor and the residue class words use it; decodePartition reads values and needs
			// type 1 or 2.
			int lookup = reader.readBits(4, 0);
			if (lookup == 1 || lookup == 2) {
				float minimum = unpack(reader.readBits(32, 0));
				float delta = unpack(reader.readBits(32, 0));
				int bits = reader.readBits(4, 0) + 1;
				boolean sequence = reader.readFlag(0) != 0;
				int count = lookup == 1 ? lookupValues(this.entries, this.dimensions) : this.entries * this.dimensions;
				int[] multiplicands = new int[count];
				for (int i = 0; i < count; ++i) {
					multiplicands[i] = reader.readBits(bits, 0);
				}

				this.values = new float[this.entries * this.dimensions];
				for (int entry = 0; entry < this.entries; ++entry) {
					float last = 0.0F;
					int divisor = 1;
					for (int d = 0; d < this.dimensions; ++d) {
						// Type 1 reads the entry number in base count, lowest digit first: with
						// count 3, two dimensions and entry 5, the offsets are 5 % 3 = 2, then 5 /
						// 3 % 3 = 1.
						int offset = lookup == 1 ? entry / divisor % count : entry * this.dimensions + d;
						float value = multiplicands[offset] * delta + minimum + last;
						// With the sequence flag each component adds on the previous one, so the
						// vector accumulates.
						if (sequence) {
							last = value;
						}
						this.values[entry * this.dimensions + d] = value;
						divisor *= count;
					}
				}
			}
		}

		/**
		 * Puts entry at the leftmost free node length levels down, so codes are handed out in
		 * entry order, each the lowest free one of its length.
		 */
		boolean place(int node, int depth, int length, int entry) {
			// A node that already holds an entry cannot be passed through, since its code would be
			// a prefix of the new one.
			if (this.leaf[node] >= 0) {
				return false;
			}
			if (depth == length) {
				// A node at the right depth with children below it is interior, so it cannot take
				// the entry either.
				if (this.left[node] >= 0 || this.right[node] >= 0) {
					return false;
				}
				this.leaf[node] = entry;
				return true;
			}
			if (this.left[node] < 0) {
				this.left[node] = this.newNode();
			}
			if (this.place(this.left[node], depth + 1, length, entry)) {
				return true;
			}
			if (this.right[node] < 0) {
				this.right[node] = this.newNode();
			}
			return this.place(this.right[node], depth + 1, length, entry);
		}

		int newNode() {
			// All three arrays grow together so they stay the same length; each new node is set to
			// -1 below before use.
			if (this.nodes == this.leaf.length) {
				this.left = java.util.Arrays.copyOf(this.left, this.nodes * 2);
				this.right = java.util.Arrays.copyOf(this.right, this.nodes * 2);
				this.leaf = java.util.Arrays.copyOf(this.leaf, this.nodes * 2);
			}
			this.left[this.nodes] = this.right[this.nodes] = this.leaf[this.nodes] = -1;
			return this.nodes++;
		}

		/**
		 * Reads one code, a bit at a time from the root, and returns its entry.
		 */
		int decode(ByteBuffer2 reader) {
			int node = 0;
			// Bit 0 goes left and bit 1 goes right; a code that leads to a missing child indexes
			// -1 and throws ArrayIndexOutOfBoundsException, which decodeBlock treats as the
			// packet's end.
			while (this.leaf[node] < 0) {
				node = reader.readFlag(0) == 0 ? this.left[node] : this.right[node];
			}
			return this.leaf[node];
		}

		/**
		 * The largest r with r to the power of dimensions at most entries.
		 */
		static int lookupValues(int entries, int dimensions) {
			// Corrected both ways because pow can land just off an exact root: if it returns
			// slightly under 3 for 27 entries in 3 dimensions, floor gives 2 and the first loop
			// raises it to 3.
			int r = (int) Math.floor(Math.pow(entries, 1.0 / dimensions));
			while (Math.pow(r + 1, dimensions) <= entries) {
				++r;
			}
			while (r > 0 && Math.pow(r, dimensions) > entries) {
				--r;
			}
			return r;
		}

		/**
		 * A 32-bit packed float: 21-bit mantissa, 10-bit exponent biased by 788, sign on top.
		 */
		static float unpack(int bits) {
			// An exponent field of 788 with mantissa 3 gives 3 × 2^0 = 3.0; with the top bit set,
			// bits is negative and the result is -3.0.
			int mantissa = bits & 0x1fffff;
			int exponent = (bits & 0x7fe00000) >>> 21;
			if (bits < 0) {
				mantissa = -mantissa;
			}
			return (float) (mantissa * Math.pow(2.0, exponent - 788));
		}
	}

	/**
	 * A floor of type 1: a piecewise linear curve in 0.5 dB steps over the spectrum, through points
	 * whose heights each packet codes.
	 */
	static final class Floor {
		/**
		 * Indexed by multiplier - 1; the range times the multiplier is about 256 in every case: 1
		 * × 256, 2 × 128, 3 × 86, 4 × 64.
		 */
		static final int[] RANGES = { 256, 128, 86, 64 };

		final int[] partitionClass;
		final int[] classDimensions;
		final int[] classBits;
		final int[] masterBooks;
		final int[][] subclassBooks;
		final int multiplier;
		final int[] xs;

		Floor(ByteBuffer2 reader) {
			// Up to 31 partitions, each naming one of up to 16 classes; the class count is one
			// past the highest class used.
			int partitions = reader.readBits(5, 0);
			this.partitionClass = new int[partitions];
			int classes = 0;
			for (int i = 0; i < partitions; ++i) {
				this.partitionClass[i] = reader.readBits(4, 0);
				classes = Math.max(classes, this.partitionClass[i] + 1);
			}
			this.classDimensions = new int[classes];
			this.classBits = new int[classes];
			this.masterBooks = new int[classes];
			this.subclassBooks = new int[classes][];
			for (int c = 0; c < classes; ++c) {
				this.classDimensions[c] = reader.readBits(3, 0) + 1;
				this.classBits[c] = reader.readBits(2, 0);
				// With classBits b, the master book's entry is cut into b-bit pieces, each
				// choosing one of 2^b subclass books; with b = 0 there is no master book and a
				// single subclass book.
				if (this.classBits[c] != 0) {
					this.masterBooks[c] = reader.readBits(8, 0);
				}
				this.subclassBooks[c] = new int[1 << this.classBits[c]];
				for (int j = 0; j < this.subclassBooks[c].length; ++j) {
					// Stored plus one, so a stored 0 becomes -1, which decode turns into a zero
					// point with no book read.
					this.subclassBooks[c][j] = reader.readBits(8, 0) - 1;
				}
			}
			this.multiplier = reader.readBits(2, 0) + 1;
			int rangeBits = reader.readBits(4, 0);
			// Two fixed points, x = 0 and x = 2^rangeBits, plus one point per dimension of each
			// partition: 3 partitions of a 2-dimension class give 2 + 6 = 8 points.
			int count = 2;
			for (int i = 0; i < partitions; ++i) {
				count += this.classDimensions[this.partitionClass[i]];
			}
			this.xs = new int[count];
			this.xs[1] = 1 << rangeBits;
			for (int i = 2; i < count; ++i) {
				this.xs[i] = reader.readBits(rangeBits, 0);
			}
		}

		/**
		 * The curve for one packet, or null when the packet codes none (the block is silent).
		 */
		float[] decode(ByteBuffer2 reader, Codebook[] books, int length) {
			if (reader.readFlag(0) == 0) {
				return null;
			}
			int range = RANGES[this.multiplier - 1];
			int[] ys = new int[this.xs.length];
			// The two end points take ilog(range - 1) bits each: 8 for range 256, 7 for range 86.
			ys[0] = reader.readBits(ilog(range - 1), 0);
			ys[1] = reader.readBits(ilog(range - 1), 0);
			int offset = 2;
			for (int p = 0; p < this.partitionClass.length; ++p) {
				int c = this.partitionClass[p];
				int bits = this.classBits[c];
				int value = bits > 0 ? books[this.masterBooks[c]].decode(reader) : 0;
				for (int j = 0; j < this.classDimensions[c]; ++j) {
					// With bits 1 and a master entry of 2 (binary 10), the class's first point
					// uses subclass book 0 and its second uses book 1.
					int book = this.subclassBooks[c][value & (1 << bits) - 1];
					value >>>= bits;
					ys[offset++] = book >= 0 ? books[book].decode(reader) : 0;
				}
			}

			boolean[] used = new boolean[this.xs.length];
			int[] heights = new int[this.xs.length];
			used[0] = used[1] = true;
			heights[0] = ys[0];
			heights[1] = ys[1];
			// Each point is predicted from its nearest neighbours on either side among the points
			// before it, starting from the two ends.
			for (int i = 2; i < this.xs.length; ++i) {
				int low = 0;
				int high = 1;
				for (int j = 0; j < i; ++j) {
					if (this.xs[j] < this.xs[i] && this.xs[j] > this.xs[low]) {
						low = j;
					}
					if (this.xs[j] > this.xs[i] && this.xs[j] < this.xs[high]) {
						high = j;
					}
				}
				int predicted = point(this.xs[low], heights[low], this.xs[high], heights[high], this.xs[i]);
				int highRoom = range - predicted;
				int lowRoom = predicted;
				// Values below room alternate around the prediction, and larger ones run out on
				// the roomier side. For range 256 and predicted 100: room = min(156, 100) × 2 =
				// 200, value 3 gives 98, value 4 gives 102, and value 210 gives 210 - 100 + 100 =
				// 210.
				int room = Math.min(highRoom, lowRoom) * 2;
				int value = ys[i];
				if (value != 0) {
					// Only a nonzero value marks points as used; a zero keeps the prediction and
					// leaves point i out of the drawn line.
					used[low] = used[high] = used[i] = true;
					if (value >= room) {
						heights[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
					} else {
						heights[i] = (value & 1) != 0 ? predicted - (value + 1 >> 1) : predicted + (value >> 1);
					}
				} else {
					heights[i] = predicted;
				}
			}

			Integer[] order = new Integer[this.xs.length];
			for (int i = 0; i < order.length; ++i) {
				order[i] = i;
			}
			// Arrays.sort on objects is stable and xs[0] = 0 is the least x, so order[0] is always
			// point 0; x values stay at or below 2^15, so the subtraction cannot overflow.
			java.util.Arrays.sort(order, (a, b) -> this.xs[a] - this.xs[b]);
			int[] steps = new int[length];
			int lastX = 0;
			int lastY = heights[order[0]] * this.multiplier;
			for (int k = 1; k < order.length; ++k) {
				int i = order[k];
				if (used[i]) {
					int y = heights[i] * this.multiplier;
					line(lastX, lastY, this.xs[i], y, steps);
					lastX = this.xs[i];
					lastY = y;
				}
			}
			// When the last used x is below length, for example 2^rangeBits smaller than length,
			// its height is held to the end.
			for (int x = lastX; x < length; ++x) {
				steps[x] = lastY;
			}

			float[] curve = new float[length];
			for (int x = 0; x < length; ++x) {
				// 255 maps to 1.0 and 215 maps to 10^-1 = 0.1.
				curve[x] = (float) Math.pow(10.0, (Math.max(0, Math.min(255, steps[x])) - 255) / 40.0);
			}
			return curve;
		}

		static int point(int x0, int y0, int x1, int y1, int x) {
			int dy = y1 - y0;
			// Integer division truncates the offset, so the prediction leans toward y0: from (0,
			// 10) to (4, 0), x = 1 gives 10 - 10 × 1 / 4 = 10 - 2 = 8 rather than 7.5.
			int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
			return dy < 0 ? y0 - offset : y0 + offset;
		}

		/**
		 * Integer steps from (x0, y0) towards (x1, y1), x1 itself left to the next segment.
		 */
		static void line(int x0, int y0, int x1, int y1, int[] out) {
			int dy = y1 - y0;
			int dx = x1 - x0;
			if (dx <= 0) {
				return;
			}
			// Each step adds base, plus one extra unit in dy's direction whenever the error passes
			// dx. From (0, 0) to (4, 6): base 1, step 2, rest 2, giving 0, 1, 3, 4 at x = 0 to 3.
			int base = dy / dx;
			int step = dy < 0 ? base - 1 : base + 1;
			int rest = Math.abs(dy) - Math.abs(base) * dx;
			int y = y0;
			int error = 0;
			// Points at or beyond out's length write nothing, and the loop stops at the array end.
			if (x0 < out.length) {
				out[x0] = y;
			}
			for (int x = x0 + 1; x < x1 && x < out.length; ++x) {
				error += rest;
				if (error >= dx) {
					error -= dx;
					y += step;
				} else {
					y += base;
				}
				out[x] = y;
			}
		}
	}

	/**
	 * A residue: the fine spectrum, coded in partitions whose class picks up to eight cascaded
	 * codebooks. Type 0 interleaves each vector over the partition, types 1 and 2 (the same for one
	 * channel) lay it out in order.
	 */
	static final class Residue {
		final int type;
		final int begin;
		final int end;
		final int partitionSize;
		final int classifications;
		final int classBook;
		final int[][] books;

		Residue(ByteBuffer2 reader) {
			// decodePartition uses the interleaved layout for type 0 and the in-order layout for
			// every other value.
			this.type = reader.readBits(16, 0);
			this.begin = reader.readBits(24, 0);
			this.end = reader.readBits(24, 0);
			this.partitionSize = reader.readBits(24, 0) + 1;
			this.classifications = reader.readBits(6, 0) + 1;
			this.classBook = reader.readBits(8, 0);
			int[] cascade = new int[this.classifications];
			for (int c = 0; c < this.classifications; ++c) {
				int low = reader.readBits(3, 0);
				int high = reader.readFlag(0) != 0 ? reader.readBits(5, 0) : 0;
				// A class's cascade has 8 bits, with the low 3 always present and the high 5 only
				// after a set flag; bit p set gives pass p a book.
				cascade[c] = high << 3 | low;
			}
			this.books = new int[this.classifications][8];
			for (int c = 0; c < this.classifications; ++c) {
				for (int pass = 0; pass < 8; ++pass) {
					this.books[c][pass] = (cascade[c] & 1 << pass) != 0 ? reader.readBits(8, 0) : -1;
				}
			}
		}

		void decode(ByteBuffer2 reader, Codebook[] codebooks, float[] out) {
			// The coded range is clipped to the block's coefficients, and a tail shorter than one
			// partition is not coded.
			int begin = Math.min(this.begin, out.length);
			int end = Math.min(this.end, out.length);
			int partitions = (end - begin) / this.partitionSize;
			Codebook classes = codebooks[this.classBook];
			int perWord = classes.dimensions;
			// perWord extra slots, because the last class word may name classes for partitions
			// past the end.
			int[] classOf = new int[partitions + perWord];
			for (int pass = 0; pass < 8; ++pass) {
				for (int p = 0; p < partitions;) {
					// Classes are read only in pass 0, interleaved with that pass's data, and
					// reused by the later passes.
					if (pass == 0) {
						int word = classes.decode(reader);
						for (int i = perWord - 1; i >= 0; --i) {
							// Digits are in base classifications, most significant first: with 4
							// classifications and 2 per word, word 9 gives classes 2 then 1.
							classOf[p + i] = word % this.classifications;
							word /= this.classifications;
						}
					}
					for (int i = 0; i < perWord && p < partitions; ++i, ++p) {
						int book = this.books[classOf[p]][pass];
						// Each pass adds onto earlier ones, and a class with no book in this pass
						// leaves its partition as it is.
						if (book >= 0) {
							this.decodePartition(reader, codebooks[book], out, begin + p * this.partitionSize);
						}
					}
				}
			}
		}

		void decodePartition(ByteBuffer2 reader, Codebook book, float[] out, int offset) {
			int dimensions = book.dimensions;
			if (this.type == 0) {
				// Element k of each vector lands step apart: for partition 8 and dimensions 2,
				// step is 4, and entry j fills offsets j and j + 4.
				int step = this.partitionSize / dimensions;
				for (int j = 0; j < step; ++j) {
					int entry = book.decode(reader);
					for (int k = 0; k < dimensions; ++k) {
						out[offset + j + k * step] += book.values[entry * dimensions + k];
					}
				}
			} else {
				for (int i = 0; i < this.partitionSize;) {
					int entry = book.decode(reader);
					for (int k = 0; k < dimensions; ++k) {
						out[offset + i++] += book.values[entry * dimensions + k];
					}
				}
			}
		}
	}
}
