/*
 * Holds the raw bytes of one sound file. load fetches them from an archive, and toHandle turns
 * each byte into one PCM sample at the fixed rate.
 */
package unnamed;

/**
 * Plain stand-in for the client's compressed sound samples. The cache keeps those samples in a
 * compressed audio format whose decoder is not rebuilt here; this class loads a sample file from
 * its archive and hands it on as PCM by reading the file's bytes as signed 8-bit samples at
 * 22050 Hz, so the sound loader and the mixer run end to end.
 */
public class EncodedSample {

   static final int SAMPLE_RATE = 22050;

   final byte[] data;

   EncodedSample(byte[] data) {
      this.data = data;
   }

   /**
    * The sample in file (group, file) of the archive, or null when the archive has no such file.
    */
   static EncodedSample load(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 409847397);
      return data == null ? null : new EncodedSample(data);
   }

   Handle toHandle() {
      short[] samples = new short[this.data.length];
      for (int i = 0; i < samples.length; ++i) {
         // Widening keeps the sign, so samples range only from -128 to 127 rather than over the
         // full 16-bit range; for example, byte 0x80 becomes -128. A new array is built on every
         // call.
         samples[i] = this.data[i];
      }

      return new Handle(SAMPLE_RATE, samples, 0, samples.length, false, true);
   }
}
