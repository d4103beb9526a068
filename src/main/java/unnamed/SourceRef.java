package unnamed;

/**
 * Where a GameObjectNode came from.
 */
public class SourceRef {
}
