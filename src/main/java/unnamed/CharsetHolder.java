/*
 * One shared Charset. Charset.forName throws during class loading on a runtime without
 * windows-1252.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * The charset of text written to the server (AudioSettings.writeCp1252String) and of the cache's
 * text (ModelFactory.decodeString).
 */
public class CharsetHolder {
	public static final Charset cp1252 = Charset.forName("windows-1252");
}
