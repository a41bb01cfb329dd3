package net.syneren.common.modules.modules.infinitechest;

import net.syneren.common.utils.LazyLocation;

public interface InfiniteChestAPI {

    /**
     * Returns whether the infinite chest may be used
     * at the given location
     *
     * @param infiniteChestMember The member which uses the chest
     * @param location The place where the chest will be used
     * @return True, if the infinite chest can be used in this location
     * False otherwise
     */
    default boolean canUseInfiniteChest(InfiniteChestMember infiniteChestMember, LazyLocation location) {
        // Default allows every location and ignores both arguments. Implementations override this
        // to restrict placement.
        return true;
    }

}
