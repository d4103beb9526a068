/*
 * Declares the int-returning decode, encode, measure and finish steps over a DecodeContext, plus
 * reset and flush, for subclasses; a static helper loads a definition for id minus 256.
 */
package unnamed;

public abstract class BaseHandler extends HashedListNode {

	int state;

	abstract int decodeStep(DecodeContext ctx);

	abstract void reset();

	abstract void flush();

	BaseHandler() throws Throwable {
		super();
		throw new Error();
	}

	abstract int encodeStep(DecodeContext ctx);

	abstract int measureStep(DecodeContext ctx);

	public static ObjectDefinition lookupDefinition(Node3 node, int id) {
		if (node == null)
			node.markUsed(id, id);
		return WorldMapRegion2.loadMapData(id - 256, (short) 256);
	}


	abstract int finishStep(DecodeContext ctx);

}
