/*
 * Decodes and serves a parameter table for a struct definition keyed by an integer id. loadById
 * first checks a shared 64-entry LruCache; on a miss it fetches bytes from a loader and decodes
 * them as a zero-terminated list of single-byte opcodes, where opcode 249 builds params through
 * ParamReader, and then it caches the holder. The long getters look up params directly and return
 * the caller's default when the table or the key is absent; the int and string getters delegate to
 * HashedEntry and StringUtils. The class also carries static script helpers: setScriptState
 * records an active or default SceneObject, and executeOp answers opcodes in the 1600s by writing
 * that entity's fields to RenderUtil's int or string stacks.
 */
package unnamed;

import net.runelite.api.IterableHashTable;
import net.runelite.api.StructComposition;

/**
 * Implements the RuneLite StructComposition interface, so getId, getParams and setParams expose
 * objectId and params directly.
 */
public class ParamHolder extends NodeLink2 implements StructComposition, ParamsHolder {

	ParamHolder() {
	}

	/**
	 * Applies one zoom value to several subsystems in this order: the image scale, then the GL
	 * renderer zoom (the renderer's target must be a GlRenderer or the cast throws), then a
	 * session-store update only when one exists, then a config reset, and finally the sink write.
	 * Any RuntimeException, including a failed cast, is rethrown through ExceptionWrapper with a
	 * short tag.
	 */
	static final void flushDouble(double l) {
		try {
			ImageUtils.setScale(l);
			((GlRenderer) ImageUtils.renderer.target).setZoom(l);
			if (RetryChecker.sessionStore != null)
				Updater2.apply(RetryChecker.sessionStore, -406734013);
			ConfigData.reset(67640307);
			CacheSource.sink.write(l);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.gc(" + ')');
		}
	}

	/**
	 * Only id 249 has an effect: it passes the current table to ParamReader and stores whatever
	 * table comes back. Any other id reads nothing from buf, so the caller's next byte is read as
	 * the following opcode.
	 */
	void readField(Buffer2 buf, int id, int unused) {
		try {
			if (id == 249) {
				this.params = ParamReader.readParams(buf, this.params, -2105146708);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.aj(" + ')');
		}
	}

	public int getIntParamWithDefault(int id, int def, byte unused) {
		try {
			return HashedEntry.getValueOr(this.params, id, def, -1249490672);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.ap(" + ')');
		}
	}

	/**
	 * Returns the found node's key field as the result; def comes back when params is null or no
	 * node has that id, so with params null getLongParam(5, 7L) returns 7. A node that is not a
	 * LongKeyNode fails the cast, and that exception is wrapped.
	 */
	public long getLongParam(int id, long def) {
		try {
			HashTable3 hashtable = this.params;
			long out;
			if (hashtable == null)
				out = def;
			else {
				LongKeyNode node = (LongKeyNode) hashtable.findNode(id);
				if (node == null)
					out = def;
				else {
					out = node.key;
				}
			}
			return out;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.aa(" + ')');
		}
	}

	void onReset() {
	}

	@Override
	public IterableHashTable getParams() {
		return this.params;
	}

	/**
	 * Uses the same lookup as getIntParamWithDefault, getIntParamAlt and getIntParamOther; they
	 * differ only in the constant handed to HashedEntry.getValueOr.
	 */
	public int getIntParam(int id, int def) {
		return HashedEntry.getValueOr(this.params, id, def, -560727087);
	}

	/**
	 * Empties the shared cache, so the next loadById for any id fetches and decodes the data
	 * again.
	 */
	public static void clearCache() {
		ParamHolder.cache.clear();
	}

	public static void readInto(ParamHolder out, Buffer2 in, int guard) {
		if (out == null)
			out.onLoad();
		// Opcodes are single unsigned bytes and a zero byte ends the list; each non-zero opcode is
		// handed to readField with the caller's guard.
		for (; ; ) {
			int op = in.readUnsignedByte(1458974663);
			if (op == 0) {
				break;
			}

			// guard is forwarded unchanged here, whereas readFrom and readLoop pass their own
			// fixed constants.
			out.readField(in, op, guard);
		}
	}

	public static void clearCacheAll() {
		ParamHolder.cache.clear();
	}

	void onInit() {
	}

	/**
	 * Reads opcodes from the buffer into the holder until a zero opcode.
	 *
	 * @param out - holder
	 * @param in  - buffer
	 */
	public static void readFrom(ParamHolder out, Buffer2 in) {
		if (out == null) {
			out.onReset();
			return;
		}

		for (; ; ) {
			int op = in.readUnsignedByte(1458974663);
			if (op == 0) {
				break;
			}

			out.readField(in, op, 1971605715);
		}
	}

	void onLoad() {
	}

	/**
	 * loadById calls this after decoding and before caching; the try block is empty, so the call
	 * changes no state.
	 */
	void finish(byte unused) {
		try {
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.ae(" + ')');
		}
	}

	/**
	 * Reads opcodes from the given buffer into this holder until a zero opcode.
	 *
	 * @param buf the buffer
	 */
	void readLoop(Buffer2 buf) {
		for (; ; ) {
			int id = buf.readUnsignedByte(1458974663);
			if (id == 0) {
				break;
			}

			this.readField(buf, id, 2001716070);
		}
	}

	/**
	 * Decodes a {@link ParamHolder} from a {@link Buffer2}.
	 *
	 * @param struct the {@link ParamHolder}
	 * @param buf    the {@link Buffer2}
	 */
	public static void decodeInto(ParamHolder struct, Buffer2 buf, byte mode) {
		if (struct == null) {
			struct.readLoopBody(buf, mode);
		}

		try {
			for (; ; ) {
				int id = buf.readUnsignedByte(1458974663);
				if (id == 0) {
					// With mode 1, which loadById passes, the zero terminator ends the loop; any
					// other mode makes the terminator throw IllegalStateException, and the catch
					// below wraps it.
					if (mode != 1)
						throw new IllegalStateException();
					break;
				}

				// Every non-zero id goes to readField, where only 249 consumes further bytes.
				struct.readField(buf, id, 1885426618);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.az(" + ')');
		}
	}

	/**
	 * Static form of getLongParam that takes the holder explicitly. holder must be non-null, and
	 * nothing here wraps exceptions.
	 */
	public static long getLongParamStatic(ParamHolder holder, int id, long def) {
		HashTable3 hashtable = holder.params;
		long out;
		if (hashtable == null)
			out = def;
		else {
			LongKeyNode node = (LongKeyNode) hashtable.findNode(id);
			if (node == null)
				out = def;
			else {
				out = node.key;
			}
		}
		return out;
	}

	/**
	 * Reads into the struct given the parameters from the opcode.
	 *
	 * @param opcode the opcode to handle
	 * @param buf    the buffer
	 */
	void readValue(Buffer2 buf, int opcode) {
		// Same 249 handling as readField, without the exception wrapping.
		if (opcode == 249) {
			this.params = ParamReader.readParams(buf, this.params, 1431935905);
		}
	}

	@Override
	public int getId() {
		return objectId;
	}

	/**
	 * With a non-null e, writes 1 to the int stack and stores e as ScriptDefs.activeEntity when
	 * active is true, otherwise as DefaultScriptDefs.defaultEntity; executeOp later reads these. A
	 * null e writes 0 and leaves both stored entities unchanged. The byte argument must be below
	 * -126 on the non-null path, or IllegalStateException is thrown and wrapped.
	 */
	static void setScriptState(SceneObject e, boolean active, byte unused) {
		try {
			if (e != null) {
				if (unused >= -126)
					throw new IllegalStateException();
				// Every int write in this class follows this pattern: it first advances the shared
				// counter in GrandExchangeOfferImpl and then computes the slot index from the
				// updated value.
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1;
				if (active) if (unused >= -126)
					throw new IllegalStateException();
				else
					ScriptDefs.activeEntity = e;
				else {
					DefaultScriptDefs.defaultEntity = e;
				}
			} else {
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.ab(" + ')');
		}
	}

	/**
	 * Same lookup as getIntParam; only the constant passed on differs.
	 */
	public int getIntParamAlt(int id, int def) {
		return HashedEntry.getValueOr(this.params, id, def, 1811179249);
	}

	public int getIntParamOther(int id, int def) {
		return HashedEntry.getValueOr(this.params, id, def, 612775090);
	}

	/**
	 * Another copy of getLongParamStatic, with the same result and the same need for a non-null
	 * holder.
	 */
	public static long getLongParamOf(ParamHolder holder, int id, long def) {
		HashTable3 hashtable = holder.params;
		long out;
		if (hashtable == null)
			out = def;
		else {
			LongKeyNode node = (LongKeyNode) hashtable.findNode(id);
			if (node == null)
				out = def;
			else {
				out = node.key;
			}
		}
		return out;
	}

	/**
	 * Same lookup as getLongParam, without the exception wrapping.
	 */
	public long getLongParamOr(int id, long def) {
		HashTable3 hashtable = this.params;
		long out;
		if (hashtable == null)
			out = def;
		else {
			LongKeyNode node = (LongKeyNode) hashtable.findNode(id);
			if (node == null)
				out = def;
			else {
				out = node.key;
			}
		}
		return out;
	}

	/**
	 * Same lookup as getLongParam, without the exception wrapping.
	 */
	public long getLongParamDefault(int id, long def) {
		HashTable3 hashtable = this.params;
		long out;
		if (hashtable == null)
			out = def;
		else {
			LongKeyNode node = (LongKeyNode) hashtable.findNode(id);
			if (node == null)
				out = def;
			else {
				out = node.key;
			}
		}
		return out;
	}

	/**
	 * params may be null here if no 249 opcode was decoded; StringUtils.getStringParam receives it
	 * as is.
	 */
	public String getStringParam(int key, String def) {
		return StringUtils.getStringParam(this.params, key, def, -685611904);
	}

	/**
	 * Sorts keys and start together over indices 0 through keys.length - 1; an empty keys array
	 * gives the range 0 to -1. A null keys throws at keys.length, and that exception is wrapped.
	 */
	public static void sortPairs(String[] keys, int[] start, byte unused) {
		try {
			Helpers.sortParallel(keys, start, 0, keys.length - 1, (byte) -17);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.ah(" + ')');
		}
	}

	public static ParamHolder loadById(int id) {
		ParamHolder out = (ParamHolder) ParamHolder.cache.get(id);
		// A cache hit returns the shared object, so repeated calls for one id see the same holder
		// until it is evicted or cleared.
		if (out != null) {
			return out;
		}

		// If the loader returns null, the holder is still built: objectId is set, params stays
		// null, the long getters return their defaults and getParams returns null.
		byte[] contents = AxisMask.loader.getFile(34, id, 409847397);
		out = new ParamHolder();
		out.objectId = id;
		if (contents != null)
			ParamHolder.decodeInto(out, new Buffer2(contents), (byte) 1);
		out.finish((byte) 1);
		// The holder is cached whether or not file contents existed, so a missing file is not
		// fetched again while the entry remains.
		ParamHolder.cache.put(out, id);
		return out;
	}

	public static String getStringParamStatic(ParamHolder holder, int key, String def) {
		return StringUtils.getStringParam(holder.params, key, def, -2077666166);
	}

	/**
	 * Executes a script opcode on the active or default entity.
	 *
	 * @param opcode  the opcode
	 * @param context the script context
	 * @param active  whether to use the active entity
	 * @param guard   the guard value
	 * @return 1 when the opcode was handled, 2 otherwise
	 */
	static int executeOp(int opcode, ScriptContext context, boolean active, int guard) {
		try {
			SceneObject entity;
			// active chooses which entity setScriptState stored. If the chosen entity is null, any
			// opcode with a branch below throws NullPointerException, which is wrapped, while
			// opcodes with no branch still return 2. Paths that check guard throw
			// IllegalStateException when it differs from the fixed constant.
			if (active) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				entity = ScriptDefs.activeEntity;
			} else
				entity = DefaultScriptDefs.defaultEntity;
			if (opcode == 1600) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 71427587 * entity.scrollX;
				return 1;
			}
			if (1601 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.scrollY * -757074413;
				return 1;
			}
			if (1602 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				// The editor's document text is written only when the product of type and the
				// constant equals 12 and the entity has a text editor. In every other case,
				// including that product being 12 with no editor, the opacity field goes onto the
				// string stack instead.
				if (12 == 2140737509 * entity.type) {
					if (guard != -1539850435)
						throw new IllegalStateException();
					TextEditor data = entity.getTextEditor(-409451645);
					if (data != null) {
						if (guard != -1539850435)
							throw new IllegalStateException();
						// String writes follow the same pattern with RenderUtil.stringStackSize:
						// the size is adjusted first, and then the index is computed from it.
						RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = data.getDocument(-1460095615).getText(85944512);
						return 1;
					}
				}
				RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = entity.opacity;
				return 1;
			}
			if (opcode == 1603) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 465677771 * entity.scrollWidth;
				return 1;
			}
			if (1604 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.slideTarget * -1129925911;
				return 1;
			}
			if (1605 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.alpha * 1931382607;
				return 1;
			}
			if (1606 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1971673099 * entity.tint;
				return 1;
			}
			if (1607 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1978639215 * entity.layer;
				return 1;
			}
			if (1608 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.depth * -493200099;
				return 1;
			}
			if (1609 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.priority * 326823567;
				return 1;
			}
			if (opcode == 1610) {
				// Like every int branch, this stores the field multiplied by a constant, so the
				// stored value is that product with normal int overflow.
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.modelFlags * 1898610679;
				return 1;
			}
			if (1611 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.zoom * -1086541767;
				return 1;
			}
			if (opcode == 1612) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.scale * 1155309105;
				return 1;
			}
			if (opcode == 1613) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				// entity.attributes must be non-null for this branch.
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.attributes.getYFor(-2146389472);
				return 1;
			}
			if (opcode == 1614) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = entity.locked ? 1 : 0;
				return 1;
			}
			if (opcode == 1617) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				ComponentData data = entity.getChatMessages((byte) -7);
				// Opcodes 1617, 1618 and 1620 read different fields of the entity's chat-message
				// data, and each writes 0 when the entity has none.
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? -233284321 * data.count : 0;
				return 1;
			}
			if (opcode == 1618) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				ComponentData data = entity.getChatMessages((byte) -128);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? data.kind * 291892603 : 0;
				return 1;
			}
			if (1619 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(881284182);
				// Opcodes 1619 and 1626 write an empty string when the entity has no text editor.
				RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = data != null ? data.getMirrorDocument(864443272).getText(-2095059438) : "";
				return 1;
			}
			if (opcode == 1620) {
				ComponentData data = entity.getChatMessages((byte) -128);
				int[] stack = RenderUtil.intStack;
				int index = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
				int value;
				if (data != null) {
					if (guard != -1539850435)
						throw new IllegalStateException();
					value = 87265835 * data.value;
				} else
					value = 0;
				stack[index] = value;
				return 1;
			}
			if (1621 == opcode) {
				TextEditor data = entity.getTextEditor(1608894510);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? data.getTextLengthValue(-120337967) : 0;
				return 1;
			}
			if (1622 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(-2011266854);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? TextEditor.getLengthStatic(data, -782938997) : 0;
				return 1;
			}
			if (opcode == 1623) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(1201334917);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? data.getLimitValue(-1026879817) : 0;
				return 1;
			}
			if (1624 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(-1822366112);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? data.isSelecting(1931919105) ? 1 : 0 : 0;
				return 1;
			}
			if (1625 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(-592284391);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? data.isEditableChecked(2103096742) ? 1 : 0 : 0;
				return 1;
			}
			if (1626 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(-1084008637);
				RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = data != null ? data.getSelectedSnapshot((byte) 27).getText(-1173138189) : "";
				return 1;
			}
			if (opcode == 1627) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(1307317979);
				int selStart = null != data ? data.getSelectionStart((byte) -13) : 0;
				int selEnd = null != data ? TextEditor.getRelativeRowStatic(data, -1336312297) : 0;
				// Two ints are written: the smaller of the selection start and the relative row
				// first, then the larger. For example, start 9 and row 4 write 4 and then 9; with
				// no editor, both values are 0.
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = Math.min(selStart, selEnd);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = Math.max(selStart, selEnd);
				return 1;
			}
			if (1628 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(-305663492);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? TextEditor.getRelativeRowStatic(data, -42872252) : 0;
				return 1;
			}
			if (1629 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(1389702119);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? data.getDocMetric(894786991) : 0;
				return 1;
			}
			if (opcode == 1630) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(-1171218817);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? TextEditor.getWrapWidthStatic(data, (byte) -127) : 0;
				return 1;
			}
			if (1631 == opcode) {
				TextEditor data = entity.getTextEditor(-1163705511);
				int[] stack = RenderUtil.intStack;
				int index = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
				int value;
				if (null != data) {
					if (guard != -1539850435)
						throw new IllegalStateException();
					value = data.getCharClass(583582516);
				} else
					value = 0;
				stack[index] = value;
				return 1;
			}
			if (opcode == 1632) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				TextEditor data = entity.getTextEditor(152703105);
				RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = null != data ? TextEditor.getFlagStatic(data, 2144955525) : 0;
				return 1;
			}
			if (1633 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				KeyDispatcher dispatcher = entity.getKeyDispatcher(-904084654);
				// Opcodes 1633 and 1634 do not advance the counter: they read the value in the
				// current slot as input and overwrite that same slot with the dispatcher's answer,
				// or with 0 when the entity has no dispatcher.
				RenderUtil.intStack[1086968845 * GrandExchangeOfferImpl.lastOfferCount - 1] = null != dispatcher ? dispatcher.getKeyValue(RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845 - 1], 1899957711) : 0;
				return 1;
			}
			if (1634 == opcode) {
				if (guard != -1539850435)
					throw new IllegalStateException();
				KeyDispatcher dispatcher = entity.getKeyDispatcher(-904084654);
				// The input is narrowed to a char, so only its low 16 bits reach getKeyChar; for
				// example, 65601 becomes 65.
				RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845 - 1] = dispatcher != null ? dispatcher.getKeyChar((char) RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845 - 1], (byte) 2) : 0;
				return 1;
			}
			// Opcodes without a branch, such as 1615 and 1616, return 2 without touching either
			// stack.
			return 2;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.ar(" + ')');
		}
	}

	public static String getStringParamChecked(ParamHolder holder, int key, String def, int unused) {
		if (holder == null) {
			holder.getStringParamWithDefault(key, def, key);
		}
		try {
			// For a non-null holder, this gives the same result as getStringParamStatic, except
			// that RuntimeExceptions are wrapped.
			return StringUtils.getStringParam(holder.params, key, def, -221525450);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.ai(" + ')');
		}
	}

	void onDestroy() {
	}

	@Override
	public void setParams(HashTable3 params) {
		// Replaces the table outright and discards any parameters decoded earlier. If params is
		// null, the long getters then return their defaults.
		this.params = params;
	}

	/**
	 * Reads opcodes from the given buffer into this holder until a zero opcode.
	 *
	 * @param buf the buffer
	 */
	void readLoopBody(Buffer2 buf, byte unused) {
		try {
			for (; ; ) {
				// Opcodes are read with readIntReverseD rather than as single unsigned bytes.
				// Termination and wrapping match decodeInto, including the same tag.
				int id = buf.readIntReverseD(1458974663);
				if (id == 0) {
					if (unused != 1)
						throw new IllegalStateException();
					break;
				}

				this.readField(buf, id, 1885426618);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.az(" + ')');
		}
	}

	public String getStringParamWithDefault(int key, String def, int unused) {
		try {
			return StringUtils.getStringParam(this.params, key, def, -221525450);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "on.ai(" + ')');
		}
	}

	static final int LIMIT = 70;
	/**
	 * Parameter table set by opcode 249 or by setParams; it stays null until then, and every long
	 * getter treats null as a reason to return its default.
	 */
	HashTable3 params;
	/**
	 * Stays -1 unless loadById assigns the requested id.
	 */
	public int objectId = -1;

	/**
	 * Holders keyed by id with capacity 64; loadById fills it, and clearCache and clearCacheAll
	 * empty it.
	 */
	static LruCache cache = new LruCache(64);

}
