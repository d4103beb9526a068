package unnamed;

/**
 * The reader of a model's trailing block; the model decoders make one before reading that block.
 */
public class ModelExtra {
	public ModelExtra() {
	}
}
