/*
 * Tests three stores through their results and fields. ObjectCache is checked for its size budget,
 * least-recently-used eviction and demotion to soft references. Cache.wrapData is checked for
 * copying large group data off the heap, read back through Archive.blobOf. ThreadedStreamWriter is
 * checked for its ring buffer, which its own thread drains. Each writer test ends with shutdown(),
 * which drains and closes, and its waits use deadlines so a stuck drain fails the test instead of
 * hanging it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * The memory stores: the size-bounded object cache with soft demotion (ObjectCache), the off-heap
 * byte store (NativeMemoryBuffer) and the non-blocking stream writer (ThreadedStreamWriter).
 */
class MemoryStoresTest {

	/**
	 * A definition cache as the definition loaders use it: a miss, a put, a hit; a full cache
	 * drops its least recently used entry.
	 */
	@Test
	void cacheKeepsWhatIsPutAndDropsTheLeastRecentlyUsed() {
		// A capacity of 2, so the third put must evict one of the first two.
		ObjectCache cache = new ObjectCache(2);
		Object a = new Object();
		Object b = new Object();
		assertNull(cache.get(1L));
		cache.putOne(a, 1L);
		cache.putOne(b, 2L);
		// Reading a makes it the most recently used, which leaves b as the entry the third put
		// evicts.
		assertSame(a, cache.get(1L));
		cache.putOne(new Object(), 3L);
		assertNull(cache.get(2L));
		assertSame(a, cache.get(1L));
	}

	@Nested
	class ObjectCacheRules {

		/** Sizes are a budget: a big entry evicts as many old ones as it needs; too big is refused. */
		@Test
		void sizedEntriesShareTheBudget() {
			// A budget of 100; the first three puts use exactly 100.
			ObjectCache cache = new ObjectCache(100);
			cache.putSized("a", 1L, 40);
			cache.putSized("b", 2L, 40);
			cache.putSized("c", 3L, 20);
			// Re-putting a key refunds its old size first: 40 + 20 + 30 fits.
			cache.putSized("a2", 1L, 30);
			assertEquals("b", cache.get(2L));
			// 90 used; 60 more needs 50 back: "c" then "a2" go, "b" (just used) stays.
			cache.putSized("d", 4L, 60);
			assertNull(cache.get(3L));
			assertNull(cache.get(1L));
			assertEquals("b", cache.get(2L));
			assertEquals("d", cache.get(4L));
			// 40 for b plus 60 for d leaves nothing free.
			assertEquals(0, cache.freeSpace);

			// 101 is more than the whole budget, so no amount of eviction can make room.
			assertThrows(IllegalStateException.class, () -> cache.putSized("e", 5L, 101));
		}

		/**
		 * Entries idle for more than maxAge passes are demoted to soft references; a hit promotes
		 * a live one back, and a cleared one reads as a miss and gives its size back.
		 */
		@Test
		void idleEntriesAreDemotedAndPromotedBack() {
			ObjectCache cache = new ObjectCache(10);
			Object kept = new Object();
			Object lost = new Object();
			cache.putSized(kept, 1L, 3);
			cache.putSized(lost, 2L, 4);
			// After one idle pass, within maxAge 1, both entries stay strong.
			cache.expireStale(1);
			assertInstanceOf(StrongEntry.class, cache.table.findNode(1L));
			// A second idle pass is more than maxAge, so both are demoted.
			cache.expireStale(1);
			assertInstanceOf(SoftEntry.class, cache.table.findNode(1L));
			assertInstanceOf(SoftEntry.class, cache.table.findNode(2L));
			// Demotion frees no size: 10 - 3 - 4 is still 3.
			assertEquals(3, cache.freeSpace);

			assertSame(kept, cache.get(1L));
			assertInstanceOf(StrongEntry.class, cache.table.findNode(1L));
			// Promotion takes no size either, since the size was never given back.
			assertEquals(3, cache.freeSpace);

			((SoftEntry) cache.table.findNode(2L)).ref.clear();
			assertNull(cache.get(2L));
			assertNull(cache.table.findNode(2L));
			// The cleared entry's 4 is returned: 3 + 4 = 7.
			assertEquals(7, cache.freeSpace);
		}

		/** The world map's reset empties the cache and restores the whole budget. */
		@Test
		void resetRestoresTheBudget() {
			ObjectCache cache = new ObjectCache(10);
			cache.putSized("a", 1L, 6);
			ObjectCache.reset(cache);
			assertNull(cache.get(1L));
			// A put of the full 10 succeeds only if the reset gave back the whole budget.
			cache.putSized("b", 2L, 10);
			assertEquals("b", cache.get(2L));
		}
	}

	@Nested
	class NativeMemoryBufferRules {

		/**
		 * Group data over 136 bytes is kept off the heap and read back as a fresh copy; 136 bytes
		 * or fewer stay a plain array.
		 */
		@Test
		void largeGroupDataIsKeptOffHeap() {
			byte[] small = new byte[136];
			// 136 bytes is the limit: the same array comes back, not a copy.
			assertSame(small, Cache.wrapData(small, false));

			byte[] large = new byte[137];
			for (int i = 0; i < large.length; i++) {
				large[i] = (byte) (i * 7);
			}
			// A snapshot taken before storing; the checks below compare against it.
			byte[] expected = large.clone();
			Object stored = Cache.wrapData(large, false);
			assertInstanceOf(NativeMemoryBuffer.class, stored);
			// Changing the source after it is stored must not reach the stored bytes.
			large[0] = 99;

			byte[] first = Archive.blobOf(stored);
			assertArrayEquals(expected, first);
			// Changing a copy that was read must not reach the store, and every read returns a new
			// array.
			first[1] = 99;
			assertArrayEquals(expected, Archive.blobOf(stored));
			assertNotSame(first, Archive.blobOf(stored));
		}
	}

