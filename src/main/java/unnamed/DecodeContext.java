package unnamed;

/**
 * The state that the decode, encode, measure and finish steps of a BaseHandler work on.
 */
public class DecodeContext {
}
