/*
 * Holds a two-channel filter of up to four bands per channel, each with start and end raw
 * frequency and attenuation, plus a start and end raw gain. A reader fills these from a buffer. A
 * builder then interpolates each value at a position t from 0 to 1 and multiplies one second-order
 * section per band into a polynomial. It writes float and 16.16 fixed-point results into static
 * arrays shared by all instances, so each build overwrites the previous output for that channel.
 */
package unnamed;

public class ToneFilter {

	static final float gainStep = 8.0F;
	static final float ceiling = 100.0F;
	/**
	 * Per channel, the built polynomial's terms for z^-1 up to z^-8, with the leading 1 left
	 * implicit.
	 */
	static float[][] coefficients = new float[2][8];
	static final float baseFrequency = 32.703197F;
	/**
	 * The same terms times 65536, truncated to int.
	 */
	static int[][] fixedCoefficients = new int[2][8];
	/**
	 * Indexed [channel][0 = start, 1 = end][band], holding raw values.
	 */
	int[][][] frequencies;
	/**
	 * Set only by a channel-0 build; gainFixed is this times 65536 as an int.
	 */
	static float gain;
	static final int bandShift = 4;
	/**
	 * Band counts for channels 0 and 1, from the high and low nibble of the header.
	 */
	int[] bandCounts = new int[2];
	static int gainFixed;
	int[][][] attenuations;
	int[] gainRange;

	/**
	 * Interpolates raw attenuation at t, scales it by 0.0015258789, and returns r = 1 -
	 * 10^(-x/20); raw 0 gives r = 0, and larger values move r toward 1.
	 */
	float computeAttenuation(int channel, int band, float t) {
		return 1.0f - (float) Math.pow(10.0, -((attenuations[channel][0][band] + t * (attenuations[channel][1][band] - attenuations[channel][0][band])) * 0.0015258789F) / 20.0F);
	}

	/**
	 * baseFrequency times 2^power times pi, over half the rate. The halving is integer division,
	 * so 22050 divides by 11025 and power 0 gives about 0.00932.
	 */
	static float toFrequency(float power, int sampleRate) {
		return 32.703197F * (float) Math.pow(2.0, power) * 3.1415927F / (sampleRate / 2);
	}

	/**
	 * Interpolates raw frequency at t and scales it by 0.00012207031 into the power passed to
	 * toFrequency.
	 */
	float getFrequency(int channel, int band, float t, int sampleRate) {
		return toFrequency((frequencies[channel][0][band] + t * (frequencies[channel][1][band] - frequencies[channel][0][band])) * 0.00012207031F, sampleRate);
	}

