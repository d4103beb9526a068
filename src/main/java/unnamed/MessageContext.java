package unnamed;

/**
 * The context (chat channel) in which the script ops send a chat message; buildPrefixedCommand
 * takes it along with the message.
 */
public class MessageContext {
}
