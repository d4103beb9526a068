package unnamed;

/**
 * A value that a HeldValueHolder holds (CacheFileRecord.assignValue puts it there).
 */
public class HeldValue {
}
