/*
 * Keeps one static, shared registry of Syneren items. registerItems adds each item to the list and
 * registers a SynerenItemListener for it, and the name lookup and the command read from that list.
 * Constructing an instance registers the command.
 */
package net.syneren.common.specials.items.craftiitems;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.specials.items.craftiitems.data.SynerenItem;
import net.syneren.common.specials.items.craftiitems.data.SynerenItemListener;
import net.syneren.common.utils.logging.Logger;

/**
 * Syneren items
 */
public class SynerenItems {

    private static List<SynerenItem> items = Lists.newArrayList();

    public SynerenItems() {
        Core.getInstance().registerCommand(new SynerenItemsCommand(this));
    }

    /**
     * A failure for one item is caught so the rest still register, and the item stays listed even
     * if its listener call throws.
     */
    public static void registerItems(SynerenItem... items) {
        for (SynerenItem item : items) {
            try {
                SynerenItems.items.add(item);
                Core.getInstance().registerListener(new SynerenItemListener(item));
            } catch (Exception e) {
                Logger.log("");
            }
        }
    }

    /**
     * Case-insensitive; when names repeat the first registered wins, and null means no match.
     */
    public static SynerenItem getSynerenItem(String name) {
        return items.stream().filter(i -> i.getName().equalsIgnoreCase(name))
                .findFirst().orElse(null);
    }

    public static List<SynerenItem> getItems() {
        return items;
    }

}
