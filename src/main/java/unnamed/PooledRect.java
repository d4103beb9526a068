/*
 * Keeps an axis-aligned rectangle in four public int fields and a shared static array pool of
 * spare instances. obtain hands instances out of the pool, and release, reclaim, free and recycle
 * push them back, all while holding a lock on the pool array. Each setter multiplies its input by
 * one constant per field and each reader multiplies by another, so raw field reads do not give
 * usable coordinates. Clipping into an output rectangle takes two passes: computeOverlap or
 * intersectInto sets left and width, then computeClip, clipInto or clipRelative sets top and
 * height. Point tests exclude the right and bottom edges, while overlap tests count shared edges
 * as touching.
 */
package unnamed;

// Coordinates and sizes are stored scaled by fixed multipliers and decoded on every read.
public class PooledRect {
	public int x;
	public int y;
	public int width;
	static int poolCount = 0;
	/**
	 * The array length is fixed once at class load from poolCapacity. poolCount is stored scaled
	 * as well and read through its own multiplier; it tells how many slots from index 0 are
	 * filled.
	 */
	static final PooledRect[] pool;
	public int height;
	static final int poolCapacity = -323617416;

	static {
		pool = new PooledRect[poolCapacity * 1044903759];
	}

	public void release(int guard) {
		try {
			synchronized (pool) {
				// Pushes only while the decoded count is below the decoded capacity. When the pool
				// is full the instance is simply not stored.
				if (poolCount * 748765065 < poolCapacity * 1044903759) {
					// A guard at or below 1179623777 throws IllegalStateException, which the catch
					// below passes to ExceptionWrapper.wrap and rethrows.
					if (guard <= 1179623777)
						throw new IllegalStateException();
					// The stored count is incremented first, and the write goes to the new decoded
					// count minus one, which is the top slot.
					pool[(poolCount += 4515513) * 748765065 - 1] = this;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.ah(" + ')');
		}
	}

	public void initPosition(int x, int y, byte tag) {
		try {
			this.x = x * -181070011;
			this.y = y * -407157353;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.ae(" + ')');
		}
	}

	/**
	 * Position is set before extent, and both calls overwrite all four fields.
	 */
	public PooledRect(int x, int y, int width, int height) {
		initPosition(x, y, (byte) 42);
		setExtent(width, height, -1562395729);
	}

	/**
	 * Writes only out.x and out.width. Example in decoded terms: src left 10 width 30 (right 40)
	 * and bound left 20 right 35 give out left 20 and width 20. The right-edge step then trims 5,
	 * leaving width 15.
	 */
	public static void intersectInto(PooledRect src, PooledRect bound, PooledRect out) {
		out.x = 1 * src.x;
		out.width = 1 * src.width;
		if (src.x * -1214192755 < bound.x * -1214192755) {
			out.width -= bound.x * -1792380401 - -1792380401 * src.x;
			out.x = 1 * bound.x;
		}
		if (out.getRight(-978307897) > bound.getRight(-978307897))
			out.width -= (out.getRight(-978307897) - bound.getRight(-978307897)) * -53799157;
		// Disjoint spans leave a negative width, which is clamped to 0. Example: src 0 width 5 and
		// bound 10 width 10 give left 10 and width -5, which becomes 0.
		if (-1695187805 * out.width < 0)
			out.width = 0;
	}

	/**
	 * The test is half-open: with left 10 and width 5, x values 10 through 14 hit and 15 misses.
	 * The same rule applies to y.
	 */
	public boolean containsPoint(int x, int y) {
		return x >= this.x * -1214192755 && x < this.x * -1214192755 + width * -1695187805 && y >= 693340711 * this.y
				&& y < 693340711 * this.y + height * -885252101;
	}

	/**
	 * Edges are compared with <=, so a rectangle ending at 15 and another starting at 15
	 * intersect. A flag equal to -722037177 throws as soon as the first test passes.
	 */
	public boolean intersects(PooledRect other, int flag) {
		try {
			if (x * -1214192755 <= other.getRight(-978307897) && leftOf(other, (byte) 1) <= getRight(-978307897)) {
				if (flag == -722037177)
					throw new IllegalStateException();
				if (693340711 * y <= other.getBottom(31484700)) {
					if (flag == -722037177)
						throw new IllegalStateException();
					if (other.getTop(-1340599382) <= getBottom(-57306051)) {
						if (flag == -722037177)
							throw new IllegalStateException();
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.ap(" + ')');
		}
	}

	/**
	 * Returns other's decoded left edge; mode takes no part in the result.
	 */
	public static int leftOf(PooledRect other, byte mode) {
		if (other == null)
			other.getLeftEdge(mode);
		try {
			return other.x * -1214192755;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.af(" + ')');
		}
	}

	public String describe() {
		return null;
	}

	@Override
	public String toString() {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.toString(" + ')');
		}
	}

	int getBottomEdge() {
		return 693340711 * y + height * -885252101;
	}

	/**
	 * Pops the top instance, or allocates a new one when the pool is empty. The count is
	 * decremented before indexing, so the read hits the slot last pushed. An instance passed to
	 * release may come back here to another caller, so the releaser must stop using it.
	 */
	public static PooledRect obtain(int x, int y, int width, int height) {
		synchronized (pool) {
			if (1268143691 * poolCount == 0)
				return new PooledRect(x, y, width, height);
			poolCount -= 4515513;
			pool[748765065 * poolCount].initPosition(x, y, (byte) 20);
			pool[poolCount * 748765065].setExtent(width, height, -937437045);
			return pool[poolCount * 748765065];
		}
	}

	public void reclaim() {
		synchronized (pool) {
			if (poolCount * 748765065 < poolCapacity * 1044903759)
				pool[(poolCount += 4515513) * 748765065 - 1] = this;
		}
	}

	/**
	 * Horizontal pass only; out.y and out.height are left alone. A flag of 16777215 throws
	 * whenever a trim or clamp would be needed, and returns normally when none is.
	 */
	void computeOverlap(PooledRect other, PooledRect out, int flag) {
		try {
			out.x = 1 * x;
			out.width = 1 * width;
			if (x * -1214192755 < other.x * -1214192755) {
				if (flag != 16777215)
					out.width -= other.x * -1792380401 - -1792380401 * x;
				else
					throw new IllegalStateException();
				out.x = 1 * other.x;
			}
			if (out.getRight(-978307897) > other.getRight(-978307897)) {
				if (flag != 16777215)
					out.width -= (out.getRight(-978307897) - other.getRight(-978307897)) * -53799157;
				else
					throw new IllegalStateException();
			}
			if (-1695187805 * out.width < 0) {
				if (flag != 16777215)
					out.width = 0;
				else
					throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.ai(" + ')');
		}
	}

	public void setPosition(int x, int y) {
		this.x = x * -181070011;
		this.y = y * -407157353;
	}

	/**
	 * Vertical counterpart of computeOverlap: copies src's top and height into out, moves the top
	 * down to other's top, trims what extends past other's bottom, and clamps a negative height to
	 * 0. Mode 1 throws in place of any of these adjustments.
	 */
	public static void computeClip(PooledRect src, PooledRect other, PooledRect out, byte mode) {
		if (src == null) {
			src.computeClipInner(src, src, mode);
			return;
		}
		try {
			out.y = 1 * src.y;
			out.height = src.height * 1;
			if (src.y * 693340711 < other.y * 693340711) {
				if (mode != 1)
					out.height -= other.y * -425497915 - src.y * -425497915;
				else
					throw new IllegalStateException();
				out.y = other.y * 1;
			}
			if (out.getBottom(-312324070) > other.getBottom(-1107233522)) {
				if (mode != 1)
					out.height -= (out.getBottom(-1270518810) - other.getBottom(-1000692313))
							* -686681293;
				else
					throw new IllegalStateException();
			}
			if (-885252101 * out.height < 0)
				if (mode != 1)
					out.height = 0;
				else
					throw new IllegalStateException();
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "tm.ad(" + ')');
		}
	}

	int getX() {
		return x * -1214192755;
	}

	public void setSize(int width, int height) {
		this.width = -53799157 * width;
		this.height = -686681293 * height;
	}

	public void free() {
		synchronized (pool) {
			if (poolCount * 748765065 < poolCapacity * 1044903759)
				pool[(poolCount += 4515513) * 748765065 - 1] = this;
		}
	}

	/**
	 * Together the two passes give the full intersection. Example: this (0,0,10,10) clipped by
	 * other (5,5,10,10) leaves out at (5,5,5,5).
	 */
	public void clipTo(PooledRect other, PooledRect out) {
		computeOverlap(other, out, 457462705);
		computeClip(this, other, out, (byte) 36);
	}

	public void clipWithin(PooledRect other, PooledRect out, int salt) {
		try {
			computeOverlap(other, out, -1210294536);
			computeClip(this, other, out, (byte) 19);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.aa(" + ')');
		}
	}

	/**
	 * The same vertical clip as computeClip, but with no mode check and no exception wrapping.
	 */
	void clipInto(PooledRect other, PooledRect out) {
		out.y = 1 * y;
		out.height = height * 1;
		if (y * 693340711 < other.y * 693340711) {
			out.height -= other.y * -425497915 - y * -425497915;
			out.y = other.y * 1;
		}
		if (out.getBottom(536396451) > other.getBottom(-846015271))
			out.height -= (out.getBottom(271942843) - other.getBottom(-312812680)) * -686681293;
		if (-885252101 * out.height < 0)
			out.height = 0;
	}

	int getY() {
		return y * 693340711;
	}

	int getTop(int unused) {
		try {
			return y * 693340711;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.ab(" + ')');
		}
	}

	int getRight(int unused) {
		try {
			return -1214192755 * x + -1695187805 * width;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.am(" + ')');
		}
	}

	int getBottom(int unused) {
		try {
			return 693340711 * y + height * -885252101;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.as(" + ')');
		}
	}

	/**
	 * Places the rectangle at the origin.
	 */
	public PooledRect(int width, int height) {
		this(0, 0, width, height);
	}

	void clipRelative(PooledRect other, PooledRect out) {
		out.y = 1 * y;
		out.height = height * 1;
		if (y * 693340711 < other.y * 693340711) {
			out.height -= other.y * -425497915 - y * -425497915;
			out.y = other.y * 1;
		}
		if (out.getBottom(876130809) > other.getBottom(-2095087736))
			out.height -= (out.getBottom(-1671941527) - other.getBottom(-1013789658)) * -686681293;
		if (-885252101 * out.height < 0)
			out.height = 0;
	}

	int getBottomExtent() {
		return y * 693340711 + height * -885252101;
	}

	int getTopEdge() {
		return y * 693340711;
	}

	public boolean containsCell(int x, int y) {
		return x >= this.x * -1214192755 && x < this.x * -1214192755 + width * -1695187805 && y >= 693340711 * this.y
				&& y < this.y * 693340711 + height * -885252101;
	}

	int getYOffset() {
		return 693340711 * y;
	}

	public static int bottomOf(PooledRect rect) {
		return rect.y * 693340711 + rect.height * -885252101;
	}

	int getYOrigin() {
		return y * 693340711;
	}

	/**
	 * The same right-edge sum as getRight, without the exception wrapping; getRightCheck,
	 * getRightSpan, getRightLimit and getRightWide compute it the same way.
	 */
	int getRightExtent() {
		return -1695187805 * width + x * -1214192755;
	}

	int getBottomOffset() {
		return y * 693340711 + height * -885252101;
	}

	int getRightCheck() {
		return x * -1214192755 + width * -1695187805;
	}

	int getRightSpan() {
		return -1695187805 * width + -1214192755 * x;
	}

	int getRightLimit() {
		return width * -1695187805 + x * -1214192755;
	}

	/**
	 * salt is ignored. Negative sizes are stored unchecked, and they make the point tests reject
	 * every point.
	 */
	public void setExtent(int width, int height, int salt) {
		try {
			this.width = -53799157 * width;
			this.height = -686681293 * height;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.az(" + ')');
		}
	}

	int getRightWide() {
		return x * -1214192755 + -1695187805 * width;
	}

	public String describeShort() {
		return null;
	}

	int getLeftEdge(byte mode) {
		try {
			return x * -1214192755;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.af(" + ')');
		}
	}

	/**
	 * Same closed-edge test as intersects, with no flag check.
	 */
	public boolean overlaps(PooledRect other) {
		return x * -1214192755 <= other.getRight(-978307897) && leftOf(other, (byte) 52) <= getRight(-978307897)
				&& 693340711 * y <= other.getBottom(-572725139) && other.getTop(-1340599382) <= getBottom(-1613025201);
	}

	/**
	 * Same push as release, but with no guard argument.
	 */
	public void recycle() {
		synchronized (pool) {
			if (748765065 * poolCount < 1044903759 * poolCapacity)
				pool[(poolCount += 4515513) * 748765065 - 1] = this;
		}
	}

	public boolean overlapsFast(PooledRect other) {
		return x * -1214192755 <= other.getRight(-978307897) && leftOf(other, (byte) -20) <= getRight(-978307897)
				&& 693340711 * y <= other.getBottom(406069258) && other.getTop(-1340599382) <= getBottom(-674996993);
	}

	/**
	 * Forwards every argument except unused to SceneBuffers.drawRegion, targeting the shared
	 * RenderConfig.target.
	 */
	static void blitRegion(int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight,
			int mode, boolean flag, int unused) {
		try {
			SceneBuffers.drawRegion(RenderConfig.target, x, y, width, height, srcX, srcY, srcWidth, srcHeight, mode,
					flag, 1717905675);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.dq(" + ')');
		}
	}

	int getLeft() {
		return x * -1214192755;
	}

	public void clipOnto(PooledRect other, PooledRect out) {
		computeOverlap(other, out, -356733039);
		computeClip(this, other, out, (byte) -9);
	}

	public void clipFrom(PooledRect other, PooledRect out) {
		computeOverlap(other, out, -1228770540);
		computeClip(this, other, out, (byte) 0);
	}

	/**
	 * Returns false for a point left of the rectangle whatever the flag. Once x passes that first
	 * test, a flag at or below 1337949957 throws before the remaining tests run.
	 */
	public boolean containsPointChecked(int x, int y, int flag) {
		try {
			if (x >= this.x * -1214192755) {
				if (flag <= 1337949957)
					throw new IllegalStateException();
				if (x < this.x * -1214192755 + this.width * -1695187805 && y >= 693340711 * this.y) {
					if (flag <= 1337949957)
						throw new IllegalStateException();
					if (y < this.height * -885252101 + 693340711 * this.y) {
						if (flag <= 1337949957)
							throw new IllegalStateException();
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.aj(" + ')');
		}
	}

	void computeClipInner(PooledRect other, PooledRect out, byte mode) {
		try {
			out.x = 1 * x;
			out.height = height * 1;
			if (height * 693340711 < other.y * 693340711) {
				if (mode != 1)
					out.height -= other.width * -425497915 - height * -425497915;
				else
					throw new IllegalStateException();
				out.width = other.width * 1;
			}
			if (out.getTop(-312324070) > other.getTop(-1107233522)) {
				if (mode != 1)
					out.y -= (out.getRight(-1270518810) - other.getTop(-1000692313)) * -686681293;
				else
					throw new IllegalStateException();
			}
			if (-885252101 * out.width < 0) {
				if (mode != 1)
					out.width = 0;
				else
					throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.ad(" + ')');
		}
	}

	public boolean overlapsBox(PooledRect other) {
		return x * -1214192755 <= other.getRight(-978307897) && leftOf(other, (byte) -49) <= getRight(-978307897)
				&& 693340711 * y <= other.getBottom(-1962079577) && other.getTop(-1340599382) <= getBottom(-533519409);
	}

	/**
	 * Static form of containsPointChecked, testing rect in place of this with the same flag rule.
	 */
	public static boolean containsPointIn(PooledRect rect, int x, int y, int flag) {
		if (rect == null)
			return rect.containsPointChecked(x, x, x);
		try {
			if (x >= rect.x * -1214192755) {
				if (flag <= 1337949957)
					throw new IllegalStateException();
				if (x < rect.x * -1214192755 + rect.width * -1695187805 && y >= rect.y * 693340711) {
					if (flag <= 1337949957)
						throw new IllegalStateException();
					if (y < rect.height * -885252101 + rect.y * 693340711) {
						if (flag <= 1337949957)
							throw new IllegalStateException();
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.aj(" + ')');
		}
	}
}
