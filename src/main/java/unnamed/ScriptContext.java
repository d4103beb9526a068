/*
 * A decoded script is a set of parallel arrays with one slot per instruction, plus frame sizes and
 * switch tables. ScriptDecoder fills them and ScriptRunner.execute reads them by instruction
 * index.
 */
package unnamed;

import java.util.Map;

/**
 * A client script as ScriptDecoder reads it from the script archive: its instructions with their
 * operands, how many locals of each kind its frame holds and how many of them are its arguments,
 * and its switch tables. Decoded scripts are kept in cache by script id.
 */
public class ScriptContext extends NodeLink2 {

   static LruCache cache = new LruCache(128);

   int[] opcodes;

   /**
    * The operand of each instruction that takes an int (0 for the others).
    */
   int[] intOperands;

   /**
    * The operand of each string constant, null elsewhere.
    */
   String[] stringOperands;

   /**
    * The operand of each long constant, 0 elsewhere.
    */
   long[] longOperands;

   /**
    * Each locals count must be at least the matching arguments count, since the arguments fill the
    * first locals.
    */
   int intLocals;

   int stringLocals;

   int longLocals;

   int intArgs;

   int stringArgs;

   int longArgs;

   /**
    * Each switch table: the jump (from the next instruction) for each value.
    */
   Map<Integer, Integer>[] switches;
}
