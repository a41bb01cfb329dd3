// Stand-in for the NBT-API library's view of an item's NBT: a copy of the item's tag, written back with applyNBT.
package net.jartex.skyblockfantasy.syneren.lib.nbtapi;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

import com.google.common.collect.MapMaker;

public class NBTItem extends NBTCompound {

    /** The tag of each item stack object, held for as long as the stack lives. */
    private static final Map<ItemStack, NBTCompound> TAGS = new MapMaker().weakKeys().makeMap();

    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item;
        NBTCompound tag = TAGS.get(item);
        if (tag != null) {
            mergeCompound(tag);
        }
    }

    public ItemStack getItem() {
        ItemStack copy = item.clone();
        applyNBT(copy);
        return copy;
    }

    /** Gives the item this view's tag, replacing the tag it had. */
    public void applyNBT(ItemStack target) {
        NBTCompound tag = new NBTContainer();
        tag.mergeCompound(this);
        TAGS.put(target, tag);
    }
}
