/*
 * Turns archived sound effect data into Handle sample buffers. The static decode methods fetch a
 * file and use fileId to choose a track layout (0) or a decoder layout (1). The constructor then
 * either reads up to ten SoundTrack entries plus loop points, or lets an SfxDecoder read its
 * header. The getSound family later either mixes the tracks into 8-bit or 16-bit shorts with loop
 * points converted to samples, or asks the decoder for the Handle. The trimSilence methods shorten
 * every track and the loop in 20 ms steps and report how many steps were removed.
 */
package unnamed;

public class SoundEffect {
    int loopEnd;
    int fileType;
    /**
     * There are ten fixed slots. A slot stays null when its marker byte is zero, and mixing and
     * trimming skip null slots.
     */
    final SoundTrack[] tracks = new SoundTrack[10];
    /**
     * A single ColorCodes instance is shared by every SfxDecoder that the decode methods create.
     */
    static ColorCodes sharedContext = new ColorCodes();

    /**
     * For type 0 the track reader sets this to 22050; for type 1 it comes from the decoder. It
     * turns millisecond values into sample counts as value * sampleRate / 1000.
     */
    int sampleRate;
    /**
     * loopStart and loopEnd are in milliseconds and become sample indices only when a Handle is
     * built.
     */
    int loopStart;
    SfxDecoder sfxDecoder;
    static final int SFX_HEADER_SIZE = 4;

    /**
     * The loop points are converted to samples. For example, at 22050 Hz a loopStart of 200
     * becomes 22050 * 200 / 1000 = 4410. For type 1 data no tracks are read, so the mixed array is
     * empty.
     */
    public Handle buildSound(boolean eightBit) {
        short[] samples = this.mixTracks(eightBit);
        return new Handle(this.sampleRate, samples, this.sampleRate * this.loopStart / 1000, this.sampleRate * this.loopEnd / 1000, false, eightBit);
    }

    void readTracks(Buffer2 buffer) {
        // The track layout reads no rate from the buffer, so a fixed rate is used.
        this.sampleRate = 22050;

        for (int index = 0; index < 10; ++index) {
            // Exactly ten marker bytes are consumed, one per slot in order. Zero leaves the slot
            // null; any other value means a track's data starts at that byte.
            int marker = buffer.readUnsignedByte(1458974663);
            if (marker != 0) {
                // step back so the track reads its first byte itself
                buffer.position -= 1044177923;
                this.tracks[index] = new SoundTrack();
                this.tracks[index].readTrack(buffer);
            }
        }

        // Two unsigned shorts follow the last slot: loopStart first, then loopEnd.
        this.loopStart = Buffer2.readUnsignedShortStatic(buffer, 431102802);
        this.loopEnd = Buffer2.readUnsignedShortStatic(buffer, 431102802);
    }

    public static Handle toSoundStatic(SoundEffect effect, boolean eightBit) {
        if (effect == null)
            effect.getSound(eightBit);
        short[] samples = effect.mixTracks(eightBit);
        return new Handle(effect.sampleRate, samples, effect.sampleRate * effect.loopStart / 1000, effect.sampleRate * effect.loopEnd / 1000, false, eightBit);
    }

    /**
     * fileType chooses the layout. 0 reads tracks straight from buffer. 1 has the decoder read its
     * header and then supplies rate, loop start and loop end, in that order. Any other value
     * throws RuntimeException.
     */
    SoundEffect(Buffer2 buffer, int fileType, SfxDecoder decoder) {
        this.fileType = fileType;
        this.sfxDecoder = decoder;
        if (fileType == 0) {
            this.readTracks(buffer);
        } else {
            if (fileType != 1)
                throw new RuntimeException("Invalid fileId for SFX");

            decoder.readHeader(buffer, (short) -29695);
            this.sampleRate = decoder.readSampleRate(1551422192);
            this.loopStart = SfxDecoder.readLoopStart(decoder, 843721518);
            this.loopEnd = decoder.readLoopEnd((byte) -52);
        }

    }

