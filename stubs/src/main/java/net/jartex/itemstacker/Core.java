// Stand-in for the item stacker plug-in's hook: the handler told when dropped items are stacked.
package net.jartex.itemstacker;

import org.bukkit.entity.Item;

public class Core {

    private static ItemStackerAPI itemStackerAPI;

    public static void setItemStackerAPI(ItemStackerAPI api) {
        itemStackerAPI = api;
    }

    public static ItemStackerAPI getItemStackerAPI() {
        return itemStackerAPI;
    }

    public interface ItemStackerAPI {

        void handleItemStacked(Item item, int stacked);
    }
}
