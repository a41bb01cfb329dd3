package net.syneren.common.modules.modules.chestshop.browse.filter;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopCategory;

public interface BrowseFilter {

    /**
     * The filtered categories that will show up on the chest shop browse GUI.
     * @param allCategories: The pre set categories.
     * @return the filtered list, or if there's no filter, the pre set categories as returned value.
     * */
    default List<ChestShopCategory> getFilteredCategories(Member member, List<ChestShopCategory> allCategories){
        // With no override, the list is returned unchanged, so a filter without behaviour shows
        // every category.
        return allCategories;
    }
}
