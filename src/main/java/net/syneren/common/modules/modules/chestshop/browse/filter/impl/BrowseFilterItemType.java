/*
 * Item-level browse filters, each a constant that can override getFilteredCategories. Two of them
 * return a copy of the given items sorted by price, and SHOW_SELECTED_TYPE replaces the items with
 * the search hits that MemberItemInputFilter stored on the member. apply records the chosen
 * constant under "shopItemFilter", and next steps through the constants in declaration order.
 */
package net.syneren.common.modules.modules.chestshop.browse.filter.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopItem;
import net.syneren.common.modules.modules.chestshop.browse.filter.BrowseFilterItem;

/**
 * Represents a type of filter that will be applied on the shop items of a chest shop category, these are templates for a certain type of filter.
 * */
public enum BrowseFilterItemType implements BrowseFilterItem {

    SORT_PRICE_HIGH_LOW{
        @Override
        public List<ChestShopItem> getFilteredCategories(Member member, List<ChestShopItem> allCategories) {
            // Sorting a copy leaves the caller's list in its original order. Items of equal price
            // keep their relative order because List.sort is stable.
            List<ChestShopItem> items = new ArrayList<>(allCategories);
            items.sort(Comparator.comparing(ChestShopItem::getPrice).reversed());
            return items;
        }
    },

    SORT_PRICE_LOW_HIGH{
        @Override
        public List<ChestShopItem> getFilteredCategories(Member member, List<ChestShopItem> allCategories) {
            List<ChestShopItem> items = new ArrayList<>(allCategories);
            items.sort((o1, o2) -> o1.getPrice().compareTo(o2.getPrice()));
            return items;
        }
    },

    SHOW_SELECTED_TYPE{
        @Override
        public List<ChestShopItem> getFilteredCategories(Member member, List<ChestShopItem> allCategories) {
            // With no stored search hits the input passes through unchanged. Otherwise the input
            // is ignored and only the ChestShopItem entries of the stored list are returned.
            if(member.getObject("shopItemUserFilter") == null){
                return allCategories;
            }
            List<ChestShopItem> newCategories = new ArrayList<>();
            List<?> shopUserFilter = member.getObject("shopItemUserFilter", List.class);
            for(Object o : shopUserFilter){
                if(o instanceof ChestShopItem){
                    newCategories.add((ChestShopItem)o);
                }
            }
            return newCategories;
        }
    };

    /**
     * values() returns a fresh array on every call, so the constants are read once here.
     */
    private static final BrowseFilterItemType[] CACHE = values();

    public BrowseFilterItemType next() {
        // Modulo wraps past the last constant: from SHOW_SELECTED_TYPE, ordinal 2, (2 + 1) % 3 = 0
        // gives SORT_PRICE_HIGH_LOW.
        return CACHE[(this.ordinal() + 1) % CACHE.length];
    }

    public void apply(Member member){
        member.setObject("shopItemFilter", this);
    }
}
