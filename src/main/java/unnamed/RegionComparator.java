/*
 * Orders Region objects for a ComparatorChain, with one rule shared by every comparison method
 * when the comparator is non-null. If either region's regionId times 762235433 is zero, the
 * inherited compareOrZero decides. Otherwise the keys from getKey(32768) are compared with
 * compareWith: a's key against b's when reversed is set, and b's against a's when it is not.
 * compare and compareFirst, compareSecond and compareThird all route through the static
 * compareOrdered, whose direction byte must stay below 1 on the key path. Two unrelated static
 * helpers, for hold targets and widget coordinates, sit alongside.
 */
package unnamed;

public class RegionComparator extends ComparatorChain {

    static final int MAX_DEPTH = 7;
    /**
     * Chooses the operand order passed to compareWith: true compares a's key to b's, false
     * compares b's to a's.
     */
    final boolean reversed;
    static final int SORT_KEY = 39;
    static final double RATIO = 2607.5945876176133;

    public RegionComparator(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Static form of the shared rule, with newRegion as a and bestRegion as b.
     */
    public static int compareRegions(RegionComparator comparator, Region newRegion, Region bestRegion) {
        if (comparator == null) {
            return comparator.compareGreater(newRegion, newRegion);
        }
        // A zero product on either side sends the decision to compareOrZero before any key is
        // fetched.
        if (0 == newRegion.regionId * 762235433 || 762235433 * bestRegion.regionId == 0) {
            return comparator.compareOrZero(newRegion, bestRegion, 1588800245);
        }
        if (comparator.reversed) {
            return newRegion.getKey(32768).compareWith(bestRegion.getKey(32768), -612218322);
        }
        return bestRegion.getKey(32768).compareWith(newRegion.getKey(32768), -306138875);
    }

    public static void setTarget(HoldTracker holdTracker, SceneObject e) {
        if (holdTracker == null) {
            holdTracker.isTargetHeld(e);
        }
        // Stores e as the tracker's anchor, replacing any earlier one.
        holdTracker.anchor = e;
    }

    @Override
    public int compare(Object x, Object y) {
        try {
            // Both arguments must be Region, or ClassCastException is wrapped below; direction -2
            // is below 1, so the direction guards never fire.
            return compareOrdered(this, (Region) x, (Region) y, (byte)-2);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("dz.compare(").append(')').toString());
        }
    }

    public static void sendWidgetConfig(Buffer2 buffer, Coordinates outSize, int widgetComponentId, int sceneObjId, int objInfoFromBuf) {
        try {
            // Sets outSize's y and plane from the two ids converted by Coordinate.toScene, and
            // resets x and the offset to 0. The buffer is then read into outSize by
            // WidgetSender.readInto.
            Coordinates.setYAndPlaneStatic(outSize, Coordinate.toScene(widgetComponentId, -1275285066), Coordinate.toScene(sceneObjId, -2110137736), (byte)39);
            Coordinates.setXStatic(outSize, 0, 1794856617);
            outSize.setOffset(0, 2115746430);
            WidgetSender.readInto(buffer, outSize, 1032358613);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("dz.aq(").append(')').toString());
        }
    }

    public int compareFirst(Object o1, Object o2) {
        // compareFirst, compareSecond and compareThird all pass a negative direction, so they give
        // the same result as compare, but a RuntimeException here reaches the caller without the
        // compare label.
        return compareOrdered(this, (Region) o1, (Region) o2, (byte) -85);
    }

    public int compareSecond(Object o1, Object o2) {
        return compareOrdered(this, (Region) o1, (Region) o2, (byte) -85);
    }

    public static float[] getPoints(PoseCache info, int index) {
        if (info == null) {
            info.positionVector(index);
        }
        return info.positions[index];
    }

    int compareLess(Region a, Region b) {
        if (0 == a.regionId * 762235433 || 762235433 * b.regionId == 0) {
            return compareOrZero(a, b, 1588800245);
        }
        if (reversed) {
            return a.getKey(32768).compareWith(b.getKey(32768), -317337404);
        }
        return b.getKey(32768).compareWith(a.getKey(32768), 893854461);
    }

    int compareGreater(Region a, Region b) {
        if (0 == a.regionId * 762235433 || 762235433 * b.regionId == 0) {
            return compareOrZero(a, b, 1588800245);
        }
        if (reversed) {
            return a.getKey(32768).compareWith(b.getKey(32768), -1063875373);
        }
        return b.getKey(32768).compareWith(a.getKey(32768), 1221491091);
    }

    int compareEqual(Region a, Region b) {
        if (0 == a.regionId * 762235433 || 762235433 * b.regionId == 0) {
            return compareOrZero(a, b, 1588800245);
        }
        if (reversed) {
            return a.getKey(32768).compareWith(b.getKey(32768), -1121627887);
        }
        return b.getKey(32768).compareWith(a.getKey(32768), 1678018427);
    }

    public int compareThird(Object o1, Object o2) {
        return compareOrdered(this, (Region) o1, (Region) o2, (byte) -95);
    }

    /**
     * The direction guard only runs on the key path. For example, direction 1 with both products
     * non-zero throws IllegalStateException, while direction 1 with a's product zero goes to
     * compareOrZero without throwing.
     */
    public static int compareOrdered(RegionComparator comparator, Region a, Region b, byte direction) {
        if (comparator == null) {
            return comparator.compareWithFlag(a, a, direction);
        }
        try {
            if (0 != a.regionId * 762235433) {
                if (direction >= 1) {
                    throw new IllegalStateException();
                }
                if (762235433 * b.regionId != 0) {
                    if (direction >= 1) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (comparator.reversed) {
                        if (direction >= 1) {
                            throw new IllegalStateException();
                        }
                        result = a.getKey(32768).compareWith(b.getKey(32768), -458614873);
                    } else {
                        result = b.getKey(32768).compareWith(a.getKey(32768), 831194725);
                    }
                    return result;
                }
            }
            // Reached when either region's product is zero.
            return comparator.compareOrZero(a, b, 1588800245);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("dz.aq(").append(')').toString());
        }
    }

    /**
     * Instance copy of compareOrdered, with this comparator's reversed flag in place of the
     * argument's.
     */
    int compareWithFlag(Region a, Region b, byte direction) {
        try {
            if (0 != a.regionId * 762235433) {
                if (direction >= 1) {
                    throw new IllegalStateException();
                }
                if (762235433 * b.regionId != 0) {
                    if (direction >= 1) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (reversed) {
                        if (direction >= 1) {
                            throw new IllegalStateException();
                        }
                        result = a.getKey(32768).compareWith(b.getKey(32768), -458614873);
                    } else {
                        result = b.getKey(32768).compareWith(a.getKey(32768), 831194725);
                    }
                    return result;
                }
            }
            return compareOrZero(a, b, 1588800245);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuilder().append("dz.aq(").append(')').toString());
        }
    }
}
