/*
 * Holds an option's text and key, and collects its sub-menu entries in a list that starts empty
 * and, being final, is never replaced.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One right-click option of an NPC: its text and the entries of its sub-menu, each entry a
 * MenuOption with its own key.
 */
public class MenuOption {
	public String text;

	/**
	 * The key an entry of a sub-menu is sent with.
	 */
	int key;

	final List entries = new ArrayList();

	MenuOption(String text, int key) {
		this.text = text;
		this.key = key;
	}
}
