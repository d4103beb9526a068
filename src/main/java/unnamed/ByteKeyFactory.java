/*
 * Pairs each of two shared scheme constants with its header token, which getToken returns.
 * elementTypes builds a new three-entry array on every call, so a caller can change its copy
 * without affecting others.
 */
package unnamed;

/**
 * An HTTP authorization scheme: its token is the word that goes before the credentials in an
 * Authorization header (RFC 7617 for BASIC, RFC 6750 for BEARER). The static elementTypes lists
 * the map elements' vertical anchors in index order.
 */
public class ByteKeyFactory {

	static final ByteKeyFactory BASIC = new ByteKeyFactory("Basic");

	static final ByteKeyFactory BEARER = new ByteKeyFactory("Bearer");

	final String token;

	ByteKeyFactory(String token) {
		this.token = token;
	}

	String getToken(int guard) {
		return this.token;
	}

	static MapBehaviour[] elementTypes(byte guard) {
		return new MapBehaviour[] { MapBehaviour.FIRST, MapBehaviour.SECOND, MapBehaviour.THIRD };
	}
}
