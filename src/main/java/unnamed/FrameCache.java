/*
 * Holds one world view and position between setOrigin and reset. reset returns every field to its
 * default, so nothing from one step carries into the next.
 */
package unnamed;

/**
 * Where the animation being stepped sits: its world view and scene position, set by setOrigin
 * just before a step and cleared by reset just after, so that what a frame does (such as playing
 * its sound) happens at the animated object.
 */
public class FrameCache {

	WorldView worldView;

	int x;

	int y;

	boolean local;

	void setOrigin(WorldView worldView, int x, int y, boolean local, int guard) {
		this.worldView = worldView;
		this.x = x;
		this.y = y;
		this.local = local;
	}

	void reset(byte guard) {
		this.worldView = null;
		this.x = 0;
		this.y = 0;
		this.local = false;
	}
}
