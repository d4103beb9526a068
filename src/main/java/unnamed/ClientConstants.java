package unnamed;

/**
 * Shared constants and static helpers; the constructor throws, so no instance can exist.
 */
public class ClientConstants {

	static final int MAX_ITEMS_OFFSET = 24;

	static final int SHIFT_BITS = 8;

	public static final int DEFAULT_SIZE = 13;

	public static final int PANEL_HEIGHT = 20;

	public static final int PANEL_WIDTH = 12;

	/**
	 * Entries are packed 24-bit RGB values, each below 0x1000000.
	 */
	public static final int[] COLOR_PALETTE = new int[] { 16777215, 14942979, 16747520, 16772352, 32806, 2375822, 7547266, 16720268, 11884176, 5261772, 10724259, 13970688, 15693351, 16577588, 494960, 2208255, 10178454, 16756679, 13722276, 8105443, 16751190, 2543274, 7591918, 10246609, 10021057, 11894492, 2894892, 9699842, 6371605, 13680896, 4882723, 14504, 8388736, 14025328, 10682978, 4004472 };

	/**
	 * While a drag is active and visible, keeps the dragged source inside the target's bounds. The
	 * drag is marked done once it has moved past the threshold after the delay. On button release
	 * it drops onto the pending object, or back at the start position if the drag never completed.
	 */
	public static void drawWidgetOverlay(SceneRenderer renderer, RenderContext controller) {
		if (renderer != null) {
			renderer.postDragEvent(controller);
		}

		ActionState state = controller.getTileStoreB((byte) 11);
		if (!state.hasSource(1180915646)) {
			return;
		}

		state.advanceChecked(385205191);
		int offsetX = state.getSpawnIndex((byte) -55);
		int offsetY = ActionState.getDelayOf(state, (byte) -3);
		if (state.isActive(664241402) && ActionState.isVisibleOf(state, (byte) 26)) {
			SceneObject source = state.getSource(-2037571515);
			SceneObject target = state.getTarget(688108411);
			boolean done = ActionState.isDoneOf(state, 680683033);
			SceneObject pending = state.getPending((byte) 1);
			int targetX = state.getRate(-535818599);
			int targetY = state.getWeight((byte) 40);
			int startX = state.getCount(1174944881);
			int startY = state.getLevelAt(-772355841);
			int x = -1818046081 * ClientState2.mouseX;
			int y = ClientState2.mouseY * 357784577;
			x -= offsetX;
			y -= offsetY;
			// x is clamped to the range targetX up to targetX plus target width minus source
			// width. If the source is wider than the target, the right-edge clamp runs last and
			// wins.
			if (x < targetX) {
				x = targetX;
			}

			if (x + source.width * 1338785445 > targetX + 1338785445 * target.width) {
				x = targetX + 1338785445 * target.width - source.width * 1338785445;
			}

			if (y < targetY) {
				y = targetY;
			}

			if (y + 431093449 * source.height > 431093449 * target.height + targetY) {
				y = target.height * 431093449 + targetY - 431093449 * source.height;
			}

			// Only movement strictly beyond the threshold in either axis counts, and only after
			// the drag delay has passed.
			int movedX = x - startX;
			int movedY = y - startY;
			int threshold = 457557431 * source.dragThreshold;
			if (state.getTick(-495899191) > -1432174343 * source.dragDelay && (movedX > threshold || movedX < -threshold || movedY > threshold || movedY < -threshold)) {
				state.markDone((byte) 109);
			}

			// Event coordinates are relative to the target's content, so the target's scroll
			// offsets are added.
			int eventX = x - targetX + 71427587 * target.scrollX;
			int eventY = -757074413 * target.scrollY + (y - targetY);
			if (null != source.dragHandler && done) {
				ScriptRunner.run(WidgetFactory.buildSprite(ModelFactory.createModel(source, 214996427), source.dragHandler, 134218240).setX(eventX, 938768304).setY(eventY, -668521148).build(969259031), -2119994666);
			}

			// Release ends the gesture either way; clearTargets runs after a drop or after a
			// return to the start point.
			if (0 == -1574314367 * ClientState2.buttonState) {
				if (done) {
					if (source.dropHandler != null) {
						DrawCommand command = WidgetFactory.buildSprite(ModelFactory.createModel(source, 1641765437), source.dropHandler, 134218240).setX(eventX, -8372542).setY(eventY, -668521148).setTarget(pending, -1834729255).build(1162135400);
						renderer.overlay.enqueue(command, (byte) 27);
					}

					renderer.overlay.drop(source, pending, (short) -8383);
				} else {
					renderer.overlay.clickAt(offsetX + startX, offsetY + startY, (byte) 32);
				}

				state.clearTargets(-2083983383);
			}

		} else {
			// Outside an active drag, a gesture held longer than one tick that never completed is
			// replayed as a click at its start position, but only while renderer.client reports a
			// size above zero.
			if (state.getTick(-305036810) > 1) {
				if (!ActionState.isDoneOf(state, 1837739402) && renderer.client.count(-358952307) > 0) {
					renderer.overlay.releaseAt(offsetX + state.getCount(1429465909), offsetY + state.getLevelAt(-1650933017), -418586005);
				}

				state.clearTargets(-2053381255);
			}

		}
	}

	ClientConstants() throws Throwable {
		throw new Error();
	}

