/*
 * Holds a patch's playback values, a growable array of per-channel VoiceSlot entries and three
 * CacheTable buffers. setBuffer copies a table into one channel's slot, creating the slot and
 * enlarging the array when needed. EMPTY is built once, using the constructor that reuses the
 * PatchEnvelope defaults, so it shares those objects rather than owning its own. Two static
 * helpers also live here: one routes a DrawCommand to a queue or to that queue's sink, and one
 * sets a TextEditor's editing flags.
 */
package unnamed;

import java.util.Arrays;

public class AudioPatch {

	public static final AudioPatch EMPTY;
	public float gain;
	public float pitch;
	public float volume;
	public VoiceSlot[] channels;
	public int sampleCount;
	public int loopCount;
	public PatchEnvelope envelope;
	public int position;
	public byte[] data;
	public CacheTable headBuffer;
	public CacheTable bodyBuffer;
	public CacheTable tailBuffer;

	public AudioPatch() {
		// Starts with 128 slots, all null; a slot is created only when setBuffer first touches its
		// channel.
		this.channels = new VoiceSlot[128];
		this.envelope = new PatchEnvelope();
		this.data = new byte[1];
		this.headBuffer = new CacheTable();
		this.bodyBuffer = new CacheTable();
		this.tailBuffer = new CacheTable();
	}

	/**
	 * Submits to the queue's sink when one is set, otherwise to the queue itself.
	 */
	public static void attach(CommandQueue queue, DrawCommand command) {
		if (null == queue.sink) {
			queue.submit(command);
		} else {
			queue.sink.submit(command);
		}
	}

	// Shares the default tables instead of allocating new ones
	public AudioPatch(boolean shared) {
		this.channels = new VoiceSlot[128];
		this.envelope = PatchEnvelope.DEFAULT_ENVELOPE;
		this.data = PatchEnvelope.DEFAULT_DATA;
		this.headBuffer = PatchEnvelope.DEFAULT_HEAD;
		this.bodyBuffer = PatchEnvelope.DEFAULT_BODY;
		this.tailBuffer = PatchEnvelope.DEFAULT_TAIL;
	}

	/**
	 * Growth example: with 128 slots, channel 200 copies the array to length 201, so indexes 128
	 * to 199 stay null and only index 200 gets a slot. The changed and enabled flags are set only
	 * after the copy has finished.
	 */
	public void setBuffer(CacheTable table, int channel) {
		if (channel >= this.channels.length) {
			this.channels = (VoiceSlot[]) Arrays.copyOf(this.channels, channel + 1);
		}

		VoiceSlot slot = this.channels[channel];
		if (slot == null) {
			slot = this.channels[channel] = new VoiceSlot();
		}

		slot.buffer.copyFrom(table);
		slot.changed = true;
		slot.enabled = true;
	}

	public static void setActive(TextEditor editor, boolean editable) {
		if (null == editor) {
			TextEditor.notifyChange(editor, 1165444264);
		}

		editor.editable = editable;
		// Selection survives only while the editor stays editable, so passing false also clears
		// selecting.
		editor.selecting = editable && editor.selecting;
	}

	static {
		// Uses the shared-defaults constructor, so EMPTY's envelope, data and three buffers are
		// the same objects as PatchEnvelope's defaults.
		EMPTY = new AudioPatch(true);
	}
}