    /**
     * Type 0 is mixed here at the bit depth chosen by eightBit. Any other type is built by the
     * decoder, and eightBit plays no part.
     */
    public Handle getSound(boolean eightBit) {
        return this.fileType == 0?this.buildSoundDefault(eightBit):this.sfxDecoder.buildHandle((short) 14873);
    }

    /**
     * Returns null when the archive gives no data, when fileId is 1 but the data is shorter than
     * the 4-byte length field, or when fileId is neither 0 nor 1. fileId is also passed on as the
     * constructor's fileType, so it selects the layout.
     */
    public static SoundEffect decodeAlt2(Archive archive, int groupId, int fileId) {
        SfxDecoder decoder = new SfxDecoder(sharedContext);
        byte[] data = archive.getFile(groupId, fileId, 409847397);
        if (data == null)
            return null;
        else {
            Buffer2 buffer = new Buffer2(data);
            if (fileId == 1) {
                if (data.length < 4)
                    return null;

                // Type 1 data starts with a 4-byte int header length. The decoder loads its header
                // from offset 4, and the buffer's position is then set from headerLength + 4
                // before the buffer goes to the constructor.
                int headerLength = Buffer2.readIntStatic(buffer, -1280341376);
                SfxDecoder.loadHeader(decoder, data, 4, (byte) 78);
                buffer.position = (headerLength + 4) * 1044177923;
            } else {
                if (fileId != 0)
                    return null;

                // Replaces the buffer with a new one over the same bytes for the track layout.
                buffer = new Buffer2(data);
            }

            return new SoundEffect(buffer, fileId, decoder);
        }
    }

    public Handle getSoundScaled(boolean eightBit) {
        short[] samples = this.mixTracks(eightBit);
        return new Handle(this.sampleRate, samples, this.sampleRate * this.loopStart / 1000, this.sampleRate * this.loopEnd / 1000, false, eightBit);
    }

    public Handle getSoundRatio(boolean eightBit) {
        short[] samples = this.mixTracks(eightBit);
        return new Handle(this.sampleRate, samples, this.sampleRate * this.loopStart / 1000, this.sampleRate * this.loopEnd / 1000, false, eightBit);
    }

    /**
     * Uses the same mixing steps as mixTracks.
     */
    final short[] mixTracksShort(boolean eightBit) {
        int totalMillis = 0;
        int index;
        for (int trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (this.tracks[trackIndex] != null && this.tracks[trackIndex].start + this.tracks[trackIndex].length > totalMillis) {
                totalMillis = this.tracks[trackIndex].start + this.tracks[trackIndex].length;
            }
        }

        if (totalMillis == 0)
            return new short[0];

        short[] samples = new short[totalMillis * this.sampleRate / 1000];

        for (index = 0; index < 10; ++index) {
            if (this.tracks[index] != null) {
                int sampleCount = this.tracks[index].start * this.sampleRate / 1000;
                int sampleOffset = this.tracks[index].length * this.sampleRate / 1000;
                int[] rendered = this.tracks[index].render(sampleCount, this.tracks[index].start, this.sampleRate);
                int i;
                if (eightBit) {
                    for (i = 0; i < sampleCount; ++i) {
                        samples[i + sampleOffset] = (short) (byte) MathUtil3.clamp(-128, 127, samples[i + sampleOffset] + (rendered[i] >> 8), (byte) 14);
                    }
                } else {
                    for (i = 0; i < sampleCount; ++i) {
                        samples[i + sampleOffset] = (short) MathUtil3.clamp(-32768, 32767, samples[i + sampleOffset] + rendered[i], (byte) -62);
                    }
                }
            }
        }

        return samples;
    }

    /**
     * True when the iterator's cursor is anywhere other than the head of its list.
     */
    public static boolean isChanged(LinkedListIterator resources) {
        if (resources == null)
            resources.validate();
        return resources.cursor != resources.list.head;
    }

