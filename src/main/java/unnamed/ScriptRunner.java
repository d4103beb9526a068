/*
 * Bridges queued widget events to a stack-based script interpreter. run passes an event to the
 * interpreter hook, which by default is runEvent. runEvent resets the shared stacks, selects the
 * event's widget, pushes the listener's arguments and calls execute. execute runs opcodes in a
 * loop, recursing for CALL and handing every non-core op to runOp. The three stacks are static
 * arrays in RenderUtil with scaled static size counters, so nested calls share one set of stacks;
 * an instance only carries the interface pass's inputs.
 */
package unnamed;

import java.util.function.Consumer;

/**
 * What the interface pass reads from the rest of the client: the keyboard, the fetcher that type
 * 11 widgets load their remote config with, the world map shown by content type 1400, the keys
 * typed this frame and the log of client changes that widgets listen to. run hands a queued
 * widget event to the script interpreter, runEvent: it runs the listener's script (see
 * ScriptDecoder for the script file) on the script stacks of RenderUtil.
 */
public class ScriptRunner {

	/**
	 * Runs widget events: runEvent.
	 */
	static Consumer<DrawCommand> interpreter = ScriptRunner::runEvent;

	/**
	 * The listener arguments that stand for a value of the event, which runEvent passes in their
	 * place: the mouse position, the source widget's id and child index, the key code and char
	 * (the argument that WidgetFactory.setArg gives other events: an op event's op number),
	 * and the drop target's id and child index (-1 without one).
	 */
	static final int MOUSE_X = Integer.MIN_VALUE + 1;
	/**
	 * The placeholders sit just above Integer.MIN_VALUE, so a literal argument with one of these
	 * values can never reach a script as itself.
	 */
	static final int MOUSE_Y = Integer.MIN_VALUE + 2;
	static final int WIDGET_ID = Integer.MIN_VALUE + 3;
	static final int CHILD_INDEX = Integer.MIN_VALUE + 4;
	static final int KEY_CODE = Integer.MIN_VALUE + 5;
	static final int KEY_CHAR = Integer.MIN_VALUE + 6;
	static final int TARGET_ID = Integer.MIN_VALUE + 7;
	static final int TARGET_CHILD_INDEX = Integer.MIN_VALUE + 8;

	final InputBuffer input;

	final Fetcher fetcher;

	final WorldMapView worldMap;

	final IntPairList typedKeys;

	final MapView changes;

	public ScriptRunner(InputBuffer input, Fetcher fetcher, WorldMapView worldMap, IntPairList typedKeys, MapView changes) {
		this.input = input;
		this.fetcher = fetcher;
		this.worldMap = worldMap;
		this.typedKeys = typedKeys;
		this.changes = changes;
	}

	public static void run(DrawCommand event, int guard) {
		// Replacing interpreter changes what every queued event does; run itself adds nothing.
		interpreter.accept(event);
	}

	/**
	 * Runs the script of a widget event's listener (its first element, the script id) with the
	 * rest of the listener as its arguments. The event's widget is the active and the other
	 * widget until a script selects another. A script that fails is reported and stopped. An event
	 * without a listener runs nothing.
	 */
	static void runEvent(DrawCommand event) {
		Object[] listener = event.args;
		if (listener == null) {
			return;
		}

		// The event widget is written into all four shared widget slots before the script runs, so
		// component ops act on it until a script selects another.
		ScriptDefs.activeEntity = event.source;
		DefaultScriptDefs.defaultEntity = event.source;
		ModelBuilder.selectedObject = event.source;
		WorldMapLayerTiled.defaultObject = event.source;
		// All three stacks start empty for each event, so anything a failed or unbalanced earlier
		// script left behind is dropped.
		GrandExchangeOfferImpl.lastOfferCount = 0;
		RenderUtil.stringStackSize = 0;
		ScriptTimers.longStackSize = 0;
		try {
			// A missing script raises the same exception type as a failing one, so both end in the
			// catch below.
			ScriptContext script = PathFinder.getCachedItem((Integer) listener[0], (byte) 0);
			if (script == null) {
				throw new IllegalStateException("no script " + listener[0]);
			}

			for (int index = 1; index < listener.length; index++) {
				Object argument = listener[index];
				if (argument instanceof Integer) {
					// Int arguments go through eventValue, so placeholders become live values. Any
					// other argument is cast to String, and a non-String throws
					// ClassCastException, which is also caught and logged.
					pushInt(eventValue((Integer) argument, event));
				} else {
					pushString((String) argument);
				}
			}

			// The arguments were pushed in listener order, and execute pops them back into the
			// first locals in that same order.
			execute(script);
		} catch (RuntimeException e) {
			// Only RuntimeException is caught; an Error still propagates out of run.
			client.logger.error("script {} stopped", listener[0], e);
		}
	}

