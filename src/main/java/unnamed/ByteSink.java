/*
 * A two-method output contract; write reports failure by throwing IOException to its caller.
 */
package unnamed;

import java.io.IOException;

/**
 * Somewhere bytes can be written to (ThreadedStreamWriter.writeAll), and reset to empty.
 */
public interface ByteSink {

	void write(byte[] data, int off, int len, int guard) throws IOException;

	void reset();
}
