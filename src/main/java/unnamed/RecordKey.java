/*
 * A single-method interface that tells a load job which table column its key points to.
 */
package unnamed;

/**
 * The key of a CurveLoadJob: its index is the column that the loaded target goes into.
 */
public interface RecordKey {

	int getIndex(int guard);
}
