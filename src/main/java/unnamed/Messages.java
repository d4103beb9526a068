/*
 * Fixed notice texts. Each paired prefix and suffix constant wraps a player name, as in "Please
 * remove " + name + " from your ignore list first."
 */
package unnamed;

/**
 * Texts of the chat notices about the friends and ignore lists.
 */
public class Messages {

	static final String SUFFIX_WORLD = " has logged in.";
	static final String OFFLINE_SUFFIX = " has logged out.";
	static final String ALREADY_FRIEND_SUFFIX = " is already on your friend list.";
	static final String ALREADY_IGNORED_SUFFIX = " is already on your ignore list.";
	/**
	 * ALREADY_FRIEND_PREFIX and linkPrefix hold the same text; each pairs with its own suffix,
	 * which names the list the name must leave.
	 */
	static final String ALREADY_FRIEND_PREFIX = "Please remove ";
	static final String ALREADY_FRIEND_WRAP_SUFFIX = " from your friend list first.";
	static final String linkPrefix = "Please remove ";
	static final String linkSuffix = " from your ignore list first.";
	static final String FRIEND_PREFIX = "Unable to update the entry for ";
	static final String FRIEND_SUFFIX = ".";
	static final String FRIENDS_NOTICE = "Your friend list is still loading.";
	static final String NOTICE_TEXT = "Your lists are still loading.";
	static final String LIMIT_MSG = "Your ignore list is full.";
	static final String SELF_MSG = "You can't add yourself to your own ignore list.";
	static final String FRIEND_LIMIT_MSG = "Your friend list is full.";
	static final String SELF_FRIEND_MSG = "You can't add yourself to your own friend list.";
	static final String CACHE_FLUSH = "The cache has been flushed.";
}
