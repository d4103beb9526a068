/*
 * Keeps the last UI zoom given, starting at 1.0, for the renderer to read.
 */
package unnamed;

/**
 * Plain stand-in for the GPU renderer that the client hands drawing to when one is active. The
 * client only tells it the UI zoom; this stand-in keeps the value and draws nothing.
 */
public class GlRenderer {
	double zoom = 1.0D;

	void setZoom(double zoom) {
		this.zoom = zoom;
	}
}
