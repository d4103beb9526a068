/*
 * setSequence picks the definition and rewinds. step adds the elapsed cycles and, while the
 * current frame's length is used up, subtracts it and has FriendsManager.computeScrollOffset
 * advance, which writes back through storeState; the flags of those advances are OR-ed and
 * returned. animation alone decides between playing and idle: getFrame, isActive and step all test
 * it.
 */
package unnamed;

/**
 * The playback state of one animation sequence: the sequence played (id, and its definition in
 * animation, null when none), the frame it shows and how often it has wrapped round. Actors, NPCs,
 * spot animations and world entities hold one per sequence they play. step moves it on by client
 * cycles; each frame step (FriendsManager.computeScrollOffset) reads the frame and the wraps and
 * writes them back with storeState.
 *
 * frameIndex and count are kept in stored form: read × -132010451 and × 667616449.
 */
public class Counter {

   /**
    * The sequence id, -1 when none.
    */
   int id = -1;

   /**
    * Null whenever id is -1; frame data is read only while it is set.
    */
   Animation animation;

   int frameIndex;

   int count;

   /**
    * The client cycles spent in the frame shown.
    */
   int cycle;

   /**
    * Starts the sequence with the given id from its first frame; -1 stops playback.
    */
   void setSequence(int id, int guard) {
      this.id = id;
      // Looked up on every call, even when the id is unchanged; the id -1 never reaches the
      // lookup.
      this.animation = id == -1 ? null : ModelBase.getDefinition(id, -68207368);
      // Also runs when stopping, so a stopped counter holds frame, wraps and cycles at zero.
      restart(this, guard);
   }

   /**
    * Stops playback: no sequence is set any more.
    */
   void stop() {
      this.setSequence(-1, 0);
   }

   boolean isActive(int guard) {
      return this.animation != null;
   }

   boolean isUnset(int flag, int guard) {
      return this.animation == null;
   }

   boolean hasFlag(int flag, int guard) {
      return this.isUnset(flag, guard);
   }

   Animation getAnimation(byte guard) {
      return this.animation;
   }

   Animation getSequence(byte guard) {
      return this.getAnimation(guard);
   }

   /**
    * The frame shown, -1 while no sequence plays.
    */
   int getFrame(int guard) {
      // frameIndex is in stored form; the product is the plain frame index.
      return this.animation == null ? -1 : this.frameIndex * -132010451;
   }

   /**
    * Forgets the wraps made so far, so a sequence that stops after its wrap count runs again for
    * that many; the frame shown stays.
    */
   void reset(byte guard) {
      this.count = 0;
   }

   /**
    * The sequence came round to its start: a state that plays once ends here.
    */
   void onLoop(int guard) {
      this.stop();
   }

   /**
    * Plays the sequence again from its first frame.
    */
   static void restart(Counter counter, int guard) {
      counter.frameIndex = 0;
      counter.count = 0;
      counter.cycle = 0;
   }

   /**
    * Moves the sequence on by cycles client cycles, frame by frame through the frame lengths of
    * its definition (each frame step is FriendsManager.computeScrollOffset's), and returns the
    * steps' flags: 1 when it wrapped round, 2 when it stopped. The cache tells where the animated
    * object stands; the frames of this client's sequences do nothing there.
    */
   int step(int cycles, FrameCache cache) {
      int flags = 0;
      // Cycles build up even when the sequence has no frame lengths and the loop does not run.
      this.cycle += cycles;
      // The loop ends when a step reports a stop (flag 2) or clears the animation, so a stopped
      // sequence is not advanced further in the same call.
      while (this.animation != null && this.animation.frameLengths != null && (flags & 2) == 0) {
         int frame = this.getFrame(0);
         // A frame index outside the lengths, or a length of 0 or less, counts as 1 cycle, so
         // every pass uses up cycles and the loop ends.
         int length = frame >= 0 && frame < this.animation.frameLengths.length ? Math.max(1, this.animation.frameLengths[frame]) : 1;
         // A frame is left only once cycle is greater than its length: with lengths {3, 2}, cycle
         // 0 and step(4, ...), cycle becomes 4, drops to 1 after frame 0, and frame 1 then holds
         // since 1 <= 2.
         if (this.cycle <= length) {
            break;
         }

         this.cycle -= length;
         flags |= FriendsManager.computeScrollOffset(this, 1, null, Integer.MAX_VALUE);
      }

      return flags;
   }

   static void reset(Counter counter, int guard) {
      restart(counter, guard);
   }

   static int readWraps(Counter counter, byte guard) {
      return counter.count * 667616449;
   }

   static void storeState(Counter counter, int frame, int wraps, byte guard) {
      // Stored forms; getFrame and readWraps multiply them back.
      counter.frameIndex = frame * 1719194021;
      counter.count = wraps * 916425537;
   }
}
