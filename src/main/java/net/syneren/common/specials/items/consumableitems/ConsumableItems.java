/*
 * Keeps one static, shared registry of consumable items. registerItems adds each item to the list
 * and registers a ConsumableItemListener for it, and the name lookup and the command read from
 * that list. Constructing an instance registers the consumableitems command.
 */
package net.syneren.common.specials.items.consumableitems;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.specials.items.consumableitems.data.ConsumableItem;
import net.syneren.common.specials.items.consumableitems.data.ConsumableItemListener;
import net.syneren.common.utils.logging.Logger;

/**
 * Consumable items
 */
public class ConsumableItems {

    private static List<ConsumableItem> items = Lists.newArrayList();

    public ConsumableItems() {
        Core.getInstance().registerCommand(new ConsumableItemsCommands(this));
    }

    public static void registerItems(ConsumableItem... items) {
        for (ConsumableItem item : items) {
            // A failure for one item is caught so the rest still register. The item is added
            // before the listener call, so it stays listed even if that call throws.
            try {
                ConsumableItems.items.add(item);
                Core.getInstance().registerListener(new ConsumableItemListener(item));
            } catch (Exception e) {
                Logger.log("");
            }
        }
    }

    /**
     * Case-insensitive; when names repeat the first registered wins, and null means no match.
     */
    public static ConsumableItem getConsumableItem(String name) {
        return items.stream().filter(i -> i.getName().equalsIgnoreCase(name))
                .findFirst().orElse(null);
    }

    public static List<ConsumableItem> getItems() {
        return items;
    }

}
