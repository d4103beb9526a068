/*
 * Kind is checked first, so a wrong-kind array fails on kind even when it is also not resizable.
 * Both checks throw IllegalStateException, so callers cannot tell which one failed.
 */
package unnamed;

/**
 * Checks a script array before use: it must hold values of kind (any kind when kind is null) and,
 * when it is about to be changed in place, be resizable.
 */
public class ArrayValidator {

	static void validate(TypedArray array, ElementType kind, boolean mutable, int check) {
		if (kind != null && array.kind != kind) {
			throw new IllegalStateException();
		}
		if (mutable && !array.resizable) {
			throw new IllegalStateException();
		}
	}
}