	/**
	 * The event's value for a placeholder argument, other arguments as they are.
	 */
	static int eventValue(int argument, DrawCommand event) {
		SceneObject target = event.target;
		switch (argument) {
			case MOUSE_X:
				return event.mouseX;
			case MOUSE_Y:
				return event.mouseY;
			case WIDGET_ID:
				return event.source.getId();
			case CHILD_INDEX:
				// The stored child index is decoded with the same multiplier as getIndex.
				return event.source.childIndex * 1717905675;
			case KEY_CODE:
				return event.keyCode;
			case KEY_CHAR:
				return event.keyChar;
			case TARGET_ID:
				// With no drop target, both target values are -1.
				return target == null ? -1 : target.getId();
			case TARGET_CHILD_INDEX:
				return target == null ? -1 : target.childIndex * 1717905675;
			default:
				return argument;
		}
	}

	/**
	 * Runs a script in a frame of its own: it pops its arguments into its first locals (the last
	 * pushed into the last), and returns at RETURN or past its last instruction, leaving what it
	 * pushed, its results, on the stacks.
	 */
	static void execute(ScriptContext script) {
		// Locals past the arguments start at 0, null and 0. The frame exists only for this call,
		// so a recursive CALL gives each called script fresh locals.
		int[] ints = new int[script.intLocals];
		String[] strings = new String[script.stringLocals];
		long[] longs = new long[script.longLocals];
		// Popping from the last index down puts the first-pushed argument in local 0: pushing 7
		// then 9 for two int arguments gives ints[0] = 7 and ints[1] = 9. Each kind has its own
		// stack, so the order between kinds does not matter.
		for (int index = script.intArgs - 1; index >= 0; index--) {
			ints[index] = popInt();
		}
		for (int index = script.stringArgs - 1; index >= 0; index--) {
			strings[index] = popString();
		}
		for (int index = script.longArgs - 1; index >= 0; index--) {
			longs[index] = popLong();
		}

		VarStore vars = ClientHolder.client.varStore;
		int pc = 0;
		// Running past the last instruction ends the script just as RETURN does.
		while (pc < script.opcodes.length) {
			int opcode = script.opcodes[pc];
			int operand = script.intOperands[pc];
			// pc already points at the next instruction when an op runs, so jump operands count
			// from there and pc - 1 indexes the current operand.
			pc++;
			int right;
			switch (opcode) {
				case ScriptDecoder.PUSH_INT:
					pushInt(operand);
					break;
				case ScriptDecoder.PUSH_STRING:
					pushString(script.stringOperands[pc - 1]);
					break;
				case ScriptDecoder.PUSH_LONG:
					pushLong(script.longOperands[pc - 1]);
					break;
				case ScriptDecoder.POP_INT:
					popInt();
					break;
				case ScriptDecoder.POP_STRING:
					popString();
					break;
				case ScriptDecoder.POP_LONG:
					popLong();
					break;
				case ScriptDecoder.LOAD_INT:
					pushInt(ints[operand]);
					break;
				case ScriptDecoder.STORE_INT:
					ints[operand] = popInt();
					break;
				case ScriptDecoder.LOAD_STRING:
					pushString(strings[operand]);
					break;
				case ScriptDecoder.STORE_STRING:
					strings[operand] = popString();
					break;
				case ScriptDecoder.LOAD_LONG:
					pushLong(longs[operand]);
					break;
				case ScriptDecoder.STORE_LONG:
					longs[operand] = popLong();
					break;
				case ScriptDecoder.JUMP:
					pc += operand;
					break;
				case ScriptDecoder.BRANCH_NOT_EQUAL:
					// The right operand is popped first because it was pushed last; the left one
					// is then compared against it.
					right = popInt();
					if (popInt() != right) {
						pc += operand;
					}
					break;
				case ScriptDecoder.BRANCH_EQUAL:
					right = popInt();
					if (popInt() == right) {
						pc += operand;
					}
					break;
				case ScriptDecoder.BRANCH_LESS:
					right = popInt();
					if (popInt() < right) {
						pc += operand;
					}
					break;
				case ScriptDecoder.BRANCH_GREATER:
					right = popInt();
					if (popInt() > right) {
						pc += operand;
					}
					break;
				case ScriptDecoder.BRANCH_LESS_OR_EQUAL:
					right = popInt();
					if (popInt() <= right) {
						pc += operand;
					}
					break;
				case ScriptDecoder.BRANCH_GREATER_OR_EQUAL:
					right = popInt();
					if (popInt() >= right) {
						pc += operand;
					}
					break;
				case ScriptDecoder.SWITCH:
					// A value with no case falls through to the next instruction.
					Integer jump = script.switches[operand].get(popInt());
					if (jump != null) {
						pc += jump;
					}
					break;
				case ScriptDecoder.RETURN:
					return;
				case ScriptDecoder.CALL:
					// The called script shares the caller's stacks: it pops its arguments from
					// what the caller pushed and leaves its results there. A missing script throws
					// and ends the whole event.
					ScriptContext called = PathFinder.getCachedItem(operand, (byte) 0);
					if (called == null) {
						throw new IllegalStateException("no script " + operand);
					}
					execute(called);
					break;
				case ScriptDecoder.GET_VAR_INT:
					pushInt(vars.getInt(operand));
					break;
				case ScriptDecoder.SET_VAR_INT:
					vars.putInt(operand, popInt(), (byte) 0);
					break;
				case ScriptDecoder.GET_VAR_STRING:
					pushString(vars.getString(operand, (byte) -2));
					break;
				case ScriptDecoder.SET_VAR_STRING:
					VarStore.putStringNotify(vars, operand, popString(), (byte) 0);
					break;
				case ScriptDecoder.GET_VAR_LONG:
					pushLong(VarStore.peekLong(vars, operand, 0));
					break;
				case ScriptDecoder.SET_VAR_LONG:
					VarStore.storeLong(vars, operand, popLong());
					break;
				case ScriptDecoder.GET_VARBIT:
					pushInt(StringUtils.getVarbitValue(operand, 0));
					break;
				case ScriptDecoder.SET_VARBIT:
					VarbitDefinition varbit = VarbitDefinition.lookup(operand);
					int width = varbit.endBit - varbit.startBit;
					// Builds a mask of endBit - startBit + 1 bits starting at startBit. For bits 4
					// to 6, width 2 gives (1 << 3) - 1 = 7, shifted to 0x70. A width of 31 or more
					// uses -1, because Java takes shift counts mod 32 and 1 << 32 would be 1.
					int mask = (width >= 31 ? -1 : (1 << width + 1) - 1) << varbit.startBit;
					// Bits outside the mask keep their value: popping 5 into bits 4 to 6 stores
					// 0x50 there, and the mask cuts off any higher bits of the popped value.
					ArrayUtils.varps[varbit.varp] = ArrayUtils.varps[varbit.varp] & ~mask | popInt() << varbit.startBit & mask;
					AmbientSound.resetAll();
					break;
				case ScriptDecoder.SELECT_WIDGET:
					// The child index is popped first since it was pushed last; the widget id lies
					// under it.
					int child = popInt();
					SceneObject widget = RenderContext.findChild(ItemRegistry.current, popInt(), child, 0);
					ParamHolder.setScriptState(widget, operand == 1, (byte) -127);
					// When no widget is found, neither selection changes.
					if (widget != null && operand == 1) {
						ModelBuilder.selectedObject = widget;
					} else if (widget != null) {
						WorldMapLayerTiled.defaultObject = widget;
					}
					break;
				default:
					// An op outside every handler's range, or one its handler refuses, stops the
					// script with an exception that runEvent logs.
					if (runOp(opcode, script, operand == 1) != 1) {
						throw new IllegalStateException("unknown script op " + opcode);
					}
			}
		}
	}

