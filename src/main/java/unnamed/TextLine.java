/*
 * Implementers return the model to use in place of the one passed in, for the given frame and
 * model type.
 */
package unnamed;

/**
 * A transform applied to a built model at a frame (an animation): CurveLoadWorker.buildCurveTile
 * hands it the cached model, the frame and the model type and uses the model it returns.
 */
public interface TextLine {

	Model apply(Model model, int frame, int modelType, int guard);
}
