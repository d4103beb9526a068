/*
 * A one-method contract: prepare runs before the interpolator is used.
 */
package unnamed;

/**
 * A source of interpolation steps that is set up before use. NpcDefinition.interpolate takes one;
 * no job of this client creates one.
 */
public interface Interpolator {
	void prepare();
}