	/**
	 * Hands a script op to the handler of its range (its hundreds, the cases below), which returns
	 * 1 when the op is its own; 36xx are the ops of the friends and ignore lists
	 * (FriendsManager.runScriptOp).
	 */
	static int runOp(int opcode, ScriptContext script, boolean active) {
		// The hundreds digit range picks the handler, so 1602 goes to case 16. Core ops are
		// handled before this point, so opcodes 31 to 99 reach range 0 and fall to the default.
		switch (opcode / 100) {
			case 16:
				return ParamHolder.executeOp(opcode, script, active, -1539850435);
			case 18:
				return Layout.runScriptOp(opcode, null, active, (byte) 0);
			case 25:
				return ClientSync.runIntOp(opcode, null, active, 0);
			case 36:
				return FriendsManager.runScriptOp(opcode);
			case 39:
				return NpcDefinition.runIntOp(opcode, null, active, (byte) 2);
			case 41:
				return ClientPlayer.runScriptOp(opcode, script, active, (byte) 0);
			case 50:
				return PlayerSyncTable.runClientScript(opcode, script, active, 0);
			case 55:
				return SampleMixer.executeOp(opcode, script, active, -1830424045);
			case 62:
				return ScriptOpcodes.executeScriptOp(opcode, null, active, Integer.MAX_VALUE);
			default:
				// Any value other than 1 makes execute treat the op as unknown.
				return 2;
		}
	}

	static void pushInt(int value) {
		// push adds the step to the counter and writes one below the index the product gives;
		// popInt subtracts the same step and reads at the index the restored counter gives.
		RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = value;
	}

	static int popInt() {
		return RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
	}

	static void pushString(String value) {
		// The string counter moves by a step of the opposite sign to popString's, so each pop
		// undoes one push's change to the counter.
		RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = value;
	}

	static String popString() {
		return (String) RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
	}

	static void pushLong(long value) {
		RenderUtil.longStack[(ScriptTimers.longStackSize += 12751911) * -2019452009 - 1] = value;
	}

	static long popLong() {
		return RenderUtil.longStack[(ScriptTimers.longStackSize -= 12751911) * -2019452009];
	}

	InputBuffer getInput(int guard) {
		return this.input;
	}

	Fetcher getMode(int guard) {
		return this.fetcher;
	}

	WorldMapView getRenderer(int guard) {
		return this.worldMap;
	}

	IntPairList getTagList(int guard) {
		return this.typedKeys;
	}

	MapView getMapView(byte guard) {
		return this.changes;
	}
}
