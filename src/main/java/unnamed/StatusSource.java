/*
 * One shared instance holds two values behind plain readers, and nothing in this class changes
 * them.
 */
package unnamed;

/**
 * Two status values that the status display shows.
 */
public class StatusSource {
	public static StatusSource instance = new StatusSource();

	int primary;
	int secondary;

	int readPrimary(int unused) {
		return this.primary;
	}

	int readSecondary(int unused) {
		return this.secondary;
	}
}
