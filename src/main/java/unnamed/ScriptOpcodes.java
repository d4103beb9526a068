/*
 * Carries one unsigned 16-bit value, pointer, which read, readPlain and readAlternate fill from a
 * buffer and the three write variants emit, keeping it scaled by fixed constants in between.
 * Static helpers run script opcodes in the 6200s that exchange client view settings through the
 * shared int stack. Other static helpers reset ambient sounds across all world views and set
 * AxisMask's loader.
 */
package unnamed;

import java.util.Iterator;

public class ScriptOpcodes extends BufferEntry {

	/**
	 * Kept in scaled form: reads store the short times -213859033, and writes emit pointer times
	 * -1977329001, wrapped to 32 bits.
	 */
	int pointer = 213859033;
	final CacheStore owner;
	static final int BUFFER_SIZE = 8192;
	static final int LIMIT_BYTES = 37748736;
	static final int CODE_106 = 106;
	static final int CODE_42 = 42;
	static final int CODE_334 = 334;
	static final int CODE_1001 = 1001;
	
	/**
	 * Replaces the shared AxisMask.loader with the given archive; check is not used.
	 */
	public static void setCurrentTarget(Archive archive, int check) {
		try {
			AxisMask.loader = archive;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "it.aq(" + ')');
		}
	}
	
	ScriptOpcodes(CacheStore owner) {
		this.owner = owner;
	}

	/**
	 * All three write variants emit the same value; they differ only in the byte argument passed
	 * to writeValue.
	 */
	@Override
	void write(BufferWriter buffer, int check) {
		try {
			BufferWriter.writeValue(buffer, -1977329001 * this.pointer, (byte) -113);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "it.ah(" + ')');
		}
	}
	
	/**
	 * Walks every world view and, inside each one, every ambient sound through the list cursor,
	 * calling resetFromDefinition on sounds that have a definition and skipping the rest.
	 */
	static void resetAll(int check) {
		try {
			Iterator iterator = client.worldViewManager.iterator();

			views:
			while (iterator.hasNext()) {
				// Tested before each view, so a check at or below -1023135525 returns at once and
				// leaves the remaining views untouched.
				if (check <= -1023135525) {
					return;
				}

				WorldView view = (WorldView) iterator.next();
				AmbientSound sound = (AmbientSound) view.getAmbientSounds(-77125290).beginCursor();

				while (true) {
					// A null cursor means this view's sounds are exhausted; the labeled continue
					// moves on to the next view instead of leaving the method.
					if (null == sound) {
						continue views;
					}

					if (sound.definition != null) {
						sound.resetFromDefinition((short) -20863);
					}

					sound = (AmbientSound) view.getAmbientSounds(-1805979328).nextCursor();
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "it.aw(" + ')');
		}
	}
	
	/**
	 * Reads one unsigned short and stores it times -213859033, exactly as read and readPlain do.
	 */
	@Override
	void readAlternate(Buffer2 buffer) {
		this.pointer = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -213859033;
	}

	@Override
	void writePlain(BufferWriter buffer) {
		BufferWriter.writeValue(buffer, -1977329001 * this.pointer, (byte) -63);
	}
	
	@Override
	void writeAlternate(BufferWriter buffer) {
		BufferWriter.writeValue(buffer, -1977329001 * this.pointer, (byte) -55);
	}

	public static void touchTarget(TargetEntry object) {
		if (object == null) {
			object.check();
		}

	}
	
	// Pops arguments from and pushes results onto the script's int stack; returns 2 for opcodes not handled here
	static int executeScriptOp(int opcode, ScriptArgs args, boolean flag, int check) {
		// Returns 1 when the opcode is handled. GrandExchangeOfferImpl.lastOfferCount is the stack
		// height in scaled form. Each push statement below raises it by one slot and writes the
		// new top, and each subtraction drops the slots that the reads after it use.
		try {
			// 6200 pops two values, passes each through InputScale, and stores the results as
			// scaledFirst and scaledSecond, with a result of 0 or below becoming 256. Unlike 6201,
			// check is tested before anything is popped.
			if(6200 == opcode) {
				if (check <= 1788119760) {
					throw new IllegalStateException();
				} else {
					GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
					client.scaledFirst = (short)InputScale.apply(RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845], (short) 671);
					if(client.scaledFirst <= 0) {
						if (check <= 1788119760) {
							throw new IllegalStateException();
						} else {
							client.scaledFirst = 256;
						}
					}

					client.scaledSecond = (short)InputScale.apply(RenderUtil.intStack[1 + GrandExchangeOfferImpl.lastOfferCount * 1086968845], (short) 9865);
					if(client.scaledSecond <= 0) {
						if (check <= 1788119760) {
							throw new IllegalStateException();
						} else {
							client.scaledSecond = 256;
						}
					}

					return 1;
				}
			} else if(6201 == opcode) {
				// Pops two raw values. The short cast keeps only the low 16 bits, so 40000 becomes
				// -25536 and baseFirst then falls back to 256; a non-positive baseSecond falls
				// back to 320.
				GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
				client.baseFirst = (short)RenderUtil.intStack[GrandExchangeOfferImpl.lastOfferCount * 1086968845];
				if(client.baseFirst <= 0) {
					// Here check is tested only when a value needs its default, so positive input
					// succeeds whatever check is.
					if (check <= 1788119760) {
						throw new IllegalStateException();
					} else {
						client.baseFirst = 256;
					}
				}

				client.baseSecond = (short)RenderUtil.intStack[1 + GrandExchangeOfferImpl.lastOfferCount * 1086968845];
				if(client.baseSecond <= 0) {
					if (check <= 1788119760) {
						throw new IllegalStateException();
					}

					client.baseSecond = 320;
				}

				return 1;
			} else if(opcode == 6202) {
				if (check <= 1788119760) {
					throw new IllegalStateException();
				} else {
					// Pops four values: the min and max of the first pair, then those of the
					// second. With 5, 3, 0, 0 the results are minFirst 5, maxFirst 5 (raised to
					// the min), minSecond 1 and maxSecond 32767.
					GrandExchangeOfferImpl.lastOfferCount -= -25007340;
					client.minFirst = (short)RenderUtil.intStack[1086968845 * GrandExchangeOfferImpl.lastOfferCount];
					if(client.minFirst <= 0) {
						client.minFirst = 1;
					}

					client.maxFirst = (short)RenderUtil.intStack[1086968845 * GrandExchangeOfferImpl.lastOfferCount + 1];
					if(client.maxFirst <= 0) {
						client.maxFirst = 32767;
					} else if(client.maxFirst < client.minFirst) {
						if (check <= 1788119760) {
							throw new IllegalStateException();
						}

						client.maxFirst = client.minFirst;
					}

					client.minSecond = (short)RenderUtil.intStack[1086968845 * GrandExchangeOfferImpl.lastOfferCount + 2];
					if(client.minSecond <= 0) {
						if (check <= 1788119760) {
							throw new IllegalStateException();
						} else {
							client.minSecond = 1;
						}
					}

					client.maxSecond = (short)RenderUtil.intStack[3 + 1086968845 * GrandExchangeOfferImpl.lastOfferCount];
					if(client.maxSecond <= 0) {
						client.maxSecond = 32767;
					} else if(client.maxSecond < client.minSecond) {
						client.maxSecond = client.minSecond;
					}

					return 1;
				}
			} else if(opcode == 6203) {
				if (check <= 1788119760) {
					throw new IllegalStateException();
				} else {
					// Without a current area both pushed results are -1. Otherwise computeBounds
					// runs over the area's width and height and leaves its outputs in
					// client.resultX and resultY, so it must run before the pushes.
					if(null != ItemRegistry.current.area) {
						if (check <= 1788119760) {
							throw new IllegalStateException();
						}

						ViewportZoom.computeBounds(0, 0, 1338785445 * ItemRegistry.current.area.width, 431093449 * ItemRegistry.current.area.height, false, (byte) 80);
						RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 291571121 * client.resultX;
						RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1455319513 * client.resultY;
					} else {
						RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1;
						RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1;
					}

					return 1;
				}
			} else if(opcode == 6204) {
				if (check <= 1788119760) {
					throw new IllegalStateException();
				} else {
					// 6204 pushes the stored base values in the same order that 6201 popped them.
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = client.baseFirst;
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = client.baseSecond;
					return 1;
				}
			} else if(6205 == opcode) {
				if (check <= 1788119760) {
					throw new IllegalStateException();
				} else {
					// 6205 pushes scaledFirst and then scaledSecond, each passed through
					// OutputScale.
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = OutputScale.apply(client.scaledFirst, (byte) -49);
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = OutputScale.apply(client.scaledSecond, (byte) -53);
					return 1;
				}
			} else if(6220 == opcode) {
				if (check <= 1788119760) {
					throw new IllegalStateException();
				} else {
					// 6220 and 6221 each push a constant 0.
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
					return 1;
				}
			} else if(6221 == opcode) {
				if (check <= 1788119760) {
					throw new IllegalStateException();
				} else {
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0;
					return 1;
				}
			} else if(6222 == opcode) {
				if (check <= 1788119760) {
					throw new IllegalStateException();
				} else {
					// 6222 and 6223 each push one shared value, scaled by a fixed multiplier.
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -191727221 * MenuState.selectedValue;
					return 1;
				}
			} else if(6223 == opcode) {
				if (check <= 1788119760) {
					throw new IllegalStateException();
				} else {
					RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1337949957 * RenderConfig.configValue;
					return 1;
				}
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "it.bw(" + ')');
		}
	}

	@Override
	void read(Buffer2 buffer, int check) {
		try {
			this.pointer = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -213859033;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "it.aq(" + ')');
		}
	}
	
	@Override
	void readPlain(Buffer2 buffer) {
		this.pointer = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -213859033;
	}
}
