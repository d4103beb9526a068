package unnamed;

/**
 * Turns a script file into the ScriptContext the script ops run with.
 */
public class ScriptDecoder {

   static ScriptContext decode(byte[] data, byte guard) {
      return new ScriptContext(data);
   }
}
