/*
 * Category-level browse filters. SHOW_SELLING and SHOW_BUYING keep in each category only items of
 * one transaction type, and SHOW_ALL_SELL inherits the pass-through default. SHOW_SELECTED_TYPE
 * swaps the list for the search hits that MemberInputFilter stores under "shopUserFilter". getNext
 * loops through the first three, and apply records the constant under "shopFilter", the same key
 * the search listener sets.
 */
package net.syneren.common.modules.modules.chestshop.browse.filter.impl;

import com.Acrobot.ChestShop.Events.TransactionEvent;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopCategory;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopItem;
import net.syneren.common.modules.modules.chestshop.browse.filter.BrowseFilter;

/**
 * Represents a type of filter that will be applied on the chest shop categories, these are templates for a certain type of filter.
 * */
public enum BrowseFilterType implements BrowseFilter {

    SHOW_SELLING{
        @Override
        public List<ChestShopCategory> getFilteredCategories(Member member, List<ChestShopCategory> allCategories) {
            List<ChestShopCategory> categories = new ArrayList<>(allCategories);
            // Every item whose transaction type is not SELL is removed from each category's item
            // list. The categories themselves are all kept, even those left with no items.
            for (ChestShopCategory category : categories) {
                category.getItems().removeIf(i -> i.getType() != TransactionEvent.TransactionType.SELL);
            }
            return categories;
        }
    },
    SHOW_BUYING{
        @Override
        public List<ChestShopCategory> getFilteredCategories(Member member, List<ChestShopCategory> allCategories) {
            List<ChestShopCategory> categories = new ArrayList<>(allCategories);
            for (ChestShopCategory category : categories) {
                category.getItems().removeIf(i -> i.getType() != TransactionEvent.TransactionType.BUY);
            }
            return categories;
        }
    },
    /**
     * No override, so the default getFilteredCategories returns allCategories as given.
     */
    SHOW_ALL_SELL(),

    SHOW_SELECTED_TYPE{
        @Override
        public List<ChestShopCategory> getFilteredCategories(Member member, List<ChestShopCategory> allCategories) {
            // With no stored search hits the categories pass through. Otherwise they are ignored
            // and only the ChestShopCategory entries from the stored list are returned.
            if(member.getObject("shopUserFilter") == null){
                return allCategories;
            }
            List<ChestShopCategory> newCategories = new ArrayList<>();
            List<?> shopUserFilter = member.getObject("shopUserFilter", List.class);
            for(Object o : shopUserFilter){
                if(o instanceof ChestShopCategory){
                    newCategories.add((ChestShopCategory)o);
                }
            }
            return newCategories;
        }
    };

    public BrowseFilterType getNext(){
        // SHOW_ALL_SELL goes to SHOW_BUYING, and SHOW_BUYING goes to SHOW_SELLING. Every other
        // constant, SHOW_SELECTED_TYPE included, goes back to SHOW_ALL_SELL.
        if(this == SHOW_ALL_SELL){
            return SHOW_BUYING;
        } else if(this == SHOW_BUYING){
            return SHOW_SELLING;
        }

        return SHOW_ALL_SELL;
    }

    public void apply(Member member){
        member.setObject("shopFilter", this);
    }

}