	/**
	 * Packet layout is a zero byte, type, mode, style, any parsed value bytes, the text, then
	 * extra for the withTarget type only. The count of bytes written after the zero byte goes to
	 * writeByteRange.
	 */
	public static OutgoingPacket buildPrefixedCommand(int type, String text, MessageContext context, int extra) {
		OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_28, client.serverConnection.codec, (byte) -27);
		packet.buffer.writeByte(0, -1702153959);
		int start = -288102741 * packet.buffer.position;
		packet.buffer.writeByte(type, -1752559752);
		String lower = text.toLowerCase();
		int mode = 0;
		byte[] digits = null;
		// Prefixes are matched on the lowercased copy but cut from the original text, so the rest
		// keeps its case. The first match wins, so order matters when one prefix begins another.
		if (lower.startsWith(EmptyStrings.modePrefix0)) {
			mode = 0;
			text = text.substring(EmptyStrings.modePrefix0.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix1)) {
			mode = 1;
			text = text.substring(EmptyStrings.modePrefix1.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix2)) {
			mode = 2;
			text = text.substring(EmptyStrings.modePrefix2.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix3)) {
			mode = 3;
			text = text.substring(EmptyStrings.modePrefix3.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix4)) {
			mode = 4;
			text = text.substring(EmptyStrings.modePrefix4.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix5)) {
			mode = 5;
			text = text.substring(EmptyStrings.modePrefix5.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix6)) {
			mode = 6;
			text = text.substring(EmptyStrings.modePrefix6.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix7)) {
			mode = 7;
			text = text.substring(EmptyStrings.modePrefix7.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix8)) {
			mode = 8;
			text = text.substring(EmptyStrings.modePrefix8.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix9)) {
			mode = 9;
			text = text.substring(EmptyStrings.modePrefix9.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix10)) {
			mode = 10;
			text = text.substring(EmptyStrings.modePrefix10.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix11)) {
			mode = 11;
			text = text.substring(EmptyStrings.modePrefix11.length());
		} else if (lower.startsWith(EmptyStrings.modePrefix12)) {
			mode = 12;
			text = text.substring(EmptyStrings.modePrefix12.length());
		} else if (lower.startsWith(EmptyStrings.customModePrefix)) {
			int reservedFirst = 2020757247;
			int reservedSecond = -336347943;
			int prefixLength = EmptyStrings.customModePrefix.length();
			int count = 0;
			byte[] collected = new byte[8];
			byte[] parsed;

			// reads up to eight values following the prefix, ended by a terminator character
			while (true) {
				int index = prefixLength + count;
				// Reaching the end of the text before a terminator rejects the prefix, leaving
				// mode at 0 and text unchanged.
				if (index >= lower.length()) {
					parsed = null;
					break;
				}

				char ch = lower.charAt(index);
				if (ch == 898689139) {
					if (count == 0) {
						parsed = null;
					} else {
						byte[] copy = new byte[count];
						System.arraycopy(collected, 0, copy, 0, count);
						parsed = copy;
					}
					break;
				}

				// A ninth value before the terminator rejects the whole prefix, as does a
				// terminator with no values.
				if (count == collected.length) {
					parsed = null;
					break;
				}

				char value;
				if (ch >= '0' && ch <= 1799141734) {
					value = (char) (ch - 238740952);
				} else {
					if (ch < 802610727 || ch > 'z') {
						parsed = null;
						break;
					}

					value = (char) (ch - 534618227);
				}

				collected[count++] = (byte) value;
			}

			digits = parsed;
			if (null != digits) {
				// One to eight values give modes 13 to 20. The substring drops the prefix, one
				// character per value and the single terminator.
				mode = 12 + digits.length;
				text = text.substring(EmptyStrings.customModePrefix.length() + digits.length + 1);
			}
		}

		// Style prefixes are read only after the mode prefix is removed, so a mode prefix must
		// come first.
		lower = text.toLowerCase();
		int style = 0;
		if (lower.startsWith(EmptyStrings.stylePrefix1)) {
			style = 1;
			text = text.substring(EmptyStrings.stylePrefix1.length());
		} else if (lower.startsWith(EmptyStrings.stylePrefix2)) {
			style = 2;
			text = text.substring(EmptyStrings.stylePrefix2.length());
		} else if (lower.startsWith(EmptyStrings.stylePrefix3)) {
			style = 3;
			text = text.substring(EmptyStrings.stylePrefix3.length());
		} else if (lower.startsWith(EmptyStrings.stylePrefix4)) {
			style = 4;
			text = text.substring(EmptyStrings.stylePrefix4.length());
		} else if (lower.startsWith(EmptyStrings.stylePrefix5)) {
			style = 5;
			text = text.substring(EmptyStrings.stylePrefix5.length());
		}

		packet.buffer.writeByte(mode, -395161284);
		packet.buffer.writeByte(style, -1972597672);
		if (null != digits) {
			for (int i = 0; i < digits.length; ++i) {
				packet.buffer.writeByte(digits[i], -749460289);
			}
		}

		AudioSettings.writeCp1252String(packet.buffer, text, -904191648);
		if (type == MessageType.withTarget.getId(-1771846527)) {
			packet.buffer.writeByte(extra, 87962413);
		}

		Buffer2.writeByteRange(packet.buffer, -288102741 * packet.buffer.position - start, -703584100);
		return packet;
	}
}