    /**
     * Reads the same layout as readTracks: ten marker bytes with optional tracks, then loopStart
     * and loopEnd.
     */
    void readTracksCopy(Buffer2 buffer) {
        this.sampleRate = 22050;

        for (int index = 0; index < 10; ++index) {
            int marker = buffer.readUnsignedByte(1458974663);
            if (marker != 0) {
                buffer.position -= 1044177923;
                this.tracks[index] = new SoundTrack();
                this.tracks[index].readTrack(buffer);
            }
        }

        this.loopStart = Buffer2.readUnsignedShortStatic(buffer, 431102802);
        this.loopEnd = Buffer2.readUnsignedShortStatic(buffer, 431102802);
    }

    /**
     * Finds the largest whole number of 20 ms steps that fits in the shortest track length and,
     * when a loop is set (loopStart < loopEnd), in loopStart. It removes that many steps and
     * returns the count. For example, lengths 130 and 250 give 6 and 12, and a loop of 100..300
     * gives 5. So shift is 5, the lengths become 30 and 150, and the loop becomes 0..200.
     */
    public final int trimSilence() {
        int shift = 9999999;

        int index;
        for (index = 0; index < 10; ++index) {
            if (this.tracks[index] != null && this.tracks[index].length / 20 < shift) {
                shift = this.tracks[index].length / 20;
            }
        }

        // An unset loop (loopStart not below loopEnd) does not limit the shift and is left
        // unchanged below.
        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }

        // shift stays 9999999 when there are no tracks and no loop. In that case, as with a zero
        // shift, nothing is changed and 0 is returned.
        if (shift != 9999999 && shift != 0) {
            for (index = 0; index < 10; ++index) {
                if (this.tracks[index] != null) {
                    // Only length is reduced; each track's start is kept.
                    this.tracks[index].length -= shift * 20;
                }
            }

            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }

            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same steps and the same null results as decodeAlt2.
     */
    public static SoundEffect decodeAlt(Archive archive, int groupId, int fileId) {
        SfxDecoder decoder = new SfxDecoder(sharedContext);
        byte[] data = archive.getFile(groupId, fileId, 409847397);
        if (data == null)
            return null;
        else {
            Buffer2 buffer = new Buffer2(data);
            if (fileId == 1) {
                if (data.length < 4)
                    return null;

                int headerLength = Buffer2.readIntStatic(buffer, -1000768863);
                SfxDecoder.loadHeader(decoder, data, 4, (byte) 26);
                buffer.position = (headerLength + 4) * 1044177923;
            } else {
                if (fileId != 0)
                    return null;

                buffer = new Buffer2(data);
            }

            return new SoundEffect(buffer, fileId, decoder);
        }
    }

    /**
     * Uses the same steps and the same null results as decodeAlt2: the archive file must exist,
     * and fileId must be 0, or 1 with at least four bytes.
     */
    public static SoundEffect decode(Archive archive, int groupId, int fileId) {
        SfxDecoder decoder = new SfxDecoder(sharedContext);
        byte[] data = archive.getFile(groupId, fileId, 409847397);
        if (data == null)
            return null;
        else {
            Buffer2 buffer = new Buffer2(data);
            if (fileId == 1) {
                if (data.length < 4)
                    return null;

                int headerLength = Buffer2.readIntStatic(buffer, -1714578798);
                SfxDecoder.loadHeader(decoder, data, 4, (byte) 110);
                buffer.position = (headerLength + 4) * 1044177923;
            } else {
                if (fileId != 0)
                    return null;

                buffer = new Buffer2(data);
            }

            return new SoundEffect(buffer, fileId, decoder);
        }
    }

    /**
     * Trims in the same 20 ms steps as trimSilence, but starts the running minimum from a
     * different value.
     */
    public final int trimSilenceAn() {
        int shift = 1541654540;

        int index;
        for (index = 0; index < 10; ++index) {
            if (this.tracks[index] != null && this.tracks[index].length / 20 < shift) {
                shift = this.tracks[index].length / 20;
            }
        }

        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }

