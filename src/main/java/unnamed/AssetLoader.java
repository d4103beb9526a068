/*
 * Gives a string's written size without encoding it, by counting its chars and adding one.
 */
package unnamed;

/**
 * A loader with a load state (read as state * 1848029505), and the byte length of strings as
 * Buffer2.writeCStringStatic writes them.
 */
public class AssetLoader {

	int state;

	/**
	 * One byte per character (Windows-1252) plus the terminating zero.
	 */
	static int measureLength(String text, int check) {
		return text.length() + 1;
	}
}
