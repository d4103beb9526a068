/*
 * Forwards to Counter.step with the same cycles and cache and returns whatever flags that call
 * produces.
 */
package unnamed;

/**
 * Steps animation states: ScriptStack.step advances a state by a number of client cycles (through
 * the frame cache the caller has pointed at the animated object's origin) and returns its flags;
 * bit 1 is set when the sequence looped.
 */
public class ScriptStack {

   static int step(Counter state, int cycles, FrameCache cache, int guard) {
      return state.step(cycles, cache);
   }
}
