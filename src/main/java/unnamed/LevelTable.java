/*
 * Plain data: an array of levels, a target table and a current level.
 */
package unnamed;

/**
 * A table of levels, one of which SampleMixer.setLevel copies to the target table's current level.
 * Levels are stored scaled: level * -1902233077 is the value.
 */
public class LevelTable {
	int[] levels;
	LevelTable target;
	int level;
}
