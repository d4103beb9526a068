/*
 * Builds byte arrays and an in-memory models cache index for the model tests. bytes narrows ints
 * to bytes, concat joins arrays, and container puts the five-byte uncompressed header in front of
 * a payload. archive uses these to store an index that lists one group, then sets that group's
 * container directly. The Cache that archive builds ends up in the client's models slot, so every
 * test that calls archive must clear it with dropArchive afterwards.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Shared set-up for the models area's tests: byte building, a model index (Cache 7) that holds
 * given model files, and the small triangle model that several tests light and drape.
 */
final class ModelTestKit {

   /** The cache index that the client keeps its models in (client.cacheSlots[7]). */
   static final int MODELS = 7;

   /**
    * A triangle in the 18-byte-header encoding (ModelGeometry.decodeModel2): vertices (0,0,0),
    * (10,0,0) and (0,0,10), one face (0,1,2) of colour 0x1234. Sections in the decoder's order:
    * vertex flags, face strip types, face indices (signed smarts), colours, x deltas, z deltas,
    * then the header: counts, six flag bytes and the x, y, z and face-index lengths.
    */
   static final byte[] TRIANGLE = bytes(
         0x00, 0x01, 0x05,
         0x01,
         0x40, 0x41, 0x41,
         0x12, 0x34,
         0x4A, 0x36,
         0x4A,
         0x00, 0x03, 0x00, 0x01, 0, 0, 0, 0, 0, 0, 0x00, 0x02, 0x00, 0x00, 0x00, 0x01, 0x00, 0x03);

   private ModelTestKit() {
   }

   static byte[] bytes(int... values) {
      byte[] out = new byte[values.length];
      for (int i = 0; i < values.length; i++) {
         // The cast keeps only the low 8 bits, so callers may pass shifted ints. For group 5,
         // group >> 8 becomes 0 and group becomes 5.
         out[i] = (byte) values[i];
      }

      return out;
   }

   static byte[] concat(byte[]... parts) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (byte[] part : parts) {
         out.writeBytes(part);
      }

      return out.toByteArray();
   }

   /** An uncompressed cache container (type 0, then the length as an int). */
   static byte[] container(byte[] payload) {
      int n = payload.length;
      // The four shifts write the length big-endian after the type byte. The 30-byte TRIANGLE gets
      // the header 0, 0, 0, 0, 30.
      return concat(bytes(0, n >>> 24, n >>> 16, n >>> 8, n), payload);
   }

   /**
    * The models index with one group (one file, id 0) holding the given bytes, as the client
    * keeps it in cacheSlots[7]; the group's blob is there already, as after a download. Call
    * dropArchive when done.
    */
   static Cache archive(int group, byte[] file) {
      Cache cache = new Cache(null, null, new ResourceLoader(), MODELS, false, false, false, false, false);
      // format 5, no names, one group: id step, crc, version, file count; then its file id step
      cache.storeIndex(container(bytes(5, 0, 0, 1, group >> 8, group, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0)));
      // Storing the group's container in data indexed by the group id means the test never needs a
      // loader to fetch it.
      cache.data[group] = container(file);
      return cache;
   }

   static void dropArchive() {
      // Without this, the Cache from archive stays in the models slot and later tests would read
      // models from it.
      client.cacheSlots[MODELS] = null;
   }
}
