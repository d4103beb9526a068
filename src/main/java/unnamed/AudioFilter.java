/*
 * Defines an abstract sample-processing node that sits in a hashed list and is linked to a
 * downstream filter and an upstream Channel. Writes pass through a running check: while running,
 * the subclass gets the samples; once stopped, it gets only the count, so it can advance without
 * producing output.
 */
package unnamed;

public abstract class AudioFilter extends HashedListNode {
    /**
     * Volatile so a change made on one thread is seen by the thread writing samples. It starts
     * true, so a new filter processes samples.
     */
    volatile boolean running = true;

    AudioFilter downstream;
    Channel upstreamBuffer;
    int offset;

    /**
     * A null filter is ignored. A stopped filter receives only count, handed to skipTo, and the
     * samples array is not touched.
     */
    public static void writeFiltered(AudioFilter filter, int[] samples, int offset, int count) {
        if (filter == null) {
            return;
        }
        if (filter.running) {
            filter.writeSamples(samples, offset, count);
        } else {
            filter.skipTo(count);
        }
    }

    protected abstract void skipSamples(int count);
    protected abstract AudioFilter chain();

    protected AudioFilter() {
    }

    protected abstract int readCount();
    protected abstract void seekSamples(int position);
    protected abstract AudioFilter next();
    protected abstract void skipTo(int position);

    protected abstract AudioFilter copyFilter();
    protected abstract AudioFilter cloneFilter();
    protected abstract int available();
    protected abstract int position();
    protected abstract int length();

    protected abstract void writeSamples(int[] buffer, int offset, int count);
    protected abstract void readSamples(int[] buffer, int offset, int count);
    protected abstract void mixSamples(int[] buffer, int offset, int count);
    protected abstract void fillSamples(int[] buffer, int offset, int count);
    protected abstract AudioFilter duplicate();
    protected abstract void writeSamplesRaw(int[] buffer, int offset, int count);

    /**
     * Does the same dispatch as writeFiltered, on this instance and without the null check.
     */
    final void writeSamplesPrimary(int[] buffer, int offset, int count) {
        if (running) {
            this.writeSamples(buffer, offset, count);
        } else {
            this.skipTo(count);
        }
    }

    final void writeSamplesSecondary(int[] buffer, int offset, int count) {
        if (running) {
            this.writeSamples(buffer, offset, count);
        } else {
            this.skipTo(count);
        }
    }

    /**
     * Unlike the two methods above, this routes to writeSamplesRaw and skipSamples instead of
     * writeSamples and skipTo.
     */
    final void writeSamplesRouted(int[] buffer, int offset, int count) {
        if (running) {
            this.writeSamplesRaw(buffer, offset, count);
        } else {
            this.skipSamples(count);
        }
    }

    int getMaskHigh() {
        return 255;
    }

    int getMaskLow() {
        return 255;

    }
    int getMaskTail() {
        return 255;
    }
}
