/*
 * Fills a config from one JSON object field by field. Fields the object lacks keep their values,
 * the parameter maps and string lists collect entries, and each listed URL becomes an entry whose
 * download starts through the given fetcher. A value of the wrong form raises JSONException, which
 * ends filling with false. reset clears the shared parser's document.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a remote config. A config object may hold, all optional: "title", "label" and
 * "id" (strings), "ints" and "strings" (objects of named int and string parameters), "items" and
 * "alternates" (arrays of strings), "bounds" (an array of numbers, for a widget the left, top,
 * width and height as fractions of its size) and "downloads" (an array of URLs; each becomes an
 * entry whose download starts at once).
 */
public class ConfigData {

	/**
	 * ConfigEntry objects, one per listed URL in listing order, added even when the URL is
	 * malformed.
	 */
	final ArrayList entries = new ArrayList();

	/**
	 * Maps parameter name to Integer; the same name in a later populate replaces the earlier
	 * value.
	 */
	final HashMap intParams = new HashMap();

	final HashMap stringParams = new HashMap();

	final ArrayList items = new ArrayList();

	final ArrayList alternates = new ArrayList();

	/**
	 * Empty until a config has bounds, then replaced whole by an array of the listed length.
	 */
	float[] floatValues = new float[0];

	String title;

	String label;

	String identifier;

	String identifierFor(int guard) {
		return this.identifier;
	}

	/**
	 * Fills config from a config object. Returns false when there is no config to fill or a value
	 * has the wrong form; what was read before that stays. A download URL that is not valid
	 * leaves its entry without a download.
	 */
	static boolean populate(ConfigData config, JSONObject json, int version, Fetcher fetcher, int guard) {
		if (config == null) {
			return false;
		}

		try {
			// The current value is the default, so a missing key keeps the field and populating
			// twice merges the two objects.
			config.title = json.optString("title", config.title);
			config.label = json.optString("label", config.label);
			config.identifier = json.optString("id", config.identifier);
			JSONObject ints = json.optJSONObject("ints");
			if (ints != null) {
				for (Iterator keys = ints.keys(); keys.hasNext();) {
					String key = (String) keys.next();
					// getInt throws JSONException for a value that is not a number, which ends
					// populate with false; the keys stored before it stay.
					config.intParams.put(key, ints.getInt(key));
				}
			}

			JSONObject strings = json.optJSONObject("strings");
			if (strings != null) {
				for (Iterator keys = strings.keys(); keys.hasNext();) {
					String key = (String) keys.next();
					config.stringParams.put(key, strings.getString(key));
				}
			}

			readStrings(json.optJSONArray("items"), config.items);
			readStrings(json.optJSONArray("alternates"), config.alternates);
			JSONArray bounds = json.optJSONArray("bounds");
			if (bounds != null) {
				config.floatValues = new float[bounds.length()];
				for (int i = 0; i < bounds.length(); ++i) {
					// Example: bounds [0.1, 0.2, 0.5, 0.5] give floatValues of length 4 in that
					// order.
					config.floatValues[i] = (float) bounds.getDouble(i);
				}
			}

			JSONArray downloads = json.optJSONArray("downloads");
			if (downloads != null) {
				for (int i = 0; i < downloads.length(); ++i) {
					// getString throws for an element that is not a string, and the entries listed
					// before it stay.
					ConfigEntry entry = new ConfigEntry(downloads.getString(i));
					try {
						// The download starts here, so populating the same object again starts it
						// again.
						entry.download = Fetcher.startDownload(fetcher, new URL(entry.url), 0);
					} catch (MalformedURLException e) {
						entry.download = null;
					}

					config.entries.add(entry);
				}
			}

			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Appends and never clears: filling the same config twice repeats its items.
	 */
	static void readStrings(JSONArray array, ArrayList into) {
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				into.add(array.getString(i));
			}
		}
	}

	/**
	 * Drops the document that the shared ConfigParser last loaded, so that nothing is built from
	 * it until the next load.
	 */
	static void reset(int guard) {
		ConfigParser.instance.clear();
	}
}
