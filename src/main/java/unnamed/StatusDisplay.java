/*
 * One shared instance keeps the last pair passed to refresh, and each call overwrites both values.
 */
package unnamed;

/**
 * Shows two status values; refresh takes the values to show.
 */
public class StatusDisplay {
	public static StatusDisplay instance = new StatusDisplay();

	int primary;
	int secondary;

	void refresh(int primary, int secondary, byte unused) {
		this.primary = primary;
		this.secondary = secondary;
	}
}
