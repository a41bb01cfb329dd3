/*
 * Caches whether the Essentials probe ran without throwing; after one failure, later checks return
 * false without probing again, and a success also copies EssAPI's items-only flag.
 */
package net.syneren.common.utils.plugin;

public class HooksAPI {
    public static boolean OUTDATED_VOUCHERS;
    public static Boolean essHooked, itemsOnly;

    static {
        OUTDATED_VOUCHERS = false;
    }

    /**
     * Checks whether Essentials can be hooked into.
     */
    public static boolean isEssHooked() {
        if (essHooked != null && !essHooked) return false;

        try {
            EssAPI.isHooked();
            itemsOnly = EssAPI.isItemsOnly();
            essHooked = true;
        } catch (Error | Exception e) {
            essHooked = false;
        }
        return essHooked;
    }

    public static boolean isItemsOnly() {
        // itemsOnly is null until isEssHooked has succeeded once.
        return itemsOnly;
    }
}
