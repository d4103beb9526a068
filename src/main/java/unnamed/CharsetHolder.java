package unnamed;

import java.nio.charset.Charset;

/**
 * The charset of text written to the server (AudioSettings.writeCp1252String).
 */
public class CharsetHolder {
	public static final Charset cp1252 = Charset.forName("windows-1252");
}
