/*
 * Reads a script file in one forward pass into a ScriptContext, and names the core opcode numbers
 * that both the decoder and the interpreter switch on. decode reads the frame sizes, then the
 * switch tables, then the instructions, so the file must hold these sections in that order with no
 * gaps. Only PUSH_STRING and PUSH_LONG read a different operand type; every other op, script ops
 * included, takes an int.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a script file into the ScriptContext the interpreter (ScriptRunner.execute) runs. The
 * file, big-endian:
 * <ul>
 * <li>the frame: the number of int, string and long locals (an unsigned short each), then how many
 * of each are arguments (an unsigned short each; the arguments are the first locals);</li>
 * <li>the switch tables: their number (an unsigned short), then for each the number of its cases
 * (an unsigned short) and each case's value and jump (an int each);</li>
 * <li>the instructions: their number (an int), then for each its opcode (an unsigned short) and
 * its operand: a C-string for PUSH_STRING, a long for PUSH_LONG, an int for every other op.</li>
 * </ul>
 * The core ops below are the interpreter's own; every other opcode is a script op that a handler
 * runs (see ScriptRunner.runOp), and its operand 1 makes the handler act on the active widget.
 * Locals, client variables and scripts are named by the operand, and a jump counts instructions
 * from the one after it. A branch pops two ints and compares the one pushed first with the other.
 */
public class ScriptDecoder {

   static final int PUSH_INT = 0;
   static final int PUSH_STRING = 1;
   static final int PUSH_LONG = 2;
   static final int POP_INT = 3;
   static final int POP_STRING = 4;
   static final int POP_LONG = 5;
   static final int LOAD_INT = 6;
   static final int STORE_INT = 7;
   static final int LOAD_STRING = 8;
   static final int STORE_STRING = 9;
   static final int LOAD_LONG = 10;
   static final int STORE_LONG = 11;
   /**
    * A JUMP at index 4 with operand 2 continues at 7, because the count starts at the next
    * instruction, 5.
    */
   static final int JUMP = 12;
   static final int BRANCH_NOT_EQUAL = 13;
   static final int BRANCH_EQUAL = 14;
   /**
    * For example, push 3, push 5, then BRANCH_LESS: 5 is popped as the right side, and since 3 < 5
    * the jump is taken.
    */
   static final int BRANCH_LESS = 15;
   static final int BRANCH_GREATER = 16;
   static final int BRANCH_LESS_OR_EQUAL = 17;
   static final int BRANCH_GREATER_OR_EQUAL = 18;
   /** Pops an int and jumps by the case of that value in the switch table of the operand, if any. */
   static final int SWITCH = 19;
   static final int RETURN = 20;
   /** Runs the script of the operand: it pops its arguments, and what it pushes are its results. */
   static final int CALL = 21;
   /** Client variables of the VarStore: ints, strings and longs. */
   static final int GET_VAR_INT = 22;
   static final int SET_VAR_INT = 23;
   static final int GET_VAR_STRING = 24;
   static final int SET_VAR_STRING = 25;
   static final int GET_VAR_LONG = 26;
   static final int SET_VAR_LONG = 27;
   static final int GET_VARBIT = 28;
   static final int SET_VARBIT = 29;
   /**
    * Pops a widget id and a child index (-1 for the widget itself), pushes 1 and makes that widget
    * the active one (operand 1) or the other one, or pushes 0 when there is none.
    */
   static final int SELECT_WIDGET = 30;

   @SuppressWarnings("unchecked")
   static ScriptContext decode(byte[] data, byte guard) {
      Buffer2 buffer = new Buffer2(data);
      ScriptContext script = new ScriptContext();
      script.intLocals = buffer.readUnsignedShort();
      script.stringLocals = buffer.readUnsignedShort();
      script.longLocals = buffer.readUnsignedShort();
      script.intArgs = buffer.readUnsignedShort();
      script.stringArgs = buffer.readUnsignedShort();
      script.longArgs = buffer.readUnsignedShort();
      // A table count of 0 gives an empty array; tables are numbered by their position, and that
      // number is what a SWITCH operand names.
      script.switches = new Map[buffer.readUnsignedShort()];
      for (int table = 0; table < script.switches.length; table++) {
         script.switches[table] = new HashMap<>();
         for (int cases = buffer.readUnsignedShort(); cases > 0; cases--) {
            int value = Buffer2.readIntStatic(buffer, 0);
            // A case value repeated within one table keeps the jump read last, since put replaces
            // the earlier one.
            script.switches[table].put(value, Buffer2.readIntStatic(buffer, 0));
         }
      }

      // The instruction count fixes the length of all four parallel arrays; each instruction fills
      // exactly one operand slot and leaves the others at 0 or null.
      int count = Buffer2.readIntStatic(buffer, 0);
      script.opcodes = new int[count];
      script.intOperands = new int[count];
      script.stringOperands = new String[count];
      script.longOperands = new long[count];
      for (int index = 0; index < count; index++) {
         int opcode = buffer.readUnsignedShort();
         script.opcodes[index] = opcode;
         // The opcode alone decides how many bytes its operand takes, so reading an operand as the
         // wrong type would shift every later instruction.
         if (opcode == PUSH_STRING) {
            script.stringOperands[index] = buffer.readString();
         } else if (opcode == PUSH_LONG) {
            script.longOperands[index] = buffer.readLong(0);
         } else {
            script.intOperands[index] = Buffer2.readIntStatic(buffer, 0);
         }
      }
      return script;
   }
}
