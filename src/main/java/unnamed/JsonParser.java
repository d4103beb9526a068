/*
 * Decodes config bytes as UTF-8 and parses the result as one JSON object.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a remote config document: UTF-8 text holding one JSON object.
 */
public class JsonParser {

	final String text;

	JsonParser(byte[] bytes) throws UnsupportedEncodingException {
		// Every Java platform supports UTF-8, so the declared exception is not thrown in practice.
		this.text = new String(bytes, "UTF-8");
	}

	/**
	 * The document's object, or null when the text is not a JSON object.
	 */
	JSONObject parse(byte guard) {
		try {
			return new JSONObject(this.text);
		} catch (JSONException e) {
			// Malformed text, or text whose top-level value is not an object, gives null instead
			// of an exception.
			return null;
		}
	}
}
