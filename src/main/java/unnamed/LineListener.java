/*
 * A one-method callback that receives an animation and its new position.
 */
package unnamed;

/**
 * Told each new position of an animation counter (FriendsManager.computeScrollOffset).
 */
public interface LineListener {

	void onLine(Animation animation, int position, short check);
}
