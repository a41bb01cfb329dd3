/*
 * Nameable item that supplies a template ItemStack. getItem(int) clones the template at the given
 * amount and, when getNBTTag is non-null, lets setNBTTag write NBT data before applying it. By
 * default the NBT hooks do nothing.
 */
package net.syneren.common.core.item;

import net.syneren.common.core.Nameable;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

public interface GiveItem extends Nameable {

    ItemStack getItem();

    default ItemStack getItem(int amount) {
        // Cloning keeps the template unchanged across calls.
        ItemStack item = getItem().clone();
        item.setAmount(amount);

        String nbtTag = getNBTTag();

        if (nbtTag != null) {
            SafeNBT safeNBT = SafeNBT.get(item);

            if (safeNBT != null) {
                setNBTTag(item, safeNBT);

                // The stack that apply returns replaces item; the code does not rely on an
                // in-place change.
                item = safeNBT.apply(item);
            }
        }

        return item;
    }

    default String getNBTTag() {
        return null;
    }

    default void setNBTTag(ItemStack item, SafeNBT safeNBT) {}

    default boolean equalsNBTTag(SafeNBT safeNBT) {
        return false;
    }

}
