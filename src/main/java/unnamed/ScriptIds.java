/*
 * One static slot holding the chat message context that script ops send through.
 */
package unnamed;

/**
 * Holds the context in which the script ops send chat messages.
 */
public class ScriptIds {

   static MessageContext chatChannel;
}
