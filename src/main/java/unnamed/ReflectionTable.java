/*
 * Describes a batch as parallel arrays with one slot per check. Each check uses whichever of
 * fields, values, methods and arguments its type calls for.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One batch of reflection checks the server asked for: per check its kind (types), the field or
 * method it resolved to, the value or arguments sent with it, and an error code where the lookup
 * failed.
 */
public class ReflectionTable {
	/**
	 * Stored scaled; readers multiply by 1378533039.
	 */
	int count;

	/**
	 * The server's id for the batch, stored scaled.
	 */
	int id;

	int[] types;
	int[] errors;
	Field[] fields;
	int[] values;
	Method[] methods;
	/**
	 * For each check, for each method argument, that argument's bytes.
	 */
	byte[][][] arguments;
}
