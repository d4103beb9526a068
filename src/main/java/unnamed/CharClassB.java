/*
 * Writes a TypedArray by handing both objects to TypedArray.serializeTo, keeping no state of its
 * own.
 */
package unnamed;

/**
 * Writes a TypedArray into a buffer in TypedArray's serialized form.
 */
public class CharClassB {

	void write(TypedArray array, Buffer2 buffer) {
		TypedArray.serializeTo(array, buffer, 1849370610);
	}
}