	@Nested
	class ThreadedStreamWriterRules {

		/** An output stream whose writes wait until released. */
		class GatedStream extends OutputStream {
			final ByteArrayOutputStream received = new ByteArrayOutputStream();
			/**
			 * Counted down once the drain thread is inside write, so a test knows its bytes have
			 * left the ring.
			 */
			final CountDownLatch entered = new CountDownLatch(1);
			/**
			 * Holds the drain thread inside write until the test counts it down.
			 */
			final CountDownLatch gate = new CountDownLatch(1);

			@Override
			public void write(int b) {
				// Single-byte writes are refused, so the test fails if the writer drains byte by
				// byte.
				throw new UnsupportedOperationException();
			}

			@Override
			public synchronized void write(byte[] data, int off, int len) throws IOException {
				entered.countDown();
				try {
					// Waits at most five seconds and then writes anyway, so a test that never
					// opens the gate still ends.
					gate.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				received.write(data, off, len);
			}
		}

		static byte[] text(String s) {
			return s.getBytes();
		}

		/** Bytes go out in order, and shutdown drains what is queued before closing the stream. */
		@Test
		void writesArriveInOrderAndShutdownDrainsFirst() throws Exception {
			// Records close() and shows it in toString, so the assertion can check the order of
			// draining and closing.
			ByteArrayOutputStream out = new ByteArrayOutputStream() {
				boolean closed;

				@Override
				public void close() {
					this.closed = true;
				}

				@Override
				public String toString() {
					return (this.closed ? "closed:" : "open:") + super.toString();
				}
			};
			ThreadedStreamWriter writer = new ThreadedStreamWriter(out, 5000);
			writer.write(text("abcdefghij"), 0, 10);
			// Offset 2 and length 5 send only "klmno" from this array.
			writer.write(text("xxklmnoxx"), 2, 5);
			writer.shutdown();
			// The "closed:" prefix together with all 15 bytes shows the stream was closed only
			// after the queue was drained.
			assertEquals("closed:abcdefghijklmno", out.toString());
			// Once shut down, the writer refuses further writes.
			assertThrows(IOException.class, () -> writer.write(text("p"), 0, 1));
		}

		/** The ring holds size bytes; one more is refused whole while the drain is stuck. */
		@Test
		void aFullRingRefusesTheWholeWrite() throws Exception {
			GatedStream out = new GatedStream();
			ThreadedStreamWriter writer = new ThreadedStreamWriter(out, 8);
			writer.write(text("12345678"), 0, 8);
			// Waits until the drain thread holds the first eight bytes at the gate, so nothing
			// more can drain.
			assertTrue(out.entered.await(5, TimeUnit.SECONDS));
			// One more byte than the ring holds is refused whole with IOException, not partly
			// queued.
			assertThrows(IOException.class, () -> writer.write(text("9"), 0, 1));
			out.gate.countDown();
			writer.shutdown();
			// Only the first eight bytes arrive; the refused byte was never queued.
			assertEquals("12345678", out.received.toString());
		}

		/** A write that runs past the end of the ring continues at its start. */
		@Test
		void writesWrapAroundTheRing() throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ThreadedStreamWriter writer = new ThreadedStreamWriter(out, 8);
			writer.write(text("abcdef"), 0, 6);
			long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
			// Polls every millisecond, for at most five seconds, until the drain thread has caught
			// up.
			while (true) {
				synchronized (writer) {
					// Both positions are kept scaled, each with its own factor.
					if (writer.readPos * 628106755 == writer.writePos * 1096871373) {
						// The read position has reached the write position: everything written has
						// drained, so the next write starts at offset 6.
						break;
					}
				}
				if (System.nanoTime() > deadline) {
					fail("the first bytes were not drained");
				}
				Thread.sleep(1);
			}
			// Six bytes at offset 6 of a nine-byte ring: three at the end, three at the start.
			writer.write(text("ghijkl"), 0, 6);
			writer.shutdown();
			assertEquals("abcdefghijkl", out.toString());
		}

		/** A failed drain is kept: later writes fail with its text; a bad range fails at once. */
		@Test
		void aDrainFailureFailsLaterWrites() throws Exception {
			OutputStream broken = new OutputStream() {
				@Override
				public void write(int b) throws IOException {
					// OutputStream's default array write calls this once per byte, so every drain
					// fails with this message.
					throw new IOException("disk full");
				}
			};
			ThreadedStreamWriter writer = new ThreadedStreamWriter(broken, 16);
			// Offset 1 with length 2 runs past the two-byte array, so the write is rejected at
			// once, before anything is queued.
			assertThrows(IOException.class, () -> writer.write(text("ab"), 1, 2));
			// A valid write is accepted; the failure happens later, on the drain thread.
			writer.write(text("ab"), 0, 2);
			long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
			IOException failure = null;
			// Keeps writing one byte per millisecond until the kept drain failure shows up, or
			// five seconds pass.
			while (failure == null && System.nanoTime() < deadline) {
				try {
					writer.write(text("c"), 0, 1);
					Thread.sleep(1);
				} catch (IOException e) {
					failure = e;
				}
			}
			// The exception a later write throws carries the original stream's message.
			assertTrue(failure != null && failure.getMessage().contains("disk full"), String.valueOf(failure));
			writer.shutdown();
		}
	}
}
