/*
 * The backing array is chosen from the source's kind alone, so the target must share that kind.
 * Every kind other than INT and LONG goes through refData.
 */
package unnamed;

/**
 * Copies a range of elements between two script arrays of the same kind, through the backing
 * array that the kind uses. Overlapping ranges in one array copy as if through a temporary.
 */
public class ArrayCopier {

	static void copy(TypedArray source, int sourcePos, TypedArray target, int targetPos, int length, short unused) {
		if (source.kind == ElementType.INT) {
			System.arraycopy(source.intData, sourcePos, target.intData, targetPos, length);
		} else if (source.kind == ElementType.LONG) {
			System.arraycopy(source.longData, sourcePos, target.longData, targetPos, length);
		} else {
			System.arraycopy(source.refData, sourcePos, target.refData, targetPos, length);
		}
	}
}
