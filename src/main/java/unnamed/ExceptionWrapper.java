/*
 * Collects tags on a single exception instead of nesting one wrapper per level.
 */
package unnamed;

/**
 * A runtime failure on its way up the call stack: each method that it leaves adds its tag, so the
 * message ends up naming the whole path from where the failure began.
 */
public class ExceptionWrapper extends RuntimeException {

	String tags;

	ExceptionWrapper(Throwable cause, String tag) {
		super(cause);
		this.tags = tag;
	}

	public static ExceptionWrapper wrap(Throwable cause, String tag) {
		if (cause instanceof ExceptionWrapper) {
			ExceptionWrapper wrapper = (ExceptionWrapper) cause;
			// Re-wrapping adds the tag to the same object. wrap(e, "a") followed by wrapping that
			// result with "b" gives the message "a b", and the cause stays the first one.
			wrapper.tags = wrapper.tags + ' ' + tag;
			return wrapper;
		}

		return new ExceptionWrapper(cause, tag);
	}

	@Override
	public String getMessage() {
		return this.tags;
	}
}
