/*
 * Inventory helpers built on Bukkit and ShopGUI+ item matching: slot-by-slot inventory equality, a
 * deferred client refresh, and counting, removing and adding items in a player's inventory. The
 * capacity check and the empty-slot count scan only slots 0 to 35, while the count and remove
 * methods walk every slot reported by getSize. removeItemFromPlayer refreshes the client at once,
 * whereas updateInventory waits one tick and skips the refresh while a shop GUI is open.
 */
package net.syneren.common.utils;

import net.brcdev.shopgui.ShopGuiPlugin;
import net.brcdev.shopgui.util.ItemUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InvUtils {

    /**
     * Equal only when type and title (ignoring case) match and every slot pair is both empty or
     * isSimilar, which ignores stack size, so 10 and 20 dirt in one slot still match.
     */
    public static boolean compareInventories(Inventory inventory1, Inventory inventory2) {
        if (inventory1.getType() == inventory2.getType() &&
                inventory1.getName().equalsIgnoreCase(inventory2.getName())) {
            ItemStack[] inv1Contents = inventory1.getContents();
            ItemStack[] inv2Contents = inventory2.getContents();

            if (inv1Contents.length != inv2Contents.length) {
                return false;
            }

            for (int i = 0; i < inv1Contents.length; i++) {
                if (inv1Contents[i] == null && inv2Contents[i] == null) {
                    continue;
                } else if (inv1Contents[i] == null && inv2Contents[i] != null) {
                    return false;
                } else if (inv1Contents[i] != null && inv2Contents[i] == null) {
                    return false;
                } else if (!inv1Contents[i].isSimilar(inv2Contents[i])) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public static void updateInventory(Player player) {
        // Deferred one tick and limited to a loaded player with no open shop GUI, so the refresh
        // does not disturb a GUI the plugin is showing.
        Bukkit.getScheduler().runTaskLater(ShopGuiPlugin.getInstance(), () -> {
            if (ShopGuiPlugin.getInstance().getPlayerManager().isPlayerLoaded(player) &&
                !ShopGuiPlugin.getInstance().getPlayerManager().getPlayerData(player).hasOpenGui()) {
                player.updateInventory();
            }
        }, 1L);
    }

    /**
     * Counts each empty slot in 0 to 35 as 64 and each matching stack as 64 minus its amount; for
     * 100 items with one empty slot and one matching stack of 40, 100 - 64 - 24 leaves 12, so the
     * result is false.
     */
    public static boolean canCarryItem(Player player, ItemStack itemStack,
                                       boolean compareMeta) {
        int needed = itemStack.getAmount();
        for (int i = 0; i < 36; i++) {
            // Checked before reading the slot so the scan stops once enough room is found; the
            // return after the loop covers room found only in the last slot.
            if (needed <= 0) {
                return true;
            }

            ItemStack invItem = player.getInventory().getItem(i);
            if (invItem == null || invItem.getType() == Material.AIR) {
                needed -= 64;
                continue;
            }

            if (ItemUtils.compareItemStacks(invItem, itemStack, compareMeta)) {
                needed -= 64 - invItem.getAmount();
            }
        }
        return needed <= 0;
    }

    public static int getPlayersItemAmount(Player player, ItemStack itemStack, boolean compareMeta) {
        return getPlayersItemAmount(player, itemStack, compareMeta, false);
    }

    public static int getPlayersItemAmount(Player player, ItemStack itemStack, boolean compareMeta,
                                           boolean compareDisplayName) {
        int amount = 0;

        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack invItem = player.getInventory().getItem(i);

            if (ItemUtils.compareItemStacks(invItem, itemStack, compareMeta, compareDisplayName)) {
                amount += invItem.getAmount();
            }
        }

        return amount;
    }

    public static void removeItemFromPlayer(Player player, ItemStack itemStack, int amount, boolean compareMeta) {
        removeItemFromPlayer(player, itemStack, amount, compareMeta, false);
    }

    /**
     * Takes from matching slots in slot order, clearing whole stacks while they fit in what is
     * left and trimming the next; 70 from two stacks of 64 clears the first and leaves 58. If
     * fewer than amount are held, every match goes without an error.
     */
    public static void removeItemFromPlayer(Player player, ItemStack itemStack, int amount,
                                            boolean compareMeta, boolean compareDisplayName) {
        int left = amount;
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack invItem = player.getInventory().getItem(i);

            if (ItemUtils.compareItemStacks(invItem, itemStack, compareMeta, compareDisplayName)) {
                if (left >= invItem.getAmount()) {
                    player.getInventory().clear(i);
                    left -= invItem.getAmount();
                } else if (left > 0) {
                    invItem.setAmount(invItem.getAmount() - left);
                    left = 0;
                } else {
                    break;
                }
            }
        }
        player.updateInventory();
    }

    /**
     * Uses only empty slots, never topping up existing stacks: 10 items with stackSize 4 fill
     * three empty slots with 4, 4 and 2. If empty slots run out, the method just returns.
     */
    public static void addUnstackedItem(Player player, ItemStack itemStack, int stackSize) {
        int toAdd = itemStack.getAmount();
        // The clone is the template, so the caller's stack keeps its amount, and each setItem gets
        // its own copy.
        ItemStack single = itemStack.clone();
        single.setAmount(stackSize);
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            if (toAdd < 1) {
                return;
            }

            ItemStack invItem = player.getInventory().getItem(i);
            if (invItem == null || invItem.getType() == Material.AIR) {
                if (toAdd < stackSize) {
                    single.setAmount(toAdd);
                    player.getInventory().setItem(i, single.clone());
                    return;
                } else {
                    player.getInventory().setItem(i, single.clone());
                    toAdd -= stackSize;
                }
            }
        }
    }

    public static int getEmptyInventorySlots(Player player) {
        int slots = 0;
        for (int i = 0; i <= 35; i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item == null || item.getType() == Material.AIR)
                slots++;
        }
        return slots;
    }
}
