package net.syneren.common.utils.version;

/**
 * Server (CraftBukkit package) versions, oldest first; comparisons use the declaration order.
 */
public enum NMSVersion {
    /**
     * New versions must be added in order, since comparisons use ordinal().
     */
    v1_8_R1, v1_8_R2, v1_8_R3,
    v1_9_R1, v1_9_R2,
    v1_10_R1,
    v1_11_R1,
    v1_12_R1,
    v1_13_R1, v1_13_R2,
    v1_14_R1,
    v1_15_R1,
    v1_16_R1, v1_16_R2, v1_16_R3,
    v1_17_R1,
    v1_18_R1, v1_18_R2,
    v1_19_R1, v1_19_R2;

    private static NMSVersion current;

    /**
     * The running server's version; null when it is not listed here.
     */
    public static NMSVersion getCurrent() {
        // A found version is cached. When none matches, current stays null and the lookup runs
        // again on each call.
        if (current == null) {
            final String version = VersionUtils.extractNMSVersion();
            for (NMSVersion nmsVersion : values()) {
                if (nmsVersion.name().equals(version)) current = nmsVersion;
            }
        }
        return current;
    }

    public static boolean isGreaterEqualThan(NMSVersion version) {
        // An unknown server version is neither greater than nor equal to any version.
        return getCurrent() != null && getCurrent().ordinal() >= version.ordinal();
    }

    public static boolean isGreaterThan(NMSVersion version) {
        return getCurrent() != null && getCurrent().ordinal() > version.ordinal();
    }

    /**
     * Both ends inclusive.
     */
    public static boolean isBetween(NMSVersion from, NMSVersion to) {
        // getCurrent() is non-null here, because isGreaterEqualThan is false otherwise.
        return isGreaterEqualThan(from) && getCurrent().ordinal() <= to.ordinal();
    }
}
