/*
 * Interpolates an integer between a start term and an end term over the timed range held by
 * TimedValue. Progress comes as a double from TimedValue.getValueStatic, and the result is start +
 * (end - start) * progress, rounded. Both values are stored multiplied by constants and multiplied
 * again each time they are read. Static helpers also place a point for a world view and pick a
 * colour tag from the difference of two numbers.
 */
package unnamed;

import java.awt.event.WindowEvent;

public class StatDelta extends TimedValue {

	int startValue;

	int endValue;

	static final int MAX_STEPS = 31;

	/**
	 * i0 and i1 give the stored start and end, while i2 and i3 are passed to TimedValue. The zero
	 * assignments are overwritten at once.
	 */
	public StatDelta(int i0, int i1, int i2, int i3) {
		super(i2, i3);

		this.startValue = 0;
		this.endValue = 0;
		this.startValue = i0 * 1190955735;
		this.endValue = -1037273545 * i1;
	}

	/**
	 * Blends the start term toward the end term by the progress fraction. With a start term of 10,
	 * an end term of 20 and progress 0.25, it returns Math.round(10 + 10 * 0.25) =
	 * Math.round(12.5) = 13. Runtime failures are wrapped by ExceptionWrapper.
	 */
	public int interpolate(int dummy) {
		try {
			double double0 = TimedValue.getValueStatic(this, (byte)-125);
			return (int)Math.round((double)(this.startValue * -1351087897) + (double)(this.endValue * 187375495 - this.startValue * -1351087897) * double0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "uq.aq(" + ')');
		}
	}

	/**
	 * Same rounded blend as interpolate. This method, getTarget and getMax differ only in the byte
	 * passed to getValueStatic.
	 */
	public int getCurrent() {
		double double0 = TimedValue.getValueStatic(this, (byte)14);
		return (int)Math.round((double)(this.startValue * -1351087897) + (double)(this.endValue * 187375495 - this.startValue * -1351087897) * double0);
	}

	public int getTarget() {
		double double0 = TimedValue.getValueStatic(this, (byte)20);
		return (int)Math.round((double)(this.startValue * -1351087897) + (double)(this.endValue * 187375495 - this.startValue * -1351087897) * double0);
	}

	public int getMax() {
		double double0 = TimedValue.getValueStatic(this, (byte)-34);
		return (int)Math.round((double)(this.startValue * -1351087897) + (double)(this.endValue * 187375495 - this.startValue * -1351087897) * double0);
	}

	/**
	 * Static form of the same blend for the given delta.
	 */
	public static int currentValue(StatDelta delta) {
		if (delta == null) {
			delta.getTarget();
		}

		double double0 = TimedValue.getValueStatic(delta, (byte)-30);
		return (int)Math.round((double)(delta.startValue * -1351087897) + (double)(delta.endValue * 187375495 - delta.startValue * -1351087897) * double0);
	}

	public static void handleWindowEvent(FrameHost host, WindowEvent event) {
		if (host == null) {
			host.dispose();
		}
	}

	/**
	 * Returns a vector for (x, y) at height 0. When wv is null or is the current
	 * GameContext.worldView, it returns a plain vector. For another view, the actor found in the
	 * current view's actors by the view's scaled id converts the point with toWorldPoint, and the
	 * plain vector is used if no actor is found. Any non-null wv with dummy of 1067489989 or more
	 * throws IllegalStateException instead.
	 */
	static Vec3 getDrawable(WorldView wv, int x, int y, int dummy) {
		try {
			if (wv != null) {
				if (dummy >= 1067489989) {
					throw new IllegalStateException();
				}

				if (GameContext.worldView != wv) {
					Actor actor0 = (Actor)HashTable3.removeNode(GameContext.worldView.actors, wv.id * -982008075);
					if (null == actor0) {
						if (dummy >= 1067489989) {
							throw new IllegalStateException();
						}

						return VectorFactory.obtainVector(x, 0.0F, y, -1465612097);
					}
					return actor0.toWorldPoint(x, y, -1884627840);
				}

				if (dummy >= 1067489989) {
					throw new IllegalStateException();
				}
			}
			return VectorFactory.obtainVector(x, 0.0F, y, 922706044);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "uq.bx(" + ')');
		}
	}

	/**
	 * Maps d = i1 - base to one of nine colour tags in bands of three: below -9, -9 to -7, -6 to
	 * -4, -3 to -1, 0, 1 to 3, 4 to 6, 7 to 9, and above 9. For example, base 5 and i1 12 give d =
	 * 7, which fails ls > 9 but passes ls > 6 and returns colorTag(4259584).
	 */
	static final String deltaColour(int base, int i1, int dummy) {
		try {
			int ls;
			if ((ls = i1 - base) < -9) {
				if (dummy == 859555546) {
					throw new IllegalStateException();
				} else {
					return BoundingBox.colorTag(16711680, 31046968);
				}
			} else if (ls < -6) {
				if (dummy == 859555546) {
					throw new IllegalStateException();
				} else {
					return BoundingBox.colorTag(16723968, 31046968);
				}
			} else if (ls < -3) {
				return BoundingBox.colorTag(16740352, 31046968);
			} else if (ls < 0) {
				if (dummy == 859555546) {
					throw new IllegalStateException();
				} else {
					return BoundingBox.colorTag(16756736, 31046968);
				}
			} else if (ls > 9) {
				if (dummy == 859555546) {
					throw new IllegalStateException();
				} else {
					return BoundingBox.colorTag(65280, 31046968);
				}
			} else if (ls > 6) {
				return BoundingBox.colorTag(4259584, 31046968);
			} else if (ls > 3) {
				if (dummy == 859555546) {
					throw new IllegalStateException();
				} else {
					return BoundingBox.colorTag(8453888, 31046968);
				}
			} else if (ls > 0) {
				if (dummy == 859555546) {
					throw new IllegalStateException();
				} else {
					return BoundingBox.colorTag(12648192, 31046968);
				}
			} else {
				return BoundingBox.colorTag(16776960, 31046968);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "uq.fz(" + ')');
		}
	}
}
