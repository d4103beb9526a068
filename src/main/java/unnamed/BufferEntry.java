/*
 * Declares the two-step contract for one settings update entry. A subclass decodes its own fields
 * from a Buffer2, keeps them, and later applies them to a BufferWriter, whose writeValue and
 * writePair hold the values set.
 */
package unnamed;

/**
 * One entry of a settings update: it reads its values from a buffer and then writes them into the
 * settings (BufferWriter) it updates. Each direction comes in three equivalent forms.
 */
public abstract class BufferEntry {
	abstract void read(Buffer2 buffer, int check);

	abstract void readPlain(Buffer2 buffer);

	abstract void readAlternate(Buffer2 buffer);

	abstract void write(BufferWriter settings, int check);

	abstract void writePlain(BufferWriter settings);

	abstract void writeAlternate(BufferWriter settings);
}
