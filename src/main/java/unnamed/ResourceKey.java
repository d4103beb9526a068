/*
 * Holds a three-part resource key (a major number, a sub id and a text suffix) and renders it as
 * one string.
 */
package unnamed;

public class ResourceKey {
    final String suffix;
    final int subId;
    final int major;

    ResourceKey(int major, int subId, String suffix) {
        this.major = major;
        this.subId = subId;
        this.suffix = suffix;
    }

    ResourceKey(Buffer2 buffer) {
        // Java evaluates arguments left to right, so the first byte read becomes major, the second
        // becomes subId, and the string that follows becomes suffix.
        this(buffer.readUnsignedByte(1458974663), buffer.readUnsignedByte(1458974663), buffer.readCString3(1839463827));
    }

    /**
     * Both numbers are written in lowercase hex with no separator. For example, major 10, subId 3
     * and suffix "x" give "a3x".
     */
    String toKeyString() {
        return Integer.toHexString(this.major) + Integer.toHexString(this.subId) + this.suffix;
    }

    public static CacheTable getCache(PoseCache cache) {
        return cache.root;
    }

    public static String keyStringAlt(ResourceKey key) {
        String majorHex = Integer.toHexString(key.major);
        String subIdHex = Integer.toHexString(key.subId);
        if (key == null)
            key.getSubIdLegacy();
        return majorHex + subIdHex + key.suffix;
    }

    public static String keyString(ResourceKey key) {
        String majorHex = Integer.toHexString(key.major);
        String subIdHex = Integer.toHexString(key.subId);
        if (key == null)
            key.getSubIdLegacy();
        return majorHex + subIdHex + key.suffix;
    }

    int getSubIdLegacy() {
        return this.subId;
    }

    int getSubId() {
        return this.subId;
    }

    int getSubIdCopy() {
        return this.subId;
    }

    int getSubIdAlt() {
        return this.subId;
    }
}