        if (shift != 9999999 && shift != 0) {
            for (index = 0; index < 10; ++index) {
                if (this.tracks[index] != null) {
                    this.tracks[index].length -= shift * 20;
                }
            }

            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }

            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Type 0 is mixed at the depth chosen by eightBit; other types go to the decoder.
     */
    public Handle getSoundOpt(boolean eightBit) {
        return this.fileType == 0?this.buildSoundDefault(eightBit):this.sfxDecoder.buildHandle((short) 13290);
    }

    /**
     * Uses the same computation and the same return value as trimSilence.
     */
    public final int trimSilenceAg() {
        int shift = 9999999;

        int index;
        for (index = 0; index < 10; ++index) {
            if (this.tracks[index] != null && this.tracks[index].length / 20 < shift) {
                shift = this.tracks[index].length / 20;
            }
        }

        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }

        if (shift != 9999999 && shift != 0) {
            for (index = 0; index < 10; ++index) {
                if (this.tracks[index] != null) {
                    this.tracks[index].length -= shift * 20;
                }
            }

            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }

            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same mixing steps as mixTracks.
     */
    final short[] mixTracksBa(boolean eightBit) {
        int totalMillis = 0;
        int index;
        for (int trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (this.tracks[trackIndex] != null && this.tracks[trackIndex].start + this.tracks[trackIndex].length > totalMillis) {
                totalMillis = this.tracks[trackIndex].start + this.tracks[trackIndex].length;
            }
        }

        if (totalMillis == 0)
            return new short[0];

        short[] samples = new short[totalMillis * this.sampleRate / 1000];

        for (index = 0; index < 10; ++index) {
            if (this.tracks[index] != null) {
                int sampleCount = this.tracks[index].start * this.sampleRate / 1000;
                int sampleOffset = this.tracks[index].length * this.sampleRate / 1000;
                int[] rendered = this.tracks[index].render(sampleCount, this.tracks[index].start, this.sampleRate);
                int i;
                if (eightBit) {
                    for (i = 0; i < sampleCount; ++i) {
                        samples[i + sampleOffset] = (short) (byte) MathUtil3.clamp(-128, 127, samples[i + sampleOffset] + (rendered[i] >> 8), (byte) -69);
                    }
                } else {
                    for (i = 0; i < sampleCount; ++i) {
                        samples[i + sampleOffset] = (short) MathUtil3.clamp(-32768, 32767, samples[i + sampleOffset] + rendered[i], (byte) -54);
                    }
                }
            }
        }

        return samples;
    }

    /**
     * Type 0 is mixed at the depth chosen by eightBit; other types go to the decoder.
     */
    public Handle getSoundAlt(boolean eightBit) {
        return this.fileType == 0?this.buildSoundDefault(eightBit):this.sfxDecoder.buildHandle((short) 4828);
    }

    public Handle buildSoundDefault(boolean eightBit) {
        short[] samples = this.mixTracks(eightBit);
        return new Handle(this.sampleRate, samples, this.sampleRate * this.loopStart / 1000, this.sampleRate * this.loopEnd / 1000, false, eightBit);
    }

    /**
     * Type 0 is always mixed as 16-bit here, because false is passed for eightBit.
     */
    public Handle getSoundNoArgs() {
        return this.fileType == 0?this.buildSoundDefault(false):this.sfxDecoder.buildHandle((short) 17894);
    }

