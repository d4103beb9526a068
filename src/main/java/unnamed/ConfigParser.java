/*
 * One shared instance holds the last loaded document: load replaces it, clear drops it, and build
 * reads "configs" from it on each call without caching. repeat is a separate helper for masked
 * text.
 */
package unnamed;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Builds configs from a version 2 remote config document, which holds one config object per file
 * name under "configs" (see ConfigData for a config object's fields). load keeps the document and
 * the fetcher that entry downloads go through; build then makes the config of one file name.
 */
public class ConfigParser {

	/**
	 * Shared with ConfigData.reset, which clears it.
	 */
	static final ConfigParser instance = new ConfigParser();

	JSONObject document;

	Fetcher fetcher;

	/**
	 * Keeps references only; nothing is read from the document until build.
	 */
	void load(JSONObject document, int version, Fetcher fetcher, int guard) {
		this.document = document;
		this.fetcher = fetcher;
	}

	/**
	 * The config of the given file name, or null when the loaded document has none (or nothing is
	 * loaded) or the config object is not well formed.
	 */
	ConfigData build(String fileName, int guard) {
		if (this.document == null) {
			return null;
		}

		JSONObject configs = this.document.optJSONObject("configs");
		// A missing "configs", a null name and a name with no object all end in null.
		JSONObject json = configs == null || fileName == null ? null : configs.optJSONObject(fileName);
		if (json == null) {
			return null;
		}

		// A fresh config on each call, so building the same name twice starts its downloads twice.
		ConfigData config = new ConfigData();
		return ConfigData.populate(config, json, 2, this.fetcher, 0) ? config : null;
	}

	void clear() {
		this.document = null;
		this.fetcher = null;
	}

	/**
	 * A string of count copies of the character (a masked password shows one '*' per character).
	 */
	static String repeat(char c, int count, byte guard) {
		// A count of 0 gives the empty string; a negative count throws NegativeArraySizeException.
		char[] chars = new char[count];
		Arrays.fill(chars, c);
		return new String(chars);
	}
}
