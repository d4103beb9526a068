/*
 * Loads records by archive id, each holding a table of int index arrays per slot and, for some
 * slots, decoded object arrays. A load first checks the shared 64-entry LRU cache; on a miss it
 * fetches group 39 from the static archive, decodes the bytes, calls finish, and caches the
 * result. Decoding reads opcode bytes until a zero byte and hands each one to readSection, where
 * only opcode 1 does anything. The archive must be set through setArchive or setArchive2 before
 * any load, because every load reads that static field.
 */
package unnamed;

public class ShapeDefinition extends TableDefinition
{

	static Archive archive;

	public static LruCache cache = new LruCache(64);

	public Object[][] frameObjects;
	public int[][] frameIndices;

	ShapeDefinition()
	{
	}

	@Override
	void readSection(Buffer2 buffer, int group, int dummy)
	{
		try {
			if (group == 1) {
				if (dummy == 1276907243) {
					throw new IllegalStateException();
				}
				// This first byte sizes frameIndices only when it is still null, so a second
				// opcode 1 section keeps the earlier size.
				int length = buffer.readUnsignedByte(1458974663);
				if (frameIndices == null) {
					if (dummy == 1276907243) {
						throw new IllegalStateException();
					}
					frameIndices = new int[length][];
				}
				// Each entry starts with a byte: 255 ends the list, the low seven bits give the
				// slot and the high bit says object data follows; 0x83 fills slot 3 with objects,
				// 0x05 fills slot 5 without.
				for (int operand = buffer.readUnsignedByte(1458974663); 255 != operand; operand = buffer.readUnsignedByte(1458974663)) {
					int idx = operand & 0x7f;
					// the high bit marks entries followed by decoded object data
					int objectFlag;
					if ((operand & 0x80) != 0) {
						if (dummy == 1276907243) {
							throw new IllegalStateException();
						}
						objectFlag = 1;
					} else {
						objectFlag = 0;
					}
					int hasObjects = objectFlag;
					// A count byte, then that many smart-encoded values, form the slot's index
					// array.
					int dataLength = buffer.readUnsignedByte(1458974663);
					int[] indices = new int[dataLength];
					for (int i = 0; i < indices.length; i++) {
						if (dummy == 1276907243) {
							throw new IllegalStateException();
						}
						indices[i] = buffer.readUnsignedSmartSub(2034860141);
					}
					frameIndices[idx] = indices;
					if (hasObjects != 0) {
						if (null == frameObjects) {
							if (dummy == 1276907243) {
								throw new IllegalStateException();
							}
							// Allocated only when some entry has the high bit, with the same
							// length as frameIndices; otherwise frameObjects stays null.
							frameObjects = new Object[frameIndices.length][];
						}
						// The object data follows the index values in the buffer and is decoded
						// using those indices, so this must run after the index loop.
						frameObjects[idx] = ArrayDecoder.decode(buffer, indices, -1159887971);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "xs.az(" + ')');
		}
	}

	@Override
	void reset()
	{
	}

	@Override
	void finish(int dummy)
	{
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "xs.aj(" + ')');
		}
	}

	/**
	 * A result is cached even when the archive returns no data, so a missing id yields an empty
	 * definition and later calls do not fetch it again.
	 */
	public static ShapeDefinition loadShapeDefinition(int archiveId)
	{
		ShapeDefinition cached = (ShapeDefinition)cache.get(archiveId);
		if (null != cached) {
			return cached;
		}
		byte[] data = archive.getFile(39, archiveId, 409847397);
		ShapeDefinition result = new ShapeDefinition();
		if (null != data) {
			decodeInto(result, new Buffer2(data), (short)-22651);
		}
		result.finish(-1148751147);
		// The cache takes the value first and the key second.
		cache.put(result, archiveId);
		return result;
	}

	/**
	 * Same steps as loadShapeDefinition; only the constant passed to decodeInto differs.
	 */
	public static ShapeDefinition loadShapeDefinitionAlt(int archiveId)
	{
		ShapeDefinition cached = (ShapeDefinition)cache.get(archiveId);
		if (null != cached) {
			return cached;
		}
		byte[] data = archive.getFile(39, archiveId, 409847397);
		ShapeDefinition result = new ShapeDefinition();
		if (null != data) {
			decodeInto(result, new Buffer2(data), (short)-5351);
		}
		result.finish(-1148751147);
		cache.put(result, archiveId);
		return result;
	}