    /**
     * Uses the same mixing steps as mixTracks.
     */
    final short[] mixTracksLong(boolean eightBit) {
        int totalMillis = 0;
        int index;
        for (int trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (this.tracks[trackIndex] != null && this.tracks[trackIndex].start + this.tracks[trackIndex].length > totalMillis) {
                totalMillis = this.tracks[trackIndex].start + this.tracks[trackIndex].length;
            }
        }

        if (totalMillis == 0)
            return new short[0];

        short[] samples = new short[totalMillis * this.sampleRate / 1000];

        for (index = 0; index < 10; ++index) {
            if (this.tracks[index] != null) {
                int sampleCount = this.tracks[index].start * this.sampleRate / 1000;
                int sampleOffset = this.tracks[index].length * this.sampleRate / 1000;
                int[] rendered = this.tracks[index].render(sampleCount, this.tracks[index].start, this.sampleRate);
                int i;
                if (eightBit) {
                    for (i = 0; i < sampleCount; ++i) {
                        samples[i + sampleOffset] = (short) (byte) MathUtil3.clamp(-128, 127, samples[i + sampleOffset] + (rendered[i] >> 8), (byte) 24);
                    }
                } else {
                    for (i = 0; i < sampleCount; ++i) {
                        samples[i + sampleOffset] = (short) MathUtil3.clamp(-32768, 32767, samples[i + sampleOffset] + rendered[i], (byte) -5);
                    }
                }
            }
        }

        return samples;
    }

    // Mixes all tracks into one buffer, clamped to 8-bit or 16-bit range.
    final short[] mixTracks(boolean eightBit) {
        // The output length is the latest end time, start + length in milliseconds, over all
        // tracks. For example, tracks ending at 300 and 500 give 500 ms, which at 22050 Hz is 500
        // * 22050 / 1000 = 11025 samples.
        int totalMillis = 0;
        int index;
        for (int trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (this.tracks[trackIndex] != null && this.tracks[trackIndex].start + this.tracks[trackIndex].length > totalMillis) {
                totalMillis = this.tracks[trackIndex].start + this.tracks[trackIndex].length;
            }
        }

        // With no tracks, or with every track ending at time 0, an empty array is returned and
        // nothing is rendered.
        if (totalMillis == 0)
            return new short[0];

        short[] samples = new short[totalMillis * this.sampleRate / 1000];

        for (index = 0; index < 10; ++index) {
            if (this.tracks[index] != null) {
                int sampleCount = this.tracks[index].start * this.sampleRate / 1000;
                int sampleOffset = this.tracks[index].length * this.sampleRate / 1000;
                // Each track renders its own int samples. These are added onto whatever earlier
                // tracks left in the shared array, so overlapping tracks sum, and the later track
                // in slot order is added on top.
                int[] rendered = this.tracks[index].render(sampleCount, this.tracks[index].start, this.sampleRate);
                int i;
                if (eightBit) {
                    // For 8-bit output the rendered value is shifted right by 8 before it is
                    // added. The sum is clamped to -128..127 and stored through a byte cast. For
                    // example, a rendered 20000 adds 20000 >> 8 = 78.
                    for (i = 0; i < sampleCount; ++i) {
                        samples[i + sampleOffset] = (short) (byte) MathUtil3.clamp(-128, 127, samples[i + sampleOffset] + (rendered[i] >> 8), (byte) 9);
                    }
                } else {
                    // For 16-bit output the sum is clamped to -32768..32767, so loud overlaps
                    // saturate instead of wrapping on the short cast.
                    for (i = 0; i < sampleCount; ++i) {
                        samples[i + sampleOffset] = (short) MathUtil3.clamp(-32768, 32767, samples[i + sampleOffset] + rendered[i], (byte) -42);
                    }
                }
            }
        }

        return samples;
    }

    /**
     * Performs the same computation as trimSilence, with each subtraction written out in full.
     */
    public final int trimSilenceAdjusting() {
        int shift = 9999999;

        int index;
        for (index = 0; index < 10; ++index) {
            if (this.tracks[index] != null && this.tracks[index].length / 20 < shift) {
                shift = this.tracks[index].length / 20;
            }
        }

        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }

