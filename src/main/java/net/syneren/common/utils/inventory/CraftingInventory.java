/*
 * Describes a player-owned crafting grid of indexed item slots plus a result slot, with a default
 * clear built on the setters.
 */
package net.syneren.common.utils.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface CraftingInventory {

    Player getOwner();

    ItemStack[] getItems();

    @Nullable
    ItemStack getItem(int slot);

    void setItem(int slot, @Nullable ItemStack item);

    @Nullable
    ItemStack getResult();

    void setResult(@Nullable ItemStack result);

    default void clear() {
        // Only slots 0 to 3 are emptied, then the result slot.
        for (int i = 0; i < 4; i++) {
            setItem(i, null);
        }
        setResult(null);
    }
}
