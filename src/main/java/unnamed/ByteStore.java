/*
 * Abstract store for a copy of some bytes kept outside an ordinary array. Subclasses implement
 * storeBytes to keep a copy and loadBytes to return a new array with it, plus four setBytes
 * variants that each take a byte array.
 */
package unnamed;

/**
 * A copy of some bytes kept outside an ordinary byte array (see NativeMemoryBuffer). Archives keep
 * large group data in one and read it back with loadBytes.
 */
public abstract class ByteStore {

	public abstract void setBytesCopy(byte[] bytes);

	public abstract void setBytesBuffer(byte[] bytes);

	public abstract void setBytesDirect(byte[] bytes);

	public abstract void setBytesHeap(byte[] bytes);

	/**
	 * Keeps a copy of bytes.
	 */
	public abstract void storeBytes(byte[] bytes, int dummy);

	/**
	 * A fresh array with the kept bytes.
	 */
	abstract byte[] loadBytes(int dummy);
}
