/*
 * Pairs a fixed URL string with the download its creator starts for it.
 */
package unnamed;

/**
 * One file that a remote config lists, with the download that fetches it (null when it could not
 * be started).
 */
public class ConfigEntry {

	final String url;

	Download download;

	ConfigEntry(String url) {
		this.url = url;
	}
}
