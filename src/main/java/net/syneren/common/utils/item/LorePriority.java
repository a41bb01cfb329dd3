package net.syneren.common.utils.item;

import java.util.List;

public interface LorePriority {
    /**
     * @return The priority of this element.
     */
    int getPriority();

    /**
     * @param lore The item lore in which the priority is searched.
     * @return The index of this element in the lore. If not exists return -1.
     */
    int getActiveIndex(List<String> lore);

    /**
     * Relies on getActiveIndex returning exactly -1 when absent; any other negative value counts
     * as active.
     */
    default boolean isActive(List<String> lore) {
        return getActiveIndex(lore) != -1;
    }

    /**
     * If another (not active) priority is above a active priority, then this lore position should increased on change.
     *
     * @return The increase index
     */
    default int increaseIndex() {
        return 1;
    }
}