        if (shift != 9999999 && shift != 0) {
            for (index = 0; index < 10; ++index) {
                if (this.tracks[index] != null) {
                    SoundTrack track = this.tracks[index];
                    track.length = track.length - shift * 20;
                }
            }

            if (this.loopStart < this.loopEnd) {
                this.loopStart = this.loopStart - shift * 20;
                this.loopEnd = this.loopEnd - shift * 20;
            }

            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Type 0 goes through getSound(false), which mixes 16-bit samples. Other types use the decoder
     * directly.
     */
    public Handle getSoundFallback() {
        return this.fileType == 0?this.getSound(false):this.sfxDecoder.buildHandle((short) 24581);
    }

    /**
     * Reads the same layout as readTracks.
     */
    void readTracksLegacy(Buffer2 buffer) {
        this.sampleRate = 22050;

        for (int index = 0; index < 10; ++index) {
            int marker = buffer.readUnsignedByte(1458974663);
            if (marker != 0) {
                buffer.position -= 1044177923;
                this.tracks[index] = new SoundTrack();
                this.tracks[index].readTrack(buffer);
            }
        }

        this.loopStart = Buffer2.readUnsignedShortStatic(buffer, 431102802);
        this.loopEnd = Buffer2.readUnsignedShortStatic(buffer, 431102802);
    }

    /**
     * Type 0 is mixed as 16-bit; other types go to the decoder.
     */
    public Handle getSoundFalseAlt() {
        return this.fileType == 0?this.buildSoundDefault(false):this.sfxDecoder.buildHandle((short) -15337);
    }

    /**
     * Reads the same layout as readTracks.
     */
    void readTracksAlt2(Buffer2 buffer) {
        this.sampleRate = 22050;

        for (int index = 0; index < 10; ++index) {
            int marker = buffer.readUnsignedByte(1458974663);
            if (marker != 0) {
                buffer.position -= 1044177923;
                this.tracks[index] = new SoundTrack();
                this.tracks[index].readTrack(buffer);
            }
        }

        this.loopStart = Buffer2.readUnsignedShortStatic(buffer, 431102802);
        this.loopEnd = Buffer2.readUnsignedShortStatic(buffer, 431102802);
    }

    /**
     * Type 0 is mixed as 16-bit; other types go to the decoder.
     */
    public Handle getSoundFalse() {
        return this.fileType == 0?this.buildSoundDefault(false):this.sfxDecoder.buildHandle((short) -7422);
    }

    /**
     * Delegates to the static toSound with this effect.
     */
    public Handle toSoundSelf() {
        return toSound(this);
    }

    /**
     * Uses the same computation and the same return value as trimSilence.
     */
    public final int trimSilenceBl() {
        int shift = 9999999;

        int index;
        for (index = 0; index < 10; ++index) {
            if (this.tracks[index] != null && this.tracks[index].length / 20 < shift) {
                shift = this.tracks[index].length / 20;
            }
        }

        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }

        if (shift != 9999999 && shift != 0) {
            for (index = 0; index < 10; ++index) {
                if (this.tracks[index] != null) {
                    this.tracks[index].length -= shift * 20;
                }
            }

            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }

            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Mixes the tracks as 16-bit, like toSound for type 0, and converts them to the resampler's
     * rate.
     */
    public Handle toResampledSound(Resampler resampler) {
        return resampler.resample(this.buildSoundDefault(false));
    }

    /**
     * Type 0 mixes 16-bit samples; any other type lets the decoder build the Handle.
     */
    public static Handle toSound(SoundEffect effect) {
        if (effect == null)
            return effect.getSoundFallback();
        return effect.fileType == 0?effect.buildSoundDefault(false):effect.sfxDecoder.buildHandle((short) 24581);
    }

    /**
     * Reads the same layout as readTracks.
     */
    void readTracksAlt(Buffer2 buffer) {
        this.sampleRate = 22050;

        for (int index = 0; index < 10; ++index) {
            int marker = buffer.readUnsignedByte(1458974663);
            if (marker != 0) {
                buffer.position -= 1044177923;
                this.tracks[index] = new SoundTrack();
                this.tracks[index].readTrack(buffer);
            }
        }

        this.loopStart = Buffer2.readUnsignedShortStatic(buffer, 431102802);
        this.loopEnd = Buffer2.readUnsignedShortStatic(buffer, 431102802);
    }
}
