/*
 * Appends each command string to a static first-in-first-out queue; nothing is run when a command
 * is added.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * The commands that scripts hand to the client (script op 5020), queued in order until the
 * client's loop runs them.
 */
public class ScriptCommands {

   static final ArrayDeque pending = new ArrayDeque();

   static void handleString(String command, byte guard) {
      // ArrayDeque rejects null, so a null command throws NullPointerException here.
      pending.add(command);
   }
}
