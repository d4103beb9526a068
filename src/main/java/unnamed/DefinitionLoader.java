/*
 * Wraps a holder that starts out with either a decoded sound or a compressed sample. toHandle
 * locks the holder and calls the unlocked load. That load decodes the sample once, keeps the
 * result and drops the sample.
 */
package unnamed;

/**
 * A sound kept in the sound loader's cache: either a sound already decoded (its Handle) or a
 * compressed sample that is decoded on first use, under its holder's lock. An empty loader holds
 * neither.
 */
public class DefinitionLoader extends HashedListNode {

   EntryHolder holder;

   DefinitionLoader() {
   }

   DefinitionLoader(EncodedSample sample) {
      this.holder = new EntryHolder(sample, null);
   }

   DefinitionLoader(Handle sound) {
      this.holder = new EntryHolder(null, sound);
   }

   /**
    * The decoded sound, decoding the sample first when that has not happened yet; null for an
    * empty loader.
    */
   static Handle toHandle(DefinitionLoader loader, int guard) {
      if (loader.holder == null) {
         return null;
      }

      loader.holder.lock.lock();
      try {
         // The (short) cast selects the unlocked overload. A plain int 0 would call load(int),
         // which calls toHandle again and recurses without end.
         return loader.load((short) 0);
      } finally {
         loader.holder.lock.unlock();
      }
   }

   /**
    * Decodes the sample into the holder's sound if needed; the caller holds the lock.
    */
   Handle load(short guard) {
      if (this.holder.model == null && this.holder.cache != null) {
         this.holder.model = this.holder.cache.toHandle();
         // Dropping the sample marks the decode as done. Later calls return the stored sound
         // without decoding again.
         this.holder.cache = null;
      }

      return this.holder.model;
   }

   /**
    * Decodes in the background: the same as toHandle.
    */
   Handle load(int guard) {
      return toHandle(this, guard);
   }

   /**
    * The sound as decoded so far, without decoding or locking.
    */
   Handle getDefault() {
      return this.holder == null ? null : this.holder.model;
   }
}
