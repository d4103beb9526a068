/*
 * Acts as a composite AudioFilter: each request for samples, whether read, mix, fill or raw write,
 * ends in writeSamples, which lets every ActiveSound add into the caller's buffer, and skip and
 * seek requests end in skipTo, which moves every sound on without output. After either pass,
 * sounds that report they are not playing are unlinked, so the list holds only live sounds. The
 * output mixer can also walk the sounds one by one through chain and next.
 */
package unnamed;

/**
 * The node that the output device mixes from: it sums every ActiveSound added to it and drops each
 * one once it has finished playing. Sounds are added and removed on the game thread while the
 * mixer thread reads the list, so every access to the list holds this object's lock.
 */
public class SoundMixer extends AudioFilter {
	public static final SoundMixer instance = new SoundMixer();

	final IntrusiveDeque sounds = new IntrusiveDeque();

	public synchronized void add(ActiveSound sound) {
		this.sounds.addLast(sound);
	}

	public synchronized void remove(ActiveSound sound) {
		// Takes the lock so a sound cannot be unlinked in the middle of a mixing pass.
		sound.unlink();
	}

	/**
	 * Starts a walk over the sounds for SampleMixer's graph walk; next continues it.
	 */
	@Override
	protected synchronized AudioFilter chain() {
		return (AudioFilter) this.sounds.beginCursor();
	}

	@Override
	protected synchronized AudioFilter next() {
		// Returns null when no walk is in progress instead of advancing a cursor that is not set.
		return this.sounds.cursor == null ? null : (AudioFilter) this.sounds.nextCursor();
	}

	/**
	 * The mixer itself is no voice; its sounds are counted one by one.
	 */
	@Override
	protected int readCount() {
		return 0;
	}

	/**
	 * Adds each sound into buffer, or only advances it when the last walk left it stopped.
	 */
	@Override
	protected synchronized void writeSamples(int[] buffer, int offset, int count) {
		HashedListNode sentinel = this.sounds.getSentinel();
		for (HashedListNode node = sentinel.nextNode; node != sentinel;) {
			ActiveSound sound = (ActiveSound) node;
			// The next node is fetched before the sound may be unlinked, because an unlinked node
			// no longer leads on through the list.
			node = node.nextNode;
			sound.writeSamplesPrimary(buffer, offset, count);
			if (!sound.isPlaying()) {
				sound.unlink();
			}
		}
	}

	@Override
	protected synchronized void skipTo(int count) {
		HashedListNode sentinel = this.sounds.getSentinel();
		for (HashedListNode node = sentinel.nextNode; node != sentinel;) {
			ActiveSound sound = (ActiveSound) node;
			node = node.nextNode;
			sound.skipTo(count);
			if (!sound.isPlaying()) {
				sound.unlink();
			}
		}
	}

	@Override
	protected void skipSamples(int count) {
		this.skipTo(count);
	}

	@Override
	protected void seekSamples(int position) {
		// Seeking is handled as skipping that many samples, since the mixer's position always
		// reads 0.
		this.skipTo(position);
	}

	@Override
	protected AudioFilter copyFilter() {
		return this.duplicate();
	}

	@Override
	protected AudioFilter cloneFilter() {
		return this.duplicate();
	}

	/**
	 * A new mixer holding a copy of each sound.
	 */
	@Override
	protected synchronized AudioFilter duplicate() {
		SoundMixer copy = new SoundMixer();
		HashedListNode sentinel = this.sounds.getSentinel();
		for (HashedListNode node = sentinel.nextNode; node != sentinel; node = node.nextNode) {
			// Each copy goes in through add, which locks the new mixer, not this one.
			copy.add((ActiveSound) ((ActiveSound) node).duplicate());
		}
		return copy;
	}

	/**
	 * The most samples any sound still has to play.
	 */
	@Override
	protected synchronized int available() {
		// With no sounds the result is 0.
		int most = 0;
		HashedListNode sentinel = this.sounds.getSentinel();
		for (HashedListNode node = sentinel.nextNode; node != sentinel; node = node.nextNode) {
			most = Math.max(most, ((ActiveSound) node).available());
		}
		return most;
	}

	@Override
	protected int position() {
		return 0;
	}

	@Override
	protected int length() {
		// The length is the longest remaining sound, since the mixer's own position always reads
		// 0.
		return this.available();
	}

	@Override
	protected void readSamples(int[] buffer, int offset, int count) {
		this.fillSamples(buffer, offset, count);
	}

	@Override
	protected void mixSamples(int[] buffer, int offset, int count) {
		this.writeSamples(buffer, offset, count);
	}

	@Override
	protected void fillSamples(int[] buffer, int offset, int count) {
		if (AudioConfig.stereo) {
			// Stereo buffers hold two ints per frame, so offset and count are doubled; e.g. offset
			// 10 and count 256 clear ints 20 to 531.
			IntArrays.clear(buffer, offset << 1, count << 1);
		} else {
			IntArrays.clear(buffer, offset, count);
		}
		// Clearing first makes fill replace the buffer, while mixSamples and writeSamplesRaw add
		// onto what is already there.
		this.writeSamples(buffer, offset, count);
	}

	@Override
	protected void writeSamplesRaw(int[] buffer, int offset, int count) {
		this.writeSamples(buffer, offset, count);
	}
}
