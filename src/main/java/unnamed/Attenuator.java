/*
 * One static path that stays null until assigned, so readers must accept null.
 */
package unnamed;

/**
 * Where the files shared by every game installation are kept: ScoreComparator looks for the shared
 * preferences file in sharedDirectory. A null directory means the working directory.
 */
public class Attenuator {
	public static String sharedDirectory;
}
