package unnamed;

/**
 * A pooled two-component value; PendingTaskDrainer keeps a pool of them.
 */
public class Vec2 {
}
