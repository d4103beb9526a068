/*
 * Decodes graphic definitions from opcode streams and turns them into models. decode must fill a
 * definition before getBaseModel is called. getBaseModel loads the geometry, applies recolours
 * then retextures, lights it and caches the result in models under the definition id.
 * getFrameModel starts from that base, poses it with the sequence, and then applies scale and
 * quarter turns. cache holds the decoded definitions.
 */
package unnamed;

/**
 * A graphic (spot animation) definition from group 13 of the config archive: a model, the
 * sequence that animates it, its scale, rotation, lighting and colour and texture replacements.
 * Opcodes: 1 model id, 2 sequence id, 4 width scale, 5 height scale, 6 rotation (unsigned
 * shorts), 7 ambient, 8 contrast (unsigned bytes), 40 recolour and 41 retexture pairs (an
 * unsigned-byte count, then that many pairs of unsigned shorts); 0 ends the definition.
 */
public class GraphicDefinition extends NodeLink2 {
	static LruCache cache = new LruCache(64);

	/**
	 * Lit models by definition id.
	 */
	static ObjectCache models = new ObjectCache(30);

	/**
	 * Stored scaled; readers multiply by -30915829.
	 */
	int id;

	int modelId;

	/**
	 * Stored scaled; readers multiply by -64478907.
	 */
	int sequenceId = 422229619;

	int widthScale = 128;
	int heightScale = 128;
	int rotation;
	int ambient;
	int contrast;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;

	static void decode(GraphicDefinition definition, Buffer2 buffer, byte guard) {
		// Reads one opcode at a time until a zero byte. A later opcode overwrites an earlier one
		// of the same kind, so a second 40 replaces the first recolour table.
		while (true) {
			int opcode = buffer.readUnsignedByte(1458974663);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				definition.modelId = Buffer2.readUnsignedShortStatic(buffer, 431102802);
			} else if (opcode == 2) {
				// Stored in scaled form, which getFrameModel reads back with its multiply before
				// looking up the sequence.
				definition.sequenceId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -422229619;
			} else if (opcode == 4) {
				definition.widthScale = Buffer2.readUnsignedShortStatic(buffer, 431102802);
			} else if (opcode == 5) {
				definition.heightScale = Buffer2.readUnsignedShortStatic(buffer, 431102802);
			} else if (opcode == 6) {
				definition.rotation = Buffer2.readUnsignedShortStatic(buffer, 431102802);
			} else if (opcode == 7) {
				definition.ambient = buffer.readUnsignedByte(1458974663);
			} else if (opcode == 8) {
				definition.contrast = buffer.readUnsignedByte(1458974663);
			} else if (opcode == 40 || opcode == 41) {
				// A count of zero gives empty arrays, which getBaseModel then walks without
				// effect.
				int count = buffer.readUnsignedByte(1458974663);
				short[] from = new short[count];
				short[] to = new short[count];
				for (int i = 0; i < count; ++i) {
					// Each value is read unsigned, then cast to short, so values above 32767 wrap
					// negative: 40000 becomes -25536.
					from[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
					to[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
				}

				if (opcode == 40) {
					definition.recolorFrom = from;
					definition.recolorTo = to;
				} else {
					definition.retextureFrom = from;
					definition.retextureTo = to;
				}
			}
		}
	}

	/**
	 * The definition's lit model, built on first use from the graphic model archive. Null while
	 * the model file is not available.
	 */
	Model getBaseModel(int guard) {
		// The cache key is the definition id, so two definitions with the same model id still get
		// separate cached models.
		long key = this.id * -30915829;
		Model model = (Model) models.get(key);
		if (model != null) {
			return model;
		}

		ModelGeometry geometry = ModelGeometry.loadModel(ScriptState.archive, this.modelId, 0);
		// A missing geometry is not cached, so later calls try the load again.
		if (geometry == null) {
			return null;
		}

		// Index i of each to table pairs with index i of its from table; all recolours run before
		// any retexture.
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; ++i) {
				ModelGeometry.recolorFaces(geometry, this.recolorFrom[i], this.recolorTo[i]);
			}
		}

		if (this.retextureFrom != null) {
			for (int i = 0; i < this.retextureFrom.length; ++i) {
				ModelGeometry.replaceFaceTexture(geometry, this.retextureFrom[i], this.retextureTo[i]);
			}
		}

		// Lighting takes 64 plus ambient and 850 plus contrast, so ambient 10 and contrast 20 give
		// 74 and 870.
		model = geometry.light(64 + this.ambient, 850 + this.contrast, -30, -50, -30);
		models.putOne(model, key);
		return model;
	}

	/**
	 * A copy of the base model posed at the frame of the definition's sequence, scaled and
	 * rotated by the definition.
	 */
	Model getFrameModel(int frame, int guard) {
		Model base = this.getBaseModel(guard);
		if (base == null) {
			return null;
		}

		// The sequence id is unscaled before the lookup; frame is passed through unchanged.
		Model model = Animation.animate(ModelBase.getDefinition(this.sequenceId * -64478907, -68207368), base, frame, 1933623826);
		// 128 on both axes is unit scale, so scaling is skipped; the width value is passed for
		// both the first and the third axis.
		if (this.widthScale != 128 || this.heightScale != 128) {
			model.scale(this.widthScale, this.heightScale, this.widthScale);
		}

		// Rotation counts 512 per quarter turn, taken modulo four: 1536 gives three turns, 2048
		// none, and any value under 512 none.
		for (int turn = this.rotation / 512 % 4; turn > 0; --turn) {
			model.rotate90();
		}

		return model;
	}
}
