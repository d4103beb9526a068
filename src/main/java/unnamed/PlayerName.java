/*
 * Pairs the shown text with a normalized key that is computed once at construction. Equality,
 * hashing and ordering use only the key, so "Foo Bar" and "foo_bar" are equal. An invalid name has
 * a null key: it sorts last, hashes to 0, and equals only itself.
 */
package unnamed;

/**
 * A player's name as shown (text) together with its normalized key (lower case, with runs of
 * spaces, underscores, hyphens and no-break spaces turned into one underscore, and trimmed), which
 * decides equality, hashing and order. A name whose key is empty or longer than 12 characters is
 * not valid. The name-format context it is built with is not consulted.
 */
public class PlayerName {

	final String text;

	final String normalized;

	public PlayerName(String text, GameContext context) {
		this.text = text;
		this.normalized = normalize(text);
	}

	static String normalize(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(text.length());
		boolean gap = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == ' ' || c == '_' || c == '-' || c == '\u00a0') {
				// A separator starts a gap only once some character has been kept, and the
				// underscore is written only before the next kept character. So leading and
				// trailing separators vanish: "  Foo -Bar_" gives "foo_bar".
				gap = builder.length() > 0;
			} else {
				if (gap) {
					builder.append('_');
					gap = false;
				}
				builder.append(Character.toLowerCase(c));
			}
		}
		// The length limit applies to the normalized form, so the underscores count toward the 12
		// characters.
		if (builder.length() == 0 || builder.length() > 12) {
			return null;
		}
		return builder.toString();
	}

	public static boolean isValid(PlayerName name, byte check) {
		return name != null && name.normalized != null;
	}

	/**
	 * The name as shown.
	 */
	public String format(int check) {
		return this.text;
	}

	public String getNormalized(int check) {
		return this.normalized;
	}

	/**
	 * Orders by normalized key; invalid names sort last.
	 */
	public int compareWith(PlayerName other, int check) {
		if (this.normalized == null) {
			// Two invalid names compare as equal here, even though equals treats them as distinct
			// unless they are the same object.
			return other.normalized == null ? 0 : 1;
		}
		return other.normalized == null ? -1 : this.normalized.compareTo(other.normalized);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PlayerName)) {
			return false;
		}
		PlayerName name = (PlayerName) other;
		// With a null key, a name equals only itself. Two distinct invalid names are unequal even
		// though both hash to 0.
		return this.normalized == null ? name.normalized == null && this == name : this.normalized.equals(name.normalized);
	}

	@Override
	public int hashCode() {
		return this.normalized == null ? 0 : this.normalized.hashCode();
	}

	@Override
	public String toString() {
		return this.text;
	}
}