	/**
	 * Fields are unsigned shorts except the header and flags bytes; header 0x23 gives 2 bands on
	 * channel 0 and 3 on channel 1.
	 */
	final void readConfig(Buffer2 buf, VolumeEnvelope env) {
		int header = buf.readUnsignedByte(1458974663);
		this.bandCounts[0] = header >> 4;
		this.bandCounts[1] = header & 0xf;
		// A zero header means no bands, zero gain and no further reads.
		if (header != 0) {
			this.gainRange[0] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			this.gainRange[1] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			int flags = buf.readUnsignedByte(1458974663);
			int i;
			int band;
			// All start values come first, channel 0 before channel 1; the arrays hold four bands,
			// so a nibble above 4 throws an index exception.
			for (i = 0; i < 2; ++i) {
				for (band = 0; band < this.bandCounts[i]; ++band) {
					this.frequencies[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
					this.attenuations[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
				}
			}
			for (i = 0; i < 2; ++i) {
				for (band = 0; band < this.bandCounts[i]; ++band) {
					// Bit i*4 + band marks a band with its own end values, so channel 1 band 2
					// tests bit 6; otherwise end copies start and stays constant over t.
					if ((flags & 1 << i * 4 << band) != 0) {
						this.frequencies[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
						this.attenuations[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
					} else {
						this.frequencies[i][1][band] = this.frequencies[i][0][band];
						this.attenuations[i][1][band] = this.attenuations[i][0][band];
					}
				}
			}
			// The envelope table follows only when some band moves or the gain changes.
			if (flags != 0 || this.gainRange[1] != this.gainRange[0]) {
				env.readSegmentsTable(buf);
			}
		} else {
			this.gainRange[0] = this.gainRange[1] = 0;
		}
	}

	/**
	 * For a non-null filter, runs the same steps as computeCoefficients.
	 */
	public static int applyBand(ToneFilter filter, int channel, float t, int sampleRate) {
		if (filter == null) {
			return filter.computeFilterState(channel, t, channel);
		} else {
			float f;
			if (channel == 0) {
				gain = (float) Math.pow(0.1, (filter.gainRange[0] + (filter.gainRange[1] - filter.gainRange[0]) * t) * 0.0030517578F / 20.0F);
				gainFixed = (int) (gain * 65536.0F);
			}

			if (filter.bandCounts[channel] == 0) {
				return 0;
			} else {
				f = filter.computeAttenuation(channel, 0, t);
				coefficients[channel][0] = -2.0F * f * (float) Math.cos(filter.getFrequency(channel, 0, t, sampleRate));
				coefficients[channel][1] = f * f;

				int k;
				float m1;
				int m2;
				// multiply in one second-order section per further band
				for (k = 1; k < filter.bandCounts[channel]; ++k) {
					float k1 = filter.computeAttenuation(channel, k, t);
					float k2 = -2.0F * k1 * (float) Math.cos(filter.getFrequency(channel, k, t, sampleRate));
					m1 = k1 * k1;
					coefficients[channel][k * 2 + 1] = coefficients[channel][k * 2 - 1] * m1;
					coefficients[channel][k * 2] = coefficients[channel][k * 2 - 1] * k2 + coefficients[channel][k * 2 - 2] * m1;

					for (m2 = k * 2 - 1; m2 >= 2; --m2) {
						coefficients[channel][m2] += coefficients[channel][m2 - 1] * k2 + coefficients[channel][m2 - 2] * m1;
					}

					coefficients[channel][1] += coefficients[channel][0] * k2 + m1;
					coefficients[channel][0] += k2;
				}

				if (channel == 0) {
					for (k = 0; k < filter.bandCounts[0] * 2; ++k) {
						coefficients[0][k] *= gain;
					}
				}

				for (k = 0; k < filter.bandCounts[channel] * 2; ++k) {
					fixedCoefficients[channel][k] = (int) (coefficients[channel][k] * 65536.0F);
				}

				return filter.bandCounts[channel] * 2;
			}
		}
	}

	/**
	 * Reads the same layout as readConfig into the given filter.
	 */
	public static void readInto(ToneFilter filter, Buffer2 buf, VolumeEnvelope env) {
		if (filter == null)
			filter.readConfigD(buf, env);
		else {
			int header = buf.readUnsignedByte(1458974663);
			filter.bandCounts[0] = header >> 4;
			filter.bandCounts[1] = header & 0xf;
			if (header != 0) {
				filter.gainRange[0] = Buffer2.readUnsignedShortStatic(buf, 431102802);
				filter.gainRange[1] = Buffer2.readUnsignedShortStatic(buf, 431102802);
				int flags = buf.readUnsignedByte(1458974663);
				int i;
				int band;
				for (i = 0; i < 2; ++i) {
					for (band = 0; band < filter.bandCounts[i]; ++band) {
						filter.frequencies[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
						filter.attenuations[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
					}
				}
				for (i = 0; i < 2; ++i) {
					for (band = 0; band < filter.bandCounts[i]; ++band) {
						if ((flags & 1 << i * 4 << band) != 0) {
							filter.frequencies[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
							filter.attenuations[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
						} else {
							filter.frequencies[i][1][band] = filter.frequencies[i][0][band];
							filter.attenuations[i][1][band] = filter.attenuations[i][0][band];
						}
					}
				}
				if (flags != 0 || filter.gainRange[1] != filter.gainRange[0]) {
					env.readSegmentsTable(buf);
				}
			} else {
				filter.gainRange[0] = filter.gainRange[1] = 0;
			}
		}
	}


	/**
	 * Room for four bands per channel; bandCounts starts at zero, so a build before any read
	 * returns 0.
	 */
	ToneFilter() {
		this.frequencies = new int[2][2][4];
		this.attenuations = new int[2][2][4];
		this.gainRange = new int[2];
	}

	/**
	 * Gives the same result as toFrequency.
	 */
	static float scaleFrequency(float power, int sampleRate) {
		return 32.703197F * (float) Math.pow(2.0, power) * 3.1415927F / (sampleRate / 2);
	}

	/**
	 * Gives the same result as toFrequency.
	 */
	static float octaveFrequency(float power, int sampleRate) {
		return 32.703197F * (float) Math.pow(2.0, power) * 3.1415927F / (sampleRate / 2);
	}

	/**
	 * Gives the same result as toFrequency.
	 */
	static float pitchFrequency(float power, int sampleRate) {
		return 32.703197F * (float) Math.pow(2.0, power) * 3.1415927F / (sampleRate / 2);
	}

	/**
	 * Same formula as computeAttenuation.
	 */
	float linearAttenuation(int channel, int band, float t) {
		return 1.0f - (float) Math.pow(10.0, -((attenuations[channel][0][band] + t * (attenuations[channel][1][band] - attenuations[channel][0][band])) * 0.0015258789F) / 20.0F);
	}

	/**
	 * Same formula as computeAttenuation.
	 */
	float dbAttenuation(int channel, int band, float t) {
		return 1.0f - (float) Math.pow(10.0, -((attenuations[channel][0][band] + t * (attenuations[channel][1][band] - attenuations[channel][0][band])) * 0.0015258789F) / 20.0F);
	}

	/**
	 * Same formula as computeAttenuation.
	 */
	float ratioAttenuation(int channel, int band, float t) {
		return 1.0f - (float) Math.pow(10.0, -((attenuations[channel][0][band] + t * (attenuations[channel][1][band] - attenuations[channel][0][band])) * 0.0015258789F) / 20.0F);
	}

	/**
	 * Same formula as getFrequency.
	 */
	float getBandFrequency(int channel, int band, float t, int sampleRate) {
		return toFrequency((frequencies[channel][0][band] + t * (frequencies[channel][1][band] - frequencies[channel][0][band])) * 0.00012207031F, sampleRate);
	}

	/**
	 * Same formula as getFrequency.
	 */
	float getBandAngle(int channel, int band, float t, int sampleRate) {
		return toFrequency((frequencies[channel][0][band] + t * (frequencies[channel][1][band] - frequencies[channel][0][band])) * 0.00012207031F, sampleRate);
	}

	/**
	 * Same formula as getFrequency.
	 */
	float getBandPhase(int channel, int band, float t, int sampleRate) {
		return toFrequency((frequencies[channel][0][band] + t * (frequencies[channel][1][band] - frequencies[channel][0][band])) * 0.00012207031F, sampleRate);
	}

	/**
	 * Returns the term count, 2 per band, or 0 for no bands. Results sit in static arrays, so read
	 * them before the next build for that channel.
	 */
	int computeCoefficients(int channel, float t, int sampleRate) {
		float f;
		if (channel == 0) {
			// Raw gain interpolated at t is scaled by 0.0030517578 and used as 0.1^(x/20); raw 0
			// gives gain 1 and gainFixed 65536.
			gain = (float) Math.pow(0.1, (gainRange[0] + (gainRange[1] - gainRange[0]) * t) * 0.0030517578F / 20.0F);
			gainFixed = (int) (gain * 65536.0F);
		}

		if (bandCounts[channel] == 0) {
			return 0;
		} else {
			// The first band seeds 1 + c0 z^-1 + c1 z^-2 with c0 = -2r cos(w) and c1 = r^2.
			f = computeAttenuation(channel, 0, t);
			coefficients[channel][0] = -2.0F * f * (float) Math.cos(getFrequency(channel, 0, t, sampleRate));
			coefficients[channel][1] = f * f;

			int k;
			float m1;
			int m2;
			// multiply in one second-order section per further band
			for (k = 1; k < bandCounts[channel]; ++k) {
				float k1 = computeAttenuation(channel, k, t);
				float k2 = -2.0F * k1 * (float) Math.cos(getFrequency(channel, k, t, sampleRate));
				m1 = k1 * k1;
				// Multiplying by 1 + k2 z^-1 + m1 z^-2 adds two higher terms. For bands (a1, b1)
				// and (a2, b2), c3 = b1*b2 and c2 = a1*b2 + b1*a2.
				coefficients[channel][k * 2 + 1] = coefficients[channel][k * 2 - 1] * m1;
				coefficients[channel][k * 2] = coefficients[channel][k * 2 - 1] * k2 + coefficients[channel][k * 2 - 2] * m1;

				// This runs from high to low so each step reads lower entries before they change;
				// ascending order would mix in updated values.
				for (m2 = k * 2 - 1; m2 >= 2; --m2) {
					coefficients[channel][m2] += coefficients[channel][m2 - 1] * k2 + coefficients[channel][m2 - 2] * m1;
				}

				// The implicit leading 1 contributes m1 and k2 directly: c1 = b1 + a1*a2 + b2 and
				// c0 = a1 + a2.
				coefficients[channel][1] += coefficients[channel][0] * k2 + m1;
				coefficients[channel][0] += k2;
			}

			// Only channel 0 is scaled by gain, and the implicit leading 1 is not.
			if (channel == 0) {
				for (k = 0; k < bandCounts[0] * 2; ++k) {
					coefficients[0][k] *= gain;
				}
			}

			// Truncation toward zero: 0.5 becomes 32768, and -0.00001 becomes 0.
			for (k = 0; k < bandCounts[channel] * 2; ++k) {
				fixedCoefficients[channel][k] = (int) (coefficients[channel][k] * 65536.0F);
			}

			return bandCounts[channel] * 2;
		}
	}

	/**
	 * Reads the same layout as readConfig.
	 */
	final void readConfigB(Buffer2 buf, VolumeEnvelope env) {
		int header = buf.readUnsignedByte(1458974663);
		this.bandCounts[0] = header >> 4;
		this.bandCounts[1] = header & 0xf;
		if (header != 0) {
			this.gainRange[0] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			this.gainRange[1] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			int flags = buf.readUnsignedByte(1458974663);
			int i;
			int band;
			for (i = 0; i < 2; ++i) {
				for (band = 0; band < this.bandCounts[i]; ++band) {
					this.frequencies[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
					this.attenuations[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
				}
			}
			for (i = 0; i < 2; ++i) {
				for (band = 0; band < this.bandCounts[i]; ++band) {
					if ((flags & 1 << i * 4 << band) != 0) {
						this.frequencies[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
						this.attenuations[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
					} else {
						this.frequencies[i][1][band] = this.frequencies[i][0][band];
						this.attenuations[i][1][band] = this.attenuations[i][0][band];
					}
				}
			}
			if (flags != 0 || this.gainRange[1] != this.gainRange[0]) {
				env.readSegmentsTable(buf);
			}
		} else {
			this.gainRange[0] = this.gainRange[1] = 0;
		}
	}


	/**
	 * Reads the same layout as readConfig.
	 */
	final void readConfigC(Buffer2 buf, VolumeEnvelope env) {
		int header = buf.readUnsignedByte(1458974663);
		this.bandCounts[0] = header >> 4;
		this.bandCounts[1] = header & 0xf;
		if (header != 0) {
			this.gainRange[0] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			this.gainRange[1] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			int flags = buf.readUnsignedByte(1458974663);
			int i;
			int band;
			for (i = 0; i < 2; ++i) {
				for (band = 0; band < this.bandCounts[i]; ++band) {
					this.frequencies[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
					this.attenuations[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
				}
			}
			for (i = 0; i < 2; ++i) {
				for (band = 0; band < this.bandCounts[i]; ++band) {
					if ((flags & 1 << i * 4 << band) != 0) {
						this.frequencies[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
						this.attenuations[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
					} else {
						this.frequencies[i][1][band] = this.frequencies[i][0][band];
						this.attenuations[i][1][band] = this.attenuations[i][0][band];
					}
				}
			}
			if (flags != 0 || this.gainRange[1] != this.gainRange[0]) {
				env.readSegmentsTable(buf);
			}
		} else {
			this.gainRange[0] = this.gainRange[1] = 0;
		}
	}

	/**
	 * Same build, outputs and return value as computeCoefficients.
	 */
	int computeFilterState(int channel, float t, int sampleRate) {
		float f;
		if (channel == 0) {
			gain = (float) Math.pow(0.1, (gainRange[0] + (gainRange[1] - gainRange[0]) * t) * 0.0030517578F / 20.0F);
			gainFixed = (int) (gain * 65536.0F);
		}

		if (bandCounts[channel] == 0) {
			return 0;
		} else {
			f = computeAttenuation(channel, 0, t);
			coefficients[channel][0] = -2.0F * f * (float) Math.cos(getFrequency(channel, 0, t, sampleRate));
			coefficients[channel][1] = f * f;

			int k;
			float m1;
			int m2;
			// multiply in one second-order section per further band
			for (k = 1; k < bandCounts[channel]; ++k) {
				float k1 = computeAttenuation(channel, k, t);
				float k2 = -2.0F * k1 * (float) Math.cos(getFrequency(channel, k, t, sampleRate));
				m1 = k1 * k1;
				coefficients[channel][k * 2 + 1] = coefficients[channel][k * 2 - 1] * m1;
				coefficients[channel][k * 2] = coefficients[channel][k * 2 - 1] * k2 + coefficients[channel][k * 2 - 2] * m1;

				for (m2 = k * 2 - 1; m2 >= 2; --m2) {
					coefficients[channel][m2] += coefficients[channel][m2 - 1] * k2 + coefficients[channel][m2 - 2] * m1;
				}

				coefficients[channel][1] += coefficients[channel][0] * k2 + m1;
				coefficients[channel][0] += k2;
			}

			if (channel == 0) {
				for (k = 0; k < bandCounts[0] * 2; ++k) {
					coefficients[0][k] *= gain;
				}
			}

			for (k = 0; k < bandCounts[channel] * 2; ++k) {
				fixedCoefficients[channel][k] = (int) (coefficients[channel][k] * 65536.0F);
			}

			return bandCounts[channel] * 2;
		}
	}

	/**
	 * Same field order as readConfig. The header comes from readSmartSigned, the flags from
	 * readIntReverseB, and the envelope from readSegmentsAlt.
	 */
	final void readConfigD(Buffer2 buf, VolumeEnvelope env) {
		int header = buf.readSmartSigned(1458974663);
		bandCounts[0] = header >> 4;
		bandCounts[1] = header & 0xf;
		int flags;

		if (header != 0) {
			gainRange[0] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			gainRange[1] = Buffer2.readUnsignedShortStatic(buf, 431102802);
			// Flags is a full int here, and any nonzero bit, tested or not, triggers the envelope
			// read.
			flags = buf.readIntReverseB(1458974663);

			int i;
			int band;
			for (i = 0; i < 2; ++i)
				for (band = 0; band < bandCounts[i]; ++band) {
					frequencies[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
					attenuations[i][0][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
				}

			for (i = 0; i < 2; ++i)
				for (band = 0; band < bandCounts[i]; ++band)
					if ((flags & 1 << i * 4 << band) != 0) {
						frequencies[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
						attenuations[i][1][band] = Buffer2.readUnsignedShortStatic(buf, 431102802);
					} else {
						frequencies[i][1][band] = frequencies[i][0][band];
						attenuations[i][1][band] = attenuations[i][0][band];
					}

			if (flags != 0 || gainRange[1] != gainRange[0])
				env.readSegmentsAlt(buf);
		} else {
			gainRange[1] = 0;
			gainRange[0] = 0;
		}
	}

}
