/*
 * Each call adds exactly one, so two quick changes raise the count by two.
 */
package unnamed;

/**
 * Tells the audio settings' readers that a volume changed, by counting the change in
 * AudioSettings.changeCount.
 */
public class SettingsNotifier {
	public static void notifyChanged(int unused) {
		++AudioSettings.changeCount;
	}
}
