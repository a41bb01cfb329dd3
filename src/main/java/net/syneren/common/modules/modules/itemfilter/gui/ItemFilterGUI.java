/*
 * Builds the two item filter menus from the module config. open() reads "gui.main-menu" and places
 * each configured item in its slot; clicking an item that names a category opens that category's
 * menu. openCategoryMenu() reads "gui.category-menu" and registers an update handler that draws
 * every item of the category. Each item gets a will or will-not pickup name and lore, plus a glow
 * for items that will be picked up, taken from the player's FilterData. Clicking an item flips
 * that choice and asks the menu to update.
 */
package net.syneren.common.modules.modules.itemfilter.gui;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;
import net.syneren.common.modules.modules.itemfilter.data.CategoryData;
import net.syneren.common.modules.modules.itemfilter.data.FilterData;
import net.syneren.common.modules.modules.itemfilter.data.FilterItem;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class ItemFilterGUI {

    public void open(ItemFilterModule module, Member member) {
        ConfigurationSection section = module.getConfig().getConfigurationSection("gui.main-menu");

        String guiName = ChatColor.translateAlternateColorCodes('&', section.getString("options.name"));
        // The configured size is a slot count turned into rows; for example, 54 gives 6, and
        // integer division rounds down a value that is not a multiple of 9.
        int guiSize = section.getInt("options.size") / 9;

        SynerenMenu<Member> menu = new SynerenMenu<>(guiName, guiSize);

        ConfigurationSection itemSection = section.getConfigurationSection("items");

        for (String key : itemSection.getKeys(false)) {

            // Read with deep values only to test for a "category" key; the same entry is also
            // loaded as a ConfigItem for its look and slot.
            Map<String, Object> map = section.getConfigurationSection("items." + key).getValues(true);

            ConfigItem configItem = new ConfigItem(itemSection, key);
            ItemBuilder builder = ItemBuilder.of(configItem);

            // Resolved once, when the menu is built; a main-menu item without a "category" key
            // gets null, and its click does nothing.
            CategoryData categoryData = map.containsKey("category") ? module.getCategoryDataManager().getByCategory((String) map.get("category")) : null;

            menu.addMenuClick(builder, clickType -> {
                if (categoryData == null) {
                    return;
                }

                openCategoryMenu(module, member, categoryData);
            }, configItem.getSlot());
        }

        menu.openMenu(member);
    }

    public void openCategoryMenu(ItemFilterModule module, Member member, CategoryData categoryData) {
        // Fetched once and captured by the update handler and every click, so each redraw and
        // toggle works on this same FilterData object.
        FilterData filterData = module.getFilterDataManager().getOrCreate(member);

        ConfigurationSection section = module.getConfig().getConfigurationSection("gui.category-menu");

        String guiName = ChatColor.translateAlternateColorCodes('&', section.getString("options.name"));
        guiName = guiName.replace("<category>", categoryData.getCategory());

        Set<Map.Entry<String, FilterItem>> entries = categoryData.getItems().entrySet();

        // Sized from the number of items in the category, then divided by 9 as in open().
        int guiSize = Util.fit(entries.size()) / 9;

        SynerenMenu<Member> menu = new SynerenMenu<>(guiName, guiSize);

        // The prefix and lore for both states are read once per menu; the prefix goes in front of
        // the item's looked-up display name.
        String willPrefix = section.getString("pickup.will.prefix");
        List<String> willLore = section.getStringList("pickup.will.lore");

        String willNotPrefix = section.getString("pickup.willNot.prefix");
        List<String> willNotLore = section.getStringList("pickup.willNot.lore");

        menu.setUpdateHandler(() -> {
            // Slots restart at 0 on each update, so items fill slots in the map's iteration order
            // and each redraw reuses the same slots.
            int slot = 0;
            for (Map.Entry<String, FilterItem> entry : entries) {
                String itemKey = entry.getKey();
                FilterItem filterItem = entry.getValue();

                ItemStack item = filterItem.getItemStack();
                filterItem.getItemMatcher();

                // pickupEnabled is captured by the click below, so a click writes the opposite of
                // the state shown when the item was drawn.
                boolean pickupEnabled = filterData.pickupItem(itemKey, categoryData.getCategory());

                ItemBuilder builder = new ItemBuilder(item);

                String name = ItemNames.lookup(item);

                if (pickupEnabled) {
                    builder.setName(willPrefix + name);
                    builder.setLore(willLore);
                    builder.addEnchantGlow(Enchantment.LURE, 1);
                } else {
                    builder.setName(willNotPrefix + name);
                    builder.setLore(willNotLore);
                }

                builder.hideAttributes();

                menu.addMenuClick(builder, clickType -> {
                    // setPickupItem also flags the data for saving; then the menu is asked to
                    // update.
                    filterData.setPickupItem(itemKey, categoryData.getCategory(), !pickupEnabled);
                    menu.update();
                }, slot++);

            }
        });

        menu.openMenu(member);
    }
}
