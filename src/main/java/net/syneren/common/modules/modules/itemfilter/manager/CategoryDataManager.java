/*
 * Loads item filter categories from the module config and matches stacks to category entries.
 * register rebuilds the built-in potion and spawner matchers, then reads each category's items
 * section into an insertion-ordered map of entries, attaching a matcher to potion and spawner
 * stacks; the category map and every entry map are keyed in lower case. getByCategory resolves a
 * category name, and getItemIndexByItemStack returns the key of the first entry a stack matches.
 * register must run before any lookup, since both the category map and the matcher list start as
 * null.
 */
package net.syneren.common.modules.modules.itemfilter.manager;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;
import net.syneren.common.modules.modules.itemfilter.data.CategoryData;
import net.syneren.common.modules.modules.itemfilter.data.FilterItem;
import net.syneren.common.modules.modules.itemfilter.itemmatcher.ItemMatcher;
import net.syneren.common.modules.modules.itemfilter.itemmatcher.PotionItemMatcher;
import net.syneren.common.modules.modules.itemfilter.itemmatcher.SpawnerItemMatcher;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

@RequiredArgsConstructor
@Setter
@Getter
public class CategoryDataManager {

    private final ItemFilterModule module;
    private static CategoryDataManager instance;

    private Map<String, CategoryData> data;

    private List<ItemMatcher> itemMatcherList;

    /**
     * Clears the old category map before replacing it, so a caller still holding the previous map
     * sees it empty; matchers are rebuilt before categories because entry loading looks them up by
     * name.
     */
    public void register() {
        if (data != null) {
            data.clear();
        }

        this.data = Maps.newHashMap();
        if (itemMatcherList == null) this.itemMatcherList = Lists.newArrayList();
        this.itemMatcherList.clear();

        //Built in item matchers
        itemMatcherList.add(new PotionItemMatcher());
        itemMatcherList.add(new SpawnerItemMatcher());

        int itemAmount = 0;
        Config config = module.getConfig();
        if (config.isConfigurationSection("categories")) {
            for (String categories : config.getConfigurationSection("categories").getKeys(false)) {
                CategoryData categoryData = new CategoryData();
                categoryData.setCategory(categories);

                Map<String, FilterItem> items = Maps.newLinkedHashMap();

                if (config.isConfigurationSection("categories." + categories + ".items")) {
                    for (String itemKey : config.getConfigurationSection("categories." + categories + ".items").getKeys(false)) {
                        // Each value is "item" or "item,data": only the text before the first
                        // comma is parsed into a stack, and the text between the first and second
                        // commas becomes the entry's data, so "X,speed" gives item X and data
                        // speed.
                        String item = config.getString("categories." + categories + ".items." + itemKey);
                        if (item == null) {
                            Logger.red("[ItemFilter] Could not find item for category " + categories);
                            continue;
                        }

                        ItemStack itemStack = EssAPI.getItemStack(item.split(",")[0]);
                        if (itemStack == null) {
                            Logger.red("[ItemFilter] Could not parse " + item + " to itemstack for category " + categories);
                            continue;
                        }

                        FilterItem filterItem = new FilterItem();

                        if (item.contains(",")) {
                            filterItem.setItem(item.split(",")[0]);
                            filterItem.setData(item.split(",")[1]);
                        } else {
                            filterItem.setItem(item);
                        }
                        filterItem.setItemStack(itemStack);
                        // "Potion" and "Spawner" resolve case-insensitively to the matchers named
                        // potion and spawner; other stacks get no matcher and are compared
                        // directly in getItemIndexByItemStack.
                        if (itemStack.getType() == Material.POTION) {
                            filterItem.setItemMatcher(getMatcher("Potion"));
                        }
                        if (itemStack.getType() == Material.MOB_SPAWNER) {
                            filterItem.setItemMatcher(getMatcher("Spawner"));
                        }

                        // Keys are lower-cased, so two config keys differing only in case leave
                        // just the later entry. Insertion order follows the config and decides
                        // which entry wins in getItemIndexByItemStack.
                        items.put(itemKey.toLowerCase(), filterItem);
                        itemAmount++;
                    }
                }

                categoryData.setItems(items);
                data.put(categories.toLowerCase(), categoryData);
            }
        }

        Logger.green("[ItemFilter] Totally loaded " + data.size() + " categories with " + itemAmount + " items.");
    }

    public void unregister() {
        this.data.clear();
    }

    /**
     * Tries the lower-cased key directly, then scans stored category names ignoring case: "ORES"
     * misses the key "ores" but matches a category named Ores in the scan. Returns null for null
     * or unknown names, and after unregister.
     */
    public CategoryData getByCategory(String category) {
        if (category == null) return null;

        CategoryData categoryData = this.data.get(category);
        if (categoryData != null) return categoryData;

        for (CategoryData value : data.values()) {
            if (value.getCategory().equalsIgnoreCase(category)) return value;
        }

        return null;
    }

    /**
     * Linear, case-insensitive search by matcher name; null or unknown names give null.
     */
    public ItemMatcher getMatcher(String name) {
        if (name == null) return null;

        for (ItemMatcher itemMatcher : itemMatcherList) {
            if (itemMatcher.getName().equalsIgnoreCase(name)) return itemMatcher;
        }

        return null;
    }

    /**
     * Returns the first matching entry key within the given category, or null. An entry with a
     * matcher is decided only by that matcher.
     */
    public String getItemIndexByItemStack(CategoryData value, ItemStack inputItem) {
        for (Map.Entry<String, FilterItem> entry : value.getItems().entrySet()) {
            FilterItem filterItem = entry.getValue();
            ItemStack itemStack = filterItem.getItemStack();

            ItemMatcher matcher = filterItem.getItemMatcher();

            if (matcher != null) {
                if (matcher.shouldAccept(inputItem, filterItem)) {
                    return entry.getKey();
                }
                continue;
            }

            // Entries with meta need an isSimilar match, which covers type, durability and meta;
            // plain entries compare only type id and durability, so a renamed stone stack still
            // matches a plain stone entry.
            if (itemStack.hasItemMeta()) {
                if (itemStack.isSimilar(inputItem)) {
                    return entry.getKey();
                }
            } else {
                if (inputItem.getTypeId() == itemStack.getTypeId()
                        && inputItem.getDurability() == itemStack.getDurability()) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }
}
