package net.syneren.common.utils.menu.interfaces;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A chest menu whose items can run handlers when clicked.
 */
public interface Menu<T extends Member> extends Inventory, InventoryHolder {

    /**
     * The builder defaults below turn the builder into a stack and call this.
     */
    void setItem(ItemStack stack, int slot);

    default void setItem(int slot, ItemBuilder builder) {
        setItem(builder.toItemStack(), slot);
    }

    default void setItem(ItemBuilder builder, int slot) {
        setItem(builder.toItemStack(), slot);
    }

    void addMenuClick(ItemStack stack, MenuClick click, int slot);

    void addMenuClick(ItemStack stack, MenuClickMember<T> click, int slot);

    default void addMenuClick(ItemBuilder builder, MenuClick click, int slot) {
        addMenuClick(builder.toItemStack(), click, slot);
    }

    default void addMenuClick(ItemBuilder builder, MenuClickMember<T> click, int slot) {
        addMenuClick(builder.toItemStack(), click, slot);
    }

    /**
     * The other addMenuClick forms wrap their handler into a MenuClickInfo and end here.
     */
    void addSpecialMenuClick(ItemStack stack, MenuClickInfo<T> click, int slot);

    /**
     * The first of the given slots that holds nothing, or -1.
     */
    default int firstEmpty(int... slots) {
        // Slots are tried in the given order, so the caller's order decides which free slot is
        // returned. No slots gives -1.
        for (int slot : slots) {
            ItemStack item = getInventory().getItem(slot);
            // A stack of AIR counts as empty, just like null.
            if (item == null || item.getType() == Material.AIR) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Runs the update handler, if one is set.
     */
    void update();

    void setUpdateHandler(MenuUpdate updateHandler);

    /**
     * Has MenuTask update the menu every second while it is open.
     */
    void setAutoUpdate();

    void openMenu(Player player);

    void closeInventory(Player player);
}
