/*
 * A single-method callback that receives a scale value after it has been applied.
 */
package unnamed;

/**
 * Takes a new scale once it has been applied (ParamHolder.flushDouble).
 */
public interface ScaleSink {

	void write(double scale);
}
