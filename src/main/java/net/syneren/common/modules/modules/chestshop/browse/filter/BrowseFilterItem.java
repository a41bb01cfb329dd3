package net.syneren.common.modules.modules.chestshop.browse.filter;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopItem;

public interface BrowseFilterItem {

    /**
     * The filtered shop items that will show up on the chest shop browse item GUI.
     * @param allCategories: The pre set items.
     * @return the filtered list, or if there's no filter, the pre set items as returned value.
     * */
    default List<ChestShopItem> getFilteredCategories(Member member, List<ChestShopItem> allCategories){
        // With no override, the list is returned unchanged, so a filter without behaviour shows
        // every item.
        return allCategories;
    }
}
