/*
 * A single-method interface for work a loader runs on its worker thread before storing the result.
 */
package unnamed;

/**
 * Something that a CurveLoadJob loads on a worker thread before storing it in its table.
 */
public interface RenderTarget {

	void load(byte guard);
}
