/*
 * Holds the current pose sequence as three shared static fields that the model builders read, and
 * nothing more.
 */
package unnamed;

/**
 * The pose (movement) sequence state that the model builders read beside SequenceState: the
 * sequence id (-1 for none), its frame and the cycles spent in that frame, in the same stored
 * form as SequenceState.
 */
public class PoseState {

   static int id = 1813094277;
   static int frame;
   static int cycle;
}
