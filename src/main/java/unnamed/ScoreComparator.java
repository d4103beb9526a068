/*
 * Orders Regions by priority, but only when both lie in the client's current region, tested by
 * comparing regionId times 762235433 with client.currentRegionId times 1504687499. When both
 * match, the result is a difference of priority products: rhs minus lhs normally and lhs minus rhs
 * when reversed. When either does not match, ComparatorChain.compareOrZero decides. compare,
 * compareFirst and compareSecond go through compareWithFlag with direction 1. A separate static
 * helper opens the preferences file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class ScoreComparator extends ComparatorChain {

    /**
     * When false, the higher priority product sorts first; when true, the lower one does.
     */
    final boolean reversed;
    public static final int PRIORITY = 44;
    static final int SORT_KEY = 1;

    int compareByPower(Region lhs, Region rhs) {
        if (lhs.regionId * 762235433 == 1504687499 * client.currentRegionId && 1504687499 * client.currentRegionId == rhs.regionId * 762235433) {
            // Example: with products 5 for lhs and 3 for rhs and reversed false, 3 - 5 = -2, so
            // lhs sorts first; with reversed true the result is 2.
            return reversed ? lhs.priority * -290735899 - rhs.priority * -290735899 : rhs.priority * -290735899 - lhs.priority * -290735899;
        }
        return compareOrZero(lhs, rhs, 1588800245);
    }

    /**
     * Direction must be 1 once lhs is in the current region, or IllegalStateException is thrown;
     * if lhs is elsewhere, direction is never checked.
     */
    int compareWithFlag(Region lhs, Region rhs, byte direction) {
        try {
            if (lhs.regionId * 762235433 == 1504687499 * client.currentRegionId) {
                if (direction != 1) {
                    throw new IllegalStateException();
                }
                if (1504687499 * client.currentRegionId == rhs.regionId * 762235433) {
                    if (direction != 1) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (reversed) {
                        if (direction != 1) {
                            throw new IllegalStateException();
                        }
                        result = lhs.priority * -290735899 - rhs.priority * -290735899;
                    } else {
                        result = rhs.priority * -290735899 - lhs.priority * -290735899;
                    }
                    return result;
                }
            }
            return compareOrZero(lhs, rhs, 1588800245);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("eb.aq(").append(')').toString());
        }
    }

    @Override
    public int compare(Object x, Object y) {
        try {
            // Non-Region arguments throw ClassCastException, which is wrapped with the compare
            // label.
            return compareWithFlag((Region) x, (Region) y, (byte)1);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("eb.compare(").append(')').toString());
        }
    }

    public ScoreComparator(boolean reversed) {
        this.reversed = reversed;
    }

    public int compareFirst(Object object1, Object object2) {
        return compareWithFlag((Region) object1, (Region) object2, (byte) 1);
    }

    int compareByLevel(Region lhs, Region rhs) {
        // Same rule as compareByPower and compareWithFlag, without the direction checks.
        if (lhs.regionId * 762235433 == 1504687499 * client.currentRegionId && 1504687499 * client.currentRegionId == rhs.regionId * 762235433) {
            return reversed ? lhs.priority * -290735899 - rhs.priority * -290735899 : rhs.priority * -290735899 - lhs.priority * -290735899;
        }
        return compareOrZero(lhs, rhs, 1588800245);
    }

    public static boolean isFlagSet(client c) {
        // True only when flagState times -450373142 equals 1.
        return -450373142 * c.flagState == 1;
    }

    public static int compareLevels(ScoreComparator instance, Region lhs, Region rhs) {
        if (instance == null) {
            instance.compareByLevel(lhs, lhs);
        }
        // Static form of the rule, reading reversed from the given instance.
        if (lhs.regionId * 762235433 == 1504687499 * client.currentRegionId && 1504687499 * client.currentRegionId == rhs.regionId * 762235433) {
            return instance.reversed ? lhs.priority * -290735899 - rhs.priority * -290735899 : rhs.priority * -290735899 - lhs.priority * -290735899;
        }
        return instance.compareOrZero(lhs, rhs, 1588800245);
    }

    public int compareSecond(Object object1, Object object2) {
        return compareWithFlag((Region) object1, (Region) object2, (byte) 1);
    }

    /**
     * Tries three places in order. First it opens "preferences" + hash + ".dat" in the home
     * directory if that file exists. Then, only when readHomeDirFirst is false, it opens the
     * shared-directory file if that exists. Finally it opens the home-directory file regardless.
     * filePriority must be above 1 wherever it is checked, or IllegalStateException is thrown and
     * wrapped.
     */
    public static FileHandle openPreferenceFile(String preferencesHash, String dataFileExtra, boolean readHomeDirFirst, byte filePriority) {
        try {
            File homeDirFile = new File(Buffer2Holder.homeDirectory, new StringBuilder().append("preferences").append(preferencesHash).append(".dat").toString());
            if (homeDirFile.exists()) {
                if (filePriority <= 1) {
                    throw new IllegalStateException();
                }
                try {
                    // Opened read-write with a 10000 limit; an IOException moves on to the next
                    // place instead of failing.
                    return new FileHandle(homeDirFile, "rw", 10000L);
                } catch (IOException ex) {
                    // fall through to the next location
                }
            }

            String SUFFIX = "";
            // buildType times 865579959 picks the suffix: 33 gives "_rc", 34 gives "_wip",
            // anything else none. For example, extra "x", hash "7" and 33 give a name ending in
            // "x_preferences7_rc.dat".
            if (Rounding.buildType * 865579959 == 33) {
                SUFFIX = "_rc";
            } else if (865579959 * Rounding.buildType == 34) {
                if (filePriority <= 1) {
                    throw new IllegalStateException();
                }
                SUFFIX = "_wip";
            }

            File globalDirFile = new File(Attenuator.sharedDirectory,
                    new StringBuilder().append("jagex_").append(dataFileExtra).append("_preferences").append(preferencesHash).append(SUFFIX).append(".dat").toString());
            if (!readHomeDirFirst) {
                if (filePriority <= 1) {
                    throw new IllegalStateException();
                }
                if (globalDirFile.exists()) {
                    try {
                        return new FileHandle(globalDirFile, "rw", 10000L);
                    } catch (IOException ex) {
                        // fall through to the home directory file
                    }
                }
            }

            try {
                // Last attempt, made when neither earlier file opened; an IOException here becomes
                // a bare RuntimeException, which the outer catch wraps.
                return new FileHandle(homeDirFile, "rw", 10000L);
            } catch (IOException ex) {
                throw new RuntimeException();
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("eb.az(").append(')').toString());
        }
    }
}
