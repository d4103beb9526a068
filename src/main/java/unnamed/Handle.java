/*
 * Holds the decoded PCM and its loop bounds in public fields for the playing channels to read.
 */
package unnamed;

/**
 * A decoded sound held as PCM: one value per sample at sampleRate, with the loop region
 * loopStart (inclusive) to loopEnd (exclusive) in samples. Eight-bit sounds hold values in
 * -128..127, sixteen-bit ones in -32768..32767. Every ActiveSound playing this sound shares it as
 * its upstream channel.
 */
public class Handle extends Channel {
	public int sampleRate;
	public short[] data;
	public int loopStart;
	public int loopEnd;
	public boolean eightBit;

	/**
	 * The fifth argument is not used; every caller passes false.
	 */
	public Handle(int sampleRate, short[] data, int loopStart, int loopEnd, boolean unused, boolean eightBit) {
		this.sampleRate = sampleRate;
		// The caller's array itself is kept, not a copy, so later changes to it are seen through
		// this handle.
		this.data = data;
		this.loopStart = loopStart;
		this.loopEnd = loopEnd;
		this.eightBit = eightBit;
	}
}
