/*
 * Declares the drawing operations a painter supplies, each taking a position and size or a
 * SceneObject. It also holds two static helpers that do not use those operations.
 */
package unnamed;

public interface Painter {

	/**
	 * True when content is null; a null chatstate throws NullPointerException before the
	 * comparison.
	 */
	static boolean isNull(ChatState chatstate) {
		return null == chatstate.content;
	}

	void drawSprite(SceneObject sceneobject, int x, int y, int flags);

	/**
	 * Takes Codec2.checksum over the buffer's data from value up to the decoded position. It then
	 * appends that result through writeInt and returns the same number.
	 */
	static int readIndex(Buffer2 packetbuffer2, int value) {
		int written
				= Codec2.checksum(packetbuffer2.data, value, packetbuffer2.position * -288102741, (byte) -82);
		packetbuffer2.writeInt(written, 369176363);
		return written;
	}

	void drawRect(int x, int y, int width, int height);

	void drawArc(int x, int y, int width, int height, int color, double amount);

	void drawImage(SceneObject sceneobject, int x, int y);

	void drawLine(int x, int y, int width, int height, int color, double amount);

	void fillRect(int x, int y, int width, int height);

	void drawFrame(int x, int y, int width, int height);

	void drawText(SceneObject sceneobject, int x, int y);

	void drawCircle(int x, int y, int width, int height, int color);

	void drawIcon(SceneObject sceneobject, int x, int y);

	void drawBox(int x, int y, int width, int height, int color);

	void drawWave(int x, int y, int width, int height, int color, double amount);

	void drawSpiral(int x, int y, int width, int height, int color, double amount);

	void drawDot(int x, int y, int width, int height);

	void setPalette(int index, int color, short value);
}
