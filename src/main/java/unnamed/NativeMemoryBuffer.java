package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import sun.misc.Unsafe;

/**
 * Keeps a copy of bytes off the Java heap: raw memory through Unsafe when it is available,
 * otherwise a direct ByteBuffer.
 */
public class NativeMemoryBuffer extends ByteStore {

	public long nativeAddress;

	public int nativeSize;

	public static final Unsafe UNSAFE = getUnsafe();

	static {
		if (UNSAFE == null) {
			client.logger.info("unable to find Unsafe, using direct buffer");
		}
	}

	ByteBuffer directBuffer;

	@Override
	public void setBytesCopy(byte[] bytes) {
		// Calling position through Buffer binds to a method present on every runtime, avoiding
		// NoSuchMethodError on runtimes older than the one compiled against.
		this.directBuffer = ByteBuffer.allocateDirect(bytes.length);
		((Buffer) this.directBuffer).position(0);
		this.directBuffer.put(bytes);
	}

	@Override
	public void setBytesBuffer(byte[] bytes) {
		this.directBuffer = ByteBuffer.allocateDirect(bytes.length);
		((Buffer) this.directBuffer).position(0);
		this.directBuffer.put(bytes);
	}

	@Override
	public void storeBytes(byte[] bytes, int dummy) {
		if (UNSAFE != null) {
			// A block must be freed with freeNative before storing again, since nativeAddress can
			// track only one.
			assert this.nativeAddress == 0L;

			long address = UNSAFE.allocateMemory((long) bytes.length);
			UNSAFE.copyMemory(bytes, (long) Unsafe.ARRAY_BYTE_BASE_OFFSET, (Object) null, address, (long) bytes.length);
			this.nativeAddress = address;
			this.nativeSize = bytes.length;
		} else {
			this.directBuffer = ByteBuffer.allocateDirect(bytes.length);
			this.directBuffer.position(0);
			this.directBuffer.put(bytes);
		}

	}

	/**
	 * Native memory is not reclaimed by the garbage collector, so this must be called explicitly.
	 */
	public void freeNative() {
		if (UNSAFE != null) {
			UNSAFE.freeMemory(this.nativeAddress);
			this.nativeAddress = 0L;
			this.nativeSize = 0;
		}

	}

	@Override
	byte[] loadBytes(int dummy) {
		byte[] bytes;
		if (UNSAFE != null) {
			bytes = new byte[this.nativeSize];
			// Copies into a fresh array, so the result does not alias native memory.
			UNSAFE.copyMemory((Object) null, this.nativeAddress, bytes, (long) Unsafe.ARRAY_BYTE_BASE_OFFSET, (long) this.nativeSize);
			return bytes;
		} else {
			bytes = new byte[this.directBuffer.capacity()];
			// Rewinding first makes repeated reads return the same bytes.
			this.directBuffer.position(0);
			this.directBuffer.get(bytes);
			return bytes;
		}
	}

	/**
	 * Returns null instead of throwing when the field is absent, of the wrong type, not static
	 * final, or inaccessible.
	 */
	public static Unsafe getUnsafe() {
		try {
			Field field = Unsafe.class.getDeclaredField("theUnsafe");
			if (!field.getType().equals(Unsafe.class)) {
				return null;
			} else {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
					field.setAccessible(true);
					return (Unsafe) field.get((Object) null);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void setBytesDirect(byte[] bytes) {
		this.directBuffer = ByteBuffer.allocateDirect(bytes.length);
		((Buffer) this.directBuffer).position(0);
		this.directBuffer.put(bytes);
	}

	@Override
	public void setBytesHeap(byte[] bytes) {
		this.directBuffer = ByteBuffer.allocateDirect(bytes.length);
		((Buffer) this.directBuffer).position(0);
		this.directBuffer.put(bytes);
	}

	public void storeBytesDefault(byte[] bytes) {
		this.storeBytes(bytes, -2111853814);
	}
}
