/*
 * One static active widget and a helper that hashes strings.
 */
package unnamed;

/**
 * State shared by running scripts: the interface component that component script ops act on when
 * their active flag is set, and the hash that names are stored under.
 */
public class ScriptDefs {
	static SceneObject activeEntity;

	/**
	 * The name's hash: each character in turn, the running value times 31 plus the character.
	 */
	static int hash(String name, int guard) {
		// This is the same as String.hashCode, with int overflow wrapping; "ab" gives 97 * 31 + 98
		// = 3105.
		return name.hashCode();
	}
}
