// Stand-in for the NBT-API library's view of an item's NBT: a copy of the item's tag, written back with applyNBT.
package net.jartex.skyblockfantasy.syneren.lib.nbtapi;

import java.util.Map;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NBTItem extends NBTCompound {

    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item;
        Map<String, Object> tag = item.hasItemMeta() ? ((CraftMetaItem) item.getItemMeta()).getNBT() : null;
        if (tag != null) {
            load(tag);
        }
    }

    public ItemStack getItem() {
        ItemStack copy = item.clone();
        applyNBT(copy);
        return copy;
    }

    /** Gives the item this view's tag (kept in the item's meta), replacing the tag it had. */
    public void applyNBT(ItemStack target) {
        ItemMeta meta = target.getItemMeta();
        if (meta instanceof CraftMetaItem) {
            ((CraftMetaItem) meta).setNBT(toTag());
            target.setItemMeta(meta);
        }
    }
}
