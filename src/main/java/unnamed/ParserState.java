package unnamed;

/**
 * The format version of a map square's or block's tile data, the byte the data starts with.
 */
public class ParserState {
	static final ParserState LATEST = new ParserState(1);

	/**
	 * Stored scaled; readers multiply by -1515733187.
	 */
	final int value;

	ParserState(int value) {
		this.value = value * 1325895701;
	}
}
