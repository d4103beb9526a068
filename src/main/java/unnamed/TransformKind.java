/*
 * Holds one id in scaled form; multiply it back before comparing ids.
 */
package unnamed;

/**
 * The kind of a buffer transform. The id is stored scaled: readers multiply by -111513679, and
 * kind 0 is the only one CacheFiles makes a handler for.
 */
public class TransformKind {

	final int id;

	TransformKind(int id) {
		this.id = id * -753370799;
	}
}
