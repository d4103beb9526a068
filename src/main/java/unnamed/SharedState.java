package unnamed;

/**
 * The type of ItemType.sharedState; nothing in this client reads or sets that field.
 */
public class SharedState {
}
