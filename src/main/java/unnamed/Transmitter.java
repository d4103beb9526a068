/*
 * Packets reach the queue through the enqueue methods, which record each packet's written length
 * from its buffer position and rewind that position to zero. The flush methods copy queued packets
 * from the head into the shared staging buffer while they fit, free each copied packet, and send
 * the staged bytes with one output.write call. Output must be attached with setOutput first; while
 * it is null a flush does nothing and packets stay queued. Other methods close or merely drop the
 * stream, clear the queue, or reset caches and display state.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

/**
 * Holds outgoing packets in a deque until a flush packs as many as fit into one shared buffer and
 * writes them to the SocketStream output in a single call. queuedBytes is meant to equal the summed
 * sizes of the packets still queued.
 */
public class Transmitter {

	int lastSize;
	PacketBuffer spareBuffer;
	/**
	 * Staging area reused by every flush, created with size 5000; the length of its data array
	 * caps how much one write can carry.
	 */
	Buffer2 buffer;
	/**
	 * Kept scaled like the other counters here; the flush methods compare queuedBytes * 1409464105
	 * with zero to decide whether anything is waiting.
	 */
	int queuedBytes;
	SocketStream output;

	public Codec3 codec;
	int streamId;
	int writeCount;

	boolean enabled;
	/**
	 * Set back to zero after each write by a flush.
	 */
	int flushCount;

	// Ticks since the last keep-alive was queued, kept scaled: the count is idleCounter * -1545448701.
	int idleCounter;

	// Length of the server packet being read, kept scaled: the length is serverPacketLength * -2064826411.
	int serverPacketLength;

	static final int MAX_SIZE_FLAG = 0x21;

	IntrusiveDeque queue;
	LinkNode pendingHead;

 	Transmitter() {
 		queue = new IntrusiveDeque();
 		queuedBytes = 0;
 		buffer = new Buffer2(5000);
 		spareBuffer = new PacketBuffer(40000);
 		pendingHead = null;
 		sequence = 0;
 		enabled = true;
 		writeCount = 0;
		flushCount = 0;
		lastSize = 0;
	}

