/*
 * Holds two two-dimensional render-target tables indexed [slot][key index]. Both stay null until
 * something assigns them.
 */
package unnamed;

/**
 * The tables that CurveLoadJobs fill: a loaded render target goes into mainTargets when its owner
 * is Record.main and into otherTargets otherwise, at [slot][key index].
 */
public class CurveLoadJobOuter {

	RenderTarget[][] mainTargets;

	RenderTarget[][] otherTargets;
}
