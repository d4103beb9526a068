/*
 * Buffers bytes from callers in a fixed array used as a circular queue and hands them to an
 * OutputStream on a thread the constructor starts. Writers copy into the array under the object's
 * lock, advance writePos and call notifyAll. The drain loop in run waits while nothing is queued,
 * writes the queued span in one or two pieces, then advances readPos. A close request sets closed
 * and notifies; the loop then closes the stream and records an IOException in error, which every
 * later write rethrows.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// Ring buffer drained to an output stream by a daemon thread; positions are stored in encoded form.
public class ThreadedStreamWriter implements Runnable {

	/**
	 * Sets closed under the lock so a waiting drain thread wakes, then joins it. Bytes queued when
	 * the thread next runs are written before the stream is closed, because closeWithError is
	 * checked only after a drain or when the queue is empty. An interrupt during join is
	 * swallowed, and the method returns without waiting further.
	 */
	void shutdown() {
		synchronized (this) {
			closed = true;
			this.notifyAll();
		}

		try {
			thread.join();
		} catch (InterruptedException e) {
		}

	}

	/**
	 * Same close-and-join steps as shutdown.
	 */
	void shutdownNow() {
		synchronized (this) {
			closed = true;
			this.notifyAll();
		}

		try {
			thread.join();
		} catch (InterruptedException e) {
		}

	}

	/**
	 * Same close-and-join steps, with runtime failures wrapped by ExceptionWrapper.
	 */
	void closeAndJoin(byte b) {
		try {
			synchronized (this) {
				closed = true;
				this.notifyAll();
			}

			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "uh.aj(" + ')');
		}
	}

	/**
	 * Same drain loop as run, without run's outer wrapping of runtime failures.
	 */
	public void writeLoop() {
		do {
			int available;
			synchronized (this) {
				while (true) {
					if (error != null) {
						return;
					}
					// Counts queued bytes from the read index (readPos * 628106755) to the write
					// index (writePos * 1096871373), adding the array length when the write index
					// has wrapped behind. For example, length 10, read 7 and write 2 give 2 + (10
					// - 7) = 5.
					if (628106755 * readPos <= writePos * 1096871373) {
						available = writePos * 1096871373 - readPos * 628106755;
					} else {
						available = writePos * 1096871373 + (-1248171721 * capacity - readPos * 628106755);
					}
					if (available > 0) {
						break;
					}
					// With nothing queued, flushes so bytes already handed over reach their
					// destination before the thread sleeps or stops.
					try {
						this.out.flush();
					} catch (IOException e) {
						error = e;
						return;
					}
					// Checked before waiting, so a close request is honoured even when the queue
					// is empty.
					if (this.closeWithError((byte) 95)) {
						return;
					}
					// wait releases the lock until a writer or a close calls notifyAll. An
					// interrupt just re-runs the checks above.
					try {
						this.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			// Writes run outside the lock so callers can keep queueing while the stream blocks.
			// readPos is read unlocked here because only the drain loops assign it.
			try {
				if (628106755 * readPos + available <= -1248171721 * capacity) {
					this.out.write(buffer, 628106755 * readPos, available);
				} else {
					// The span wraps past the end, so it is written in two pieces: from the read
					// index to the end, then the rest from index 0. With length 10, read 7 and 5
					// queued, that is 3 bytes and then 2.
					int firstPart = -1248171721 * capacity - 628106755 * readPos;
					this.out.write(buffer, 628106755 * readPos, firstPart);
					this.out.write(buffer, 0, available - firstPart);
				}
			} catch (IOException e) {
				synchronized (this) {
					error = e;
				}
				return;
			}
			synchronized (this) {
				// Advances the read position by the bytes written, modulo the array length, and
				// stores it back in multiplied form under the lock that writers use to compute
				// free space.
				readPos = 1758082219 * ((readPos * 628106755 + available) % (-1248171721 * capacity));
			}
		} while (!closeWithError((byte) 54));

	}

	/**
	 * Thread body started by the constructor. It ends when error is set, when a flush or write
	 * fails, or when closeWithError reports a close after a drain.
	 */
	@Override
	public void run() {
		try {
			do {
				int available;
				synchronized (this) {
					while (true) {
						if (error != null) {
							return;
						}
						if (628106755 * readPos <= writePos * 1096871373) {
							available = writePos * 1096871373 - readPos * 628106755;
						} else {
							available = writePos * 1096871373 + (-1248171721 * capacity - readPos * 628106755);
						}
						if (available > 0) {
							break;
						}
						try {
							this.out.flush();
						} catch (IOException e) {
							error = e;
							return;
						}
						if (this.closeWithError((byte) 61)) {
							return;
						}
						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}
				}
				try {
					if (628106755 * readPos + available <= -1248171721 * capacity) {
						this.out.write(buffer, 628106755 * readPos, available);
					} else {
						int firstPart = -1248171721 * capacity - 628106755 * readPos;
						this.out.write(buffer, 628106755 * readPos, firstPart);
						this.out.write(buffer, 0, available - firstPart);
					}
				} catch (IOException e) {
					synchronized (this) {
						error = e;
					}
					return;
				}
				synchronized (this) {
					readPos = 1758082219 * ((628106755 * readPos + available) % (-1248171721 * capacity));
				}
			} while (!this.closeWithError((byte) 15));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "uh.run(" + ')');
		}

	}

	/**
	 * Same order of steps as run, with runtime failures not wrapped.
	 */
	public void flushLoop() {
		do {
			int available;
			synchronized (this) {
				while (true) {
					if (error != null) {
						return;
					}
					if (628106755 * readPos <= writePos * 1096871373) {
						available = writePos * 1096871373 - readPos * 628106755;
					} else {
						available = writePos * 1096871373 + (-1248171721 * capacity - readPos * 628106755);
					}
					if (available > 0) {
						break;
					}
					try {
						this.out.flush();
					} catch (IOException e) {
						error = e;
						return;
					}
					if (this.closeWithError((byte) 77)) {
						return;
					}
					try {
						this.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			try {
				if (628106755 * readPos + available <= -1248171721 * capacity) {
					this.out.write(buffer, 628106755 * readPos, available);
				} else {
					int firstPart = -1248171721 * capacity - 628106755 * readPos;
					this.out.write(buffer, 628106755 * readPos, firstPart);
					this.out.write(buffer, 0, available - firstPart);
				}
			} catch (IOException e) {
				synchronized (this) {
					error = e;
				}
				return;
			}
			synchronized (this) {
				readPos = 1758082219 * ((628106755 * readPos + available) % (-1248171721 * capacity));
			}
		} while (!this.closeWithError((byte) 125));

	}

	static final int FLAG_ONE = 1;
	/**
	 * Stored multiplied. capacity * -1248171721 is the array length used for allocation and for
	 * every wrap-around.
	 */
	int capacity;
	int readPos = 0;
	OutputStream out;
	/**
	 * Holds the first failure, or the empty-text marker set on close. Once it is set, the drain
	 * loop stops and the write methods throw with its text.
	 */
	IOException error;
	boolean closed;
	int writePos = 0;
	byte[] buffer;
	Thread thread;

	/**
	 * The buffer length is derived from size + 1, because writers always leave one slot empty to
	 * tell a full queue from an empty one. The thread is a daemon, so it does not keep the JVM
	 * alive.
	 */
	ThreadedStreamWriter(OutputStream out, int size) {
		this.out = out;
		capacity = -21783417 * (size + 1);
		buffer = new byte[capacity * -1248171721];
		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Queues len bytes from data at off without blocking. It throws IOException on bad bounds,
	 * after a recorded error (carrying that error's text), or when free space is short.
	 */
	void write(byte[] data, int off, int len) throws IOException {
		if (len >= 0 && off >= 0 && len + off <= data.length) {
			synchronized (this) {
				if (null != error) {
					throw new IOException(error.toString());
				} else {
					int free;
					// Free space is the array length minus the queued bytes, minus the one
					// reserved slot. For example, length 10, read 3 and write 8 leave 10 - 8 + 3 -
					// 1 = 4.
					if (readPos * 628106755 <= writePos * 1096871373) {
						free = -1248171721 * capacity - 1096871373 * writePos + readPos * 628106755 - 1;
					} else {
						free = 628106755 * readPos - writePos * 1096871373 - 1;
					}

					if (free < len) {
						throw new IOException("");
					} else {
						// Copies in one piece when the data fits before the array end; otherwise
						// it fills to the end and continues at index 0.
						if (len + 1096871373 * writePos <= capacity * -1248171721) {
							System.arraycopy(data, off, buffer, 1096871373 * writePos, len);
						} else {
							int firstPart = capacity * -1248171721 - writePos * 1096871373;
							System.arraycopy(data, off, buffer, 1096871373 * writePos, firstPart);
							System.arraycopy(data, off + firstPart, buffer, 0, len - firstPart);
						}

						// Publishes the new write position modulo the array length, and wakes the
						// drain thread.
						writePos = (len + writePos * 1096871373) % (capacity * -1248171721) * 1749403397;
						this.notifyAll();
					}
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Same queueing as write, plus a mode argument. A mode of 749612005 or less throws
	 * IllegalStateException for any non-negative len, and ExceptionWrapper wraps it. Checked
	 * IOExceptions escape through rethrow despite the missing throws clause.
	 */
	void writeSafe(byte[] data, int off, int len, int mode) {
		try {
			try {
				if (len >= 0) {
					if (mode <= 749612005) {
						throw new IllegalStateException();
					}

					if (off >= 0) {
						if (len + off > data.length) {
							if (mode <= 749612005) {
								return;
							}
						} else {
							synchronized (this) {
								if (null != error) {
									if (mode <= 749612005) {
										throw new IllegalStateException();
									}

									throw new IOException(error.toString());
								}

								int free;
								if (readPos * 628106755 <= writePos * 1096871373) {
									if (mode <= 749612005) {
										throw new IllegalStateException();
									}

									free = -1248171721 * capacity - 1096871373 * writePos + readPos * 628106755 - 1;
								} else {
									free = 628106755 * readPos - writePos * 1096871373 - 1;
								}

								if (free < len) {
									if (mode <= 749612005) {
										throw new IllegalStateException();
									}

									throw new IOException("");
								}

								if (len + 1096871373 * writePos <= capacity * -1248171721) {
									if (mode <= 749612005) {
										throw new IllegalStateException();
									}

									System.arraycopy(data, off, buffer, writePos * 1096871373, len);
								} else {
									int firstPart = capacity * -1248171721 - 1096871373 * writePos;
									System.arraycopy(data, off, buffer, writePos * 1096871373, firstPart);
									System.arraycopy(data, off + firstPart, buffer, 0, len - firstPart);
								}

								writePos = (writePos * 1096871373 + len) % (capacity * -1248171721) * 1749403397;
								this.notifyAll();
							}

							return;
						}
					}
				}

				throw new IOException();
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "uh.az(" + ')');
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	/**
	 * Same steps as write, but the method declares no exception, so its IOExceptions leave
	 * unchecked through rethrow.
	 */
	void writeUnchecked(byte[] data, int off, int len) {
		try {
			if (len >= 0 && off >= 0 && len + off <= data.length) {
				synchronized (this) {
					if (null != error) {
						throw new IOException(error.toString());
					}

					int free;
					if (readPos * 628106755 <= writePos * 1096871373) {
						free = -1248171721 * capacity - 1096871373 * writePos + readPos * 628106755 - 1;
					} else {
						free = 628106755 * readPos - writePos * 1096871373 - 1;
					}

					if (free < len) {
						throw new IOException("");
					}

					if (len + 1096871373 * writePos <= capacity * -1248171721) {
						System.arraycopy(data, off, buffer, 1096871373 * writePos, len);
					} else {
						int firstPart = capacity * -1248171721 - 1096871373 * writePos;
						System.arraycopy(data, off, buffer, writePos * 1096871373, firstPart);
						System.arraycopy(data, off + firstPart, buffer, 0, len - firstPart);
					}

					writePos = (len + writePos * 1096871373) % (capacity * -1248171721) * 1749403397;
					this.notifyAll();
				}

			} else {
				throw new IOException();
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	/**
	 * Returns false until closed is set. After that it closes the stream; if no error is recorded
	 * yet, it stores an IOException with empty text so later writes fail, then returns true. A
	 * failing close is recorded instead, wrapped in a new IOException. A b of 0 or below with no
	 * recorded error throws IllegalStateException, which ExceptionWrapper wraps; every caller in
	 * this class passes a positive byte.
	 */
	boolean closeWithError(byte b) {
		try {
			if (closed) {
				try {
					out.close();
					if (null == error) {
						if (b <= 0) {
							throw new IllegalStateException();
						}

						error = new IOException("");
					}
				} catch (IOException e) {
					if (null == error) {
						error = new IOException(e);
					}
				}

				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "uh.ae(" + ')');
		}
	}

	/**
	 * Same close handling as closeWithError, without the byte check or the wrapping.
	 */
	boolean tryClose() {
		if (closed) {
			try {
				out.close();
				if (null == error) {
					error = new IOException("");
				}
			} catch (IOException e) {
				if (null == error) {
					error = new IOException(e);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	public static void setFlag(TextEditor editor, boolean flag) {
		// Moves the caret by the document's full text length, passing flag on to moveCaretBy.
		editor.moveCaretBy(TextDocument.textLength(editor.document, 653888918), flag, 48182286);
	}

	/**
	 * Static form of writeSafe acting on target's fields under target's lock, with the same mode
	 * checks and bounds handling. It declares IOException, so it does not need rethrow.
	 */
	public static void writeToBuffer(ThreadedStreamWriter target, byte[] src, int off, int len, int mode) throws IOException {
		if (target == null) {
			target.writeSafe(src, off, off, off);
		}

		try {
			if (len >= 0) {
				if (mode <= 749612005) {
					throw new IllegalStateException();
				}

				if (off >= 0) {
					if (len + off > src.length) {
						if (mode <= 749612005) {
							return;
						}
					} else {
						synchronized (target) {
							if (null != target.error) {
								if (mode <= 749612005) {
									throw new IllegalStateException();
								}
								
								throw new IOException(target.error.toString());
							}

							int free;
							if (target.readPos * 628106755 <= target.writePos * 1096871373) {
								if (mode <= 749612005) {
									throw new IllegalStateException();
								}
								
								free = -1248171721 * target.capacity - 1096871373 * target.writePos + target.readPos * 628106755 - 1;
							} else {
								free = 628106755 * target.readPos - target.writePos * 1096871373 - 1;
							}

							if (free < len) {
								if (mode <= 749612005) {
									throw new IllegalStateException();
								}

								throw new IOException("");
							}

							if (len + 1096871373 * target.writePos <= target.capacity * -1248171721) {
								if (mode <= 749612005) {
									throw new IllegalStateException();
								}

								System.arraycopy(src, off, target.buffer, 1096871373 * target.writePos, len);
							} else {
								int firstPart = target.capacity * -1248171721 - target.writePos * 1096871373;
								System.arraycopy(src, off, target.buffer, 1096871373 * target.writePos, firstPart);
								System.arraycopy(src, off + firstPart, target.buffer, 0, len - firstPart);
							}

							target.writePos = (target.writePos * 1096871373 + len) % (target.capacity * -1248171721) * 1749403397;
							target.notifyAll();
						}

						return;
					}
				}
			}

			throw new IOException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "uh.az(" + ')');
		}
	}

	public static void writeAll(ByteSink sink, byte[] data) throws IOException {
		if (sink == null) {
			sink.reset();
		}
		// Sends the whole array to sink, starting at offset 0.
		sink.write(data, 0, data.length, -1529611224);
	}

	/**
	 * Static form of write acting on target's buffer and positions, holding target's lock.
	 */
	public static void writeBytes(ThreadedStreamWriter target, byte[] data, int off, int len) throws IOException {
		if (target == null) {
			target.writeUnchecked(data, off, off);
		}
		if (len < 0 || off < 0 || off + len > data.length) {
			throw new IOException();
		}
		synchronized (target) {
			if (null != target.error) {
				throw new IOException(target.error.toString());
			}
			int free;
			if (target.readPos * 628106755 <= target.writePos * 1096871373) {
				free = -1248171721 * target.capacity - 1096871373 * target.writePos + target.readPos * 628106755 - 1;
			} else {
				free = 628106755 * target.readPos - target.writePos * 1096871373 - 1;
			}
			if (free < len) {
				throw new IOException("");
			}
			if (len + 1096871373 * target.writePos <= target.capacity * -1248171721) {
				System.arraycopy(data, off, target.buffer, 1096871373 * target.writePos, len);
			} else {
				int n = target.capacity * -1248171721 - 1096871373 * target.writePos;
				System.arraycopy(data, off, target.buffer, 1096871373 * target.writePos, n);
				System.arraycopy(data, off + n, target.buffer, 0, len - n);
			}
			target.writePos = (target.writePos * 1096871373 + len) % (target.capacity * -1248171721) * 1749403397;
			target.notifyAll();
		}
	}

	/**
	 * The generic cast lets a checked Throwable be thrown without a throws clause. T is inferred
	 * as RuntimeException at the call sites, and the return type lets callers write throw
	 * rethrow(cause).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
		throw (T) x;
	}
}
