/*
 * Reads go directly to the socket's input stream, while writes are queued to a
 * ThreadedStreamWriter that owns the output stream; close must run to stop that writer before the
 * socket goes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * A server connection: reads straight from the socket, and writes through a ThreadedStreamWriter so
 * that a send never blocks the game loop. Used by the update-server loader and the game-server
 * Transmitter.
 */
public class SocketStream {

	Socket socket;
	InputStream input;
	ThreadedStreamWriter writer;

	public SocketStream(Socket socket, int writeBufferSize) throws IOException {
		this.socket = socket;
		// A read that waits 30 seconds without data throws SocketTimeoutException instead of
		// hanging.
		this.socket.setSoTimeout(30000);
		// Small packets are sent at once instead of being held back to be combined.
		this.socket.setTcpNoDelay(true);
		this.input = socket.getInputStream();
		this.writer = new ThreadedStreamWriter(socket.getOutputStream(), writeBufferSize);
	}

	public void write(byte[] data, int off, int len, byte unused) throws IOException {
		this.writer.write(data, off, len);
	}

	/**
	 * Blocks until len bytes have arrived; end of stream is an EOFException.
	 */
	public void read(byte[] data, int off, int len, int unused) throws IOException {
		while (len > 0) {
			int count = this.input.read(data, off, len);
			// With len above zero, InputStream.read returns at least one byte or -1, so any count
			// of zero or less means the peer has closed.
			if (count <= 0) {
				throw new java.io.EOFException();
			}

			// Example: 10 bytes that arrive as 4 and then 6 take two passes, off moving on by 4
			// after the first.
			off += count;
			len -= count;
		}
	}

	/**
	 * Bytes that can be read without blocking.
	 */
	public int available(byte unused) throws IOException {
		return this.input.available();
	}

	/**
	 * Drains what is queued for writing, then closes the socket.
	 */
	public void close(int unused) {
		this.writer.shutdown();
		try {
			// A failure while closing is ignored, so close never throws.
			this.socket.close();
		} catch (IOException e) {
		}
	}
}