  void setOutput(SocketStream output, int bogusFlag) {
    try {
      this.output = output;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.aa(").append(')').toString());
    }
  }

 void dropOutput() {
    this.output = null;
  }

  final void clearQueue(int bogusFlag) {
    try {
      IntrusiveDeque.clearList(queue);
      queuedBytes = 0;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.aq(").append(')').toString());
    }
  }

	public final void enqueueSized(OutgoingPacket packet) {
		queue.addLast(packet);
		// The packet's length is taken from how far its buffer was written, then the position is
		// rewound so a flush copies from offset zero; reading position after the rewind would
		// record a size of zero. queuedBytes grows by the same size so it stays in step with the
		// queue.
		packet.size = packet.buffer.position * -1580017495;
		packet.buffer.position = 0;
		queuedBytes += packet.size * 743530747;
	}

	final void flushBuffered() throws IOException {
		if (output == null || queuedBytes * 1409464105 <= 0) {
			return;
		}
		// Rewinding the staging buffer discards whatever the previous flush left there.
		buffer.position = 0;
		while (true) {
			OutgoingPacket packet = (OutgoingPacket) queue.beginCursor();
			// Stops at the first packet that does not fit in the remaining space, leaving it and
			// every later packet queued in order for the next flush. A head packet longer than the
			// whole staging buffer never fits, so such a flush writes zero bytes.
			if (packet == null || 1666315571 * packet.size > buffer.data.length - -288102741 * buffer.position) {
				break;
			}
			// Bytes are copied before the packet's buffer is released and the packet recycled,
			// because the copy reads from that buffer; queuedBytes drops by the same size that was
			// added at enqueue.
			Buffer2.writeBytesStatic(buffer, packet.buffer.data, 0, 1666315571 * packet.size, -560315007);
			queuedBytes -= packet.size * 743530747;
			packet.unlinkSelf();
			packet.buffer.release((byte) 42);
			packet.recycle(-807206848);
		}
		output.write(buffer.data, 0, -288102741 * buffer.position, (byte) 15);
		flushCount = 0;
	}

	void closeOutput(int bogusFlag) {
		try {
			if (null != output) {
				// A non-null output with bogusFlag other than 571563593 throws
				// IllegalStateException before anything is closed. After a close the field is
				// null, so flushes do nothing until setOutput is called again.
				if (bogusFlag != 571563593)
					throw new IllegalStateException();
				output.close(-1715323851);
				output = null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.az(").append(')').toString());
		}
	}

	public static void resetAllCaches(int bogusFlag) {
		try {
			try {
				// The resets run in order groupA, each EffectRenderer entry up to the Registry
				// count, groupB, groupC; any exception stops the sequence at that point and is
				// swallowed, including the IllegalStateException raised by the bogusFlag guard in
				// the loop, so later resets are silently skipped.
				CacheGroups.groupA.reset(-394478839);
				for (int i = 0; i < -373337679 * Registry.count; ++i) {
					if (bogusFlag <= -661422267)
						throw new IllegalStateException();
					EffectRenderer.entries[i].reset(-394478839);
				}
				CacheGroups.groupB.reset(-394478839);
				CacheGroups.groupC.reset(-394478839);
			} catch (Exception ignored) {
				// failures while resetting are ignored
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.aa(").append(')').toString());
		}
	}

  public static void writeReversedByte(Buffer2 buffer, int value) {
    // position is advanced first, then the byte just before the new offset receives 128 - value;
    // value 5 stores 123.
    buffer.data[(buffer.position += 1044177923) * -288102741 - 1] = (byte) (128 - value);
  }

	public final void enqueueFast(OutgoingPacket packet) {
		queue.addLast(packet);
		packet.size = packet.buffer.position * -1580017495;
		packet.buffer.position = 0;
		queuedBytes += packet.size * 743530747;
	}

	public static int readSize(DrawCommand draw) {
		return draw.size * -1974085483;
	}

	public static void disposeResource(ResourceOwner owner) {
		if (owner.resource != null) {
			owner.resource.dispose(1184352975);
		}
	}

	static final int END_MARKER = 0x5b;

	final void resetQueue() {
		// The queue and queuedBytes are cleared together; clearing one alone would leave flushes
		// working from a wrong byte count.
		IntrusiveDeque.clearList(queue);
		queuedBytes = 0;
	}

	void clearOutput() {
		output = null;
	}

	public static void resetState(Transmitter transmitter) {
		IntrusiveDeque.clearList(transmitter.queue);
		transmitter.queuedBytes = 0;
	}

	public static void flushQueueStatic(Transmitter transmitter, int bogusFlag) throws IOException {
		if (transmitter == null)
			transmitter.closeOutputChecked(bogusFlag);
		else {
			try {
				if (transmitter.output != null) {
					if (bogusFlag >= 327907835)
						return;
					// Same drain loop as flushBuffered, except that a bogusFlag of 327907835 or
					// more returns before anything is written.
					if (transmitter.queuedBytes * 1409464105 > 0) {
						if (bogusFlag >= 327907835)
							return;
      transmitter.buffer.position = 0;
      while (true) {
        OutgoingPacket packet = (OutgoingPacket) transmitter.queue.beginCursor();
        if (packet != null && packet.size * 1666315571 <= transmitter.buffer.data.length - transmitter.buffer.position * -288102741) {
          Buffer2.writeBytesStatic(transmitter.buffer, packet.buffer.data, 0, packet.size * 1666315571, -560315007);
          transmitter.queuedBytes -= 743530747 * packet.size;
          packet.unlinkSelf();
          packet.buffer.release((byte) 237);
          packet.recycle(-807206848);
        } else {
          if (packet != null && bogusFlag >= 327907835)
            throw new IllegalStateException();
          break;
        }
      }
      transmitter.output.write(transmitter.buffer.data, 0, transmitter.buffer.position * -288102741, (byte) 114);
      transmitter.flushCount = 0;
					}
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.ah(").append(')').toString());
			}
		}
	}

	public final void enqueueQuick(OutgoingPacket packet) {
		queue.addLast(packet);
		packet.size = packet.buffer.position * -1580017495;
		packet.buffer.position = 0;
		queuedBytes += packet.size * 743530747;
	}

  void clearOutputChecked(int bogusFlag) {
    try {
      // Only forgets the stream without closing it, as do dropOutput, clearOutput, forgetOutput
      // and detachOutput; closeOutput, closeOutputChecked and disposeOutput close it first.
      output = null;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.aj(").append(')').toString());
    }
  }

  SocketStream getOutput(int bogusFlag) {
    try {
      return output;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.ap(").append(')').toString());
    }
  }

  public static void disposeOutput(Transmitter transmitter) {
    // Closes and nulls the stream with no bogusFlag check, unlike closeOutputChecked.
    if (null != transmitter.output) {
      transmitter.output.close(-413859538);
      transmitter.output = null;
    }			
  }

  SocketStream peekOutput() {
    return output;
  }

  public final void enqueueChecked(OutgoingPacket packet, byte bogusFlag) {
    try {
      queue.addLast(packet);
      packet.size = packet.buffer.position * -1580017495;
      packet.buffer.position = 0;
      queuedBytes += packet.size * 743530747;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.ae(").append(')').toString());
    }
  }

  void forgetOutput() {
    output = null;
  }

  final void closeOutputChecked(int bogusFlag) {
    try {
      if (null != output) {
        if (bogusFlag != 571563593)
          throw new IllegalStateException();
        output.close(-1715323851);
        output = null;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.az(").append(')').toString());
    }
  }

  final void flushQueue() throws IOException {
    if (output == null || queuedBytes * 1409464105 <= 0) {
      return;
    }
    buffer.position = 0;
    while (true) {
      OutgoingPacket packet = (OutgoingPacket) queue.beginCursor();
      if (packet == null || 1666315571 * packet.size > buffer.data.length - -288102741 * buffer.position) {
        break;
      }
      Buffer2.writeBytesStatic(buffer, packet.buffer.data, 0, 1666315571 * packet.size, -560315007);
      queuedBytes -= packet.size * 743530747;
      packet.unlinkSelf();
      packet.buffer.release((byte) 8);
      packet.recycle(-807206848);
    }
    output.write(buffer.data, 0, -288102741 * buffer.position, (byte) 92);
    flushCount = 0;
	}

	/**
	 * The chat messages forget whether their senders are ignored on every call, before the lobby
	 * check. The flag must be 0 whenever a lobby exists.
	 */
	static final void releaseLobby(byte bogusFlag) {
		try {
			CacheRegistry.resetAllB();
			if (GameState.lobby != null) {
				if (bogusFlag != 0)
					throw new IllegalStateException();
				GameState.lobby.release((byte) 0);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.gk(").append(')').toString());
		}
	}

  static final void refreshDisplays(byte flag) {
    try {
      // Work happens only while RenderFlags2.dirty is set, and the flag is cleared afterwards, so
      // repeated calls do nothing until it is set again.
      if (RenderFlags2.dirty) {
        Iterator iterator = client.worldViewManager.iterator();
        while (iterator.hasNext()) {
          if (flag != 7)
            throw new IllegalStateException();
          WorldView scene = (WorldView) iterator.next();
          // For each world view, the active player indices select players from that view's table;
          // a null lookup is skipped and each non-null player has its clan member state reset. A
          // flag other than 7 throws once any world view is iterated.
          for (int i = 0; i < client.playerList.activeCount * 603907057; i++) {
            if (flag != 7)
              throw new IllegalStateException();
            ClientPlayer player = (ClientPlayer) scene.players.get(client.playerList.activeIndices[i]);
            if (null != player) {
              if (flag != 7)
                throw new IllegalStateException();
              player.resetClanMemberState(268789497);
            }
          }
        }
        RenderFlags2.dirty = false;
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.bf(").append(')').toString());
    }
  }

	public static void detachOutput(Transmitter transmitter, int bogusFlag) {
		if (transmitter == null)
			transmitter.clearOutputChecked(bogusFlag);
		else {
			try {
				transmitter.output = null;
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, new StringBuilder().append("di.aj(").append(')').toString());
			}
		}
	}

	LinkNode tail;
	int sequence;
	LinkNode current;
	LinkNode cursor;

}
