/*
 * Maps a progress value through one of 28 easing curves. apply splits every constant after LINEAR
 * into a family and a form by its ordinal. ease gives each family's "in" shape, and the "out" and
 * "in-out" forms are built from it by mirroring.
 */
package unnamed;

/**
 * The easing curves that fades and timed values follow, by id 0..27: linear, then the sine,
 * quadratic, cubic, quartic, quintic, exponential, circular, back and elastic families, each as
 * in, out and in-out. apply maps a progress of 0..1 to 0..1; back and elastic overshoot in
 * between.
 */
public enum CurveType {
	LINEAR,
	SINE_IN, SINE_OUT, SINE_IN_OUT,
	QUAD_IN, QUAD_OUT, QUAD_IN_OUT,
	CUBIC_IN, CUBIC_OUT, CUBIC_IN_OUT,
	QUART_IN, QUART_OUT, QUART_IN_OUT,
	QUINT_IN, QUINT_OUT, QUINT_IN_OUT,
	EXPO_IN, EXPO_OUT, EXPO_IN_OUT,
	CIRC_IN, CIRC_OUT, CIRC_IN_OUT,
	BACK_IN, BACK_OUT, BACK_IN_OUT,
	ELASTIC_IN, ELASTIC_OUT, ELASTIC_IN_OUT;

	public static final CurveType DEFAULT = LINEAR;

	double apply(double t) {
		if (this == LINEAR) {
			return t;
		}
		// Family and form come from the ordinal, so the declaration order above must not change.
		// For QUAD_OUT (ordinal 5), family is 4 / 3 = 1 and form is 4 % 3 = 1. That gives 1 - (1 -
		// t)^2, which is 0.75 at t = 0.5.
		int family = (this.ordinal() - 1) / 3;
		int form = (this.ordinal() - 1) % 3;
		if (form == 0) {
			return ease(family, t);
		} else if (form == 1) {
			return 1.0 - ease(family, 1.0 - t);
		} else if (t < 0.5) {
			return ease(family, t * 2.0) / 2.0;
		} else {
			return 1.0 - ease(family, (1.0 - t) * 2.0) / 2.0;
		}
	}

	/**
	 * The "in" form of a family: slow at 0, reaching 1 at 1.
	 */
	static double ease(int family, double t) {
		switch (family) {
		case 0:
			return 1.0 - Math.cos(t * Math.PI / 2.0);
		case 1:
			return t * t;
		case 2:
			return t * t * t;
		case 3:
			return t * t * t * t;
		case 4:
			return t * t * t * t * t;
		case 5:
			// pow(2, -10) is not 0, so t = 0 is handled separately to make the curve start at
			// exactly 0.
			return t == 0.0 ? 0.0 : Math.pow(2.0, 10.0 * t - 10.0);
		case 6:
			return 1.0 - Math.sqrt(1.0 - t * t);
		case 7:
			return 2.70158 * t * t * t - 1.70158 * t * t;
		default:
			return t == 0.0 || t == 1.0 ? t : -Math.pow(2.0, 10.0 * t - 10.0) * Math.sin((t * 10.0 - 10.75) * (2.0 * Math.PI / 3.0));
		}
	}
}