	public static void setArchive(Archive archive_arg)
	{
		ShapeDefinition.archive = archive_arg;
	}

	@Override
	void readRecords(Buffer2 buffer)
	{
		// Reads opcode bytes until a zero byte and passes each to readSection; the next two
		// overrides do the same with different constants.
		while (true) {
			int type = buffer.readUnsignedByte(1458974663);
			if (0 == type) {
				return;
			}
			readSection(buffer, type, -1637039934);
		}
	}

	@Override
	void readRecordsFrom(Buffer2 buffer_arg)
	{
		while (true) {
			int group = buffer_arg.readUnsignedByte(1458974663);
			if (0 == group) {
				return;
			}
			readSection(buffer_arg, group, 1573106553);
		}
	}

	@Override
	void readRecordsUntil(Buffer2 buffer)
	{
		while (true) {
			int group = buffer.readUnsignedByte(1458974663);
			if (0 == group) {
				return;
			}
			readSection(buffer, group, 629007701);
		}
	}

	@Override
	void readSectionAlt(Buffer2 buffer, int group)
	{
		// Reads the same slot format as readSection, without the constant checks.
		if (group == 1) {
			int length = buffer.readUnsignedByte(1458974663);
			if (frameIndices == null) {
				frameIndices = new int[length][];
			}
			for (int operand = buffer.readUnsignedByte(1458974663); 255 != operand; operand = buffer.readUnsignedByte(1458974663)) {
				int idx = operand & 0x7f;
				int objectFlag = (operand & 0x80) != 0 ? 1 : 0;
				int hasObjects = objectFlag;
				int dataLength = buffer.readUnsignedByte(1458974663);
				int[] indices = new int[dataLength];
				for (int i = 0; i < indices.length; i++) {
					indices[i] = buffer.readUnsignedSmartSub(1142138745);
				}
				frameIndices[idx] = indices;
				if (hasObjects != 0) {
					if (null == frameObjects) {
						frameObjects = new Object[frameIndices.length][];
					}
					frameObjects[idx] = ArrayDecoder.decode(buffer, indices, -504340445);
				}
			}
		}
	}

	/**
	 * Same steps as loadShapeDefinition; only the constant passed to decodeInto differs.
	 */
	public static ShapeDefinition loadShapeDefinitionOther(int archiveId)
	{
		ShapeDefinition cached = (ShapeDefinition)cache.get(archiveId);
		if (null != cached) {
			return cached;
		}
		byte[] data = archive.getFile(39, archiveId, 409847397);
		ShapeDefinition result = new ShapeDefinition();
		if (null != data) {
			decodeInto(result, new Buffer2(data), (short)628);
		}
		result.finish(-1148751147);
		cache.put(result, archiveId);
		return result;
	}

	public static void decodeInto(ShapeDefinition shape, Buffer2 buffer, short dummy)
	{
		if (shape == null) {
			shape.decodeLoop(buffer, dummy);
		}
		try {
			// Opcodes are read until a zero byte, so the zero terminator must be present or the
			// buffer runs out.
			while (true) {
				int type = buffer.readUnsignedByte(1458974663);
				if (0 == type) {
					if (dummy >= 2859) {
						throw new IllegalStateException();
					}
					return;
				}
				shape.readSection(buffer, type, 910458625);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "xs.ae(" + ')');
		}
	}

	void decodeLoop(Buffer2 buffer, short dummy)
	{
		try {
			while (true) {
				// Differs from decodeInto in reading each opcode with readIntStatic3 rather than
				// readUnsignedByte.
				int type = buffer.readIntStatic3(1458974663);
				if (0 == type) {
					if (dummy >= 2859) {
						throw new IllegalStateException();
					}
					return;
				}
				readSection(buffer, type, 910458625);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "xs.ae(" + ')');
		}
	}

	/**
	 * Returns the field itself, so changes made by the caller reach the instance held in the
	 * shared cache.
	 */
	public int[][] getFrameIndices()
	{
		return frameIndices;
	}

	public Object[][] getFrameObjects()
	{
		return frameObjects;
	}

	public static void setArchive2(Archive newArchive) {
		archive = newArchive;
	}
}
