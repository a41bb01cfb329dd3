package net.syneren.common.utils.item;

import java.util.List;

public interface LorePriorityDouble extends LorePriority {

    /**
     * @param lore The lore where this element is to search.
     * @return The indexes of this element in the lore. Returns a empty list (not null) if no indexes found.
     */
    List<Integer> getActiveIndexes(List<String> lore);

    @Override
    default boolean isActive(List<String> lore) {
        List<Integer> index = getActiveIndexes(lore);
        // A null list is treated as inactive, even though the contract asks for an empty list.
        return index != null && !index.isEmpty();
    }

    /**
     * This element had no single index, but some indexes (so return -1).
     */
    @Override
    default int getActiveIndex(List<String> lore) {
        // Always -1, so callers must use getActiveIndexes for this type.
        return -1;
    }
}
