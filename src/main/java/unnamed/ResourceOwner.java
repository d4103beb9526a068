/*
 * One field holds a disposable resource, and the nested interface is what that resource
 * implements.
 */
package unnamed;

/**
 * Something that holds a disposable resource (Transmitter.disposeResource lets it go).
 */
public class ResourceOwner {

	/**
	 * A resource that must be released when it is no longer needed.
	 */
	interface Resource {

		void dispose(int guard);
	}

	Resource resource;
}
