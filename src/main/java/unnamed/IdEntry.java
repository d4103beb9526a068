/*
 * Holds one id, which the constructor scales on the way in.
 */
package unnamed;

/**
 * An entry known by its id. The id is stored scaled: readers multiply by -507871781.
 */
public class IdEntry {

	int id;

	IdEntry(int id) {
		this.id = id * -351848877;
	}
}
