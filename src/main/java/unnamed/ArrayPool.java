/*
 * Returns an array to the first pool that keeps its exact length and has room. It holds
 * BufferPool.lock for the whole check and store, so each count and its slots stay in step.
 */
package unnamed;

/**
 * Hands byte arrays back to the pools that MapRegion2.acquireBuffer takes them from: the fixed
 * pools for 100, 5000, 10000 and 30000 bytes, then the configured slot pools. An array whose pool
 * is full, or whose size no pool keeps, is left to the garbage collector.
 */
public class ArrayPool {

	static void release(byte[] buffer, int unused) {
		synchronized (BufferPool.lock) {
			// When a fixed pool is full, its whole condition is false, so the array still reaches
			// the slot pools if one of them keeps its length.
			if (buffer.length == 100 && BufferPool.smallCount * -1082415229 < BufferPool.smallBuffers.length) {
				BufferPool.smallBuffers[BufferPool.smallCount * -1082415229] = buffer;
				BufferPool.smallCount += 1789271851;
			} else if (buffer.length == 5000 && BufferPool.mediumCount * 920364517 < BufferPool.mediumBuffers.length) {
				BufferPool.mediumBuffers[BufferPool.mediumCount * 920364517] = buffer;
				BufferPool.mediumCount += 1766002669;
			} else if (buffer.length == 10000 && BufferPool.largeCount * -1683826175 < BufferPool.largeBuffers.length) {
				BufferPool.largeBuffers[BufferPool.largeCount * -1683826175] = buffer;
				BufferPool.largeCount += 1577133569;
			} else if (buffer.length == 30000 && BufferPool.hugeCount * 747508467 < BufferPool.hugeBuffers.length) {
				BufferPool.hugeBuffers[BufferPool.hugeCount * 747508467] = buffer;
				BufferPool.hugeCount += -863218117;
			} else if (BufferSlots.buffers != null) {
				for (int slot = 0; slot < BufferSizes.sizes.length; ++slot) {
					// The first slot with this exact size and room takes the array, and its count
					// rises after the store. A matching slot that is full is passed over for later
					// ones.
					if (buffer.length == BufferSizes.sizes[slot] && PoolCounts.counts[slot] < BufferSlots.buffers[slot].length) {
						BufferSlots.buffers[slot][PoolCounts.counts[slot]++] = buffer;
						return;
					}
				}
			}
		}
	}
}
