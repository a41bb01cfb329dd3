/*
 * Tracks each player's armour by UUID and turns changes into equip and unequip events. Every
 * handler that might alter armour only schedules check for the next tick, when the inventory shows
 * the event's outcome. check then snapshots the armour, swaps the snapshot into the map and
 * compares it slot by slot with the previous one. Quitting drops the snapshot, so the check after
 * the next join starts from nothing.
 */
package net.syneren.common.events.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.events.PlayerEquipEvent;
import net.syneren.common.events.PlayerUnequipEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Fires PlayerEquipEvent and PlayerUnequipEvent. After every event that can change the armour, the
 * armour slots are compared one tick later with what the player wore before.
 */
public class EquipListener implements Listener {

    /**
     * Snapshots hold clones, with empty slots stored as null, so later changes to the live items
     * don't alter what the next check compares against.
     */
    private final Map<UUID, ItemStack[]> worn = new HashMap<>();

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent e) {
        checkLater(e.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        worn.remove(e.getPlayer().getUniqueId());
    }

    /**
     * At MONITOR the outcome is settled by other listeners, and with ignoreCancelled a cancelled
     * click never schedules a check.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onClick(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            checkLater((Player) e.getWhoClicked());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDrag(InventoryDragEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            checkLater((Player) e.getWhoClicked());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onInteract(PlayerInteractEvent e) {
        checkLater(e.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeath(PlayerDeathEvent e) {
        checkLater(e.getEntity());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onRespawn(PlayerRespawnEvent e) {
        checkLater(e.getPlayer());
    }

    public void checkLater(Player player) {
        // One tick later the click, drag, death or respawn has been applied to the inventory;
        // checking at once would still see the old armour.
        Core.getScheduler().runTaskLater(() -> check(player), 1L);
    }

    /**
     * Fires an unequip for each piece taken off and an equip for each piece put on since the last
     * check. The first check after a join fires an equip for every piece worn.
     */
    public void check(Player player) {
        // The player may leave during the one-tick wait; without this return, put would store a
        // snapshot again after the quit handler removed it.
        if (!player.isOnline()) {
            return;
        }

        ItemStack[] current = player.getInventory().getArmorContents();
        ItemStack[] copy = new ItemStack[current.length];
        for (int i = 0; i < current.length; i++) {
            copy[i] = isEmpty(current[i]) ? null : current[i].clone();
        }
        ItemStack[] previous = worn.put(player.getUniqueId(), copy);

        for (int i = 0; i < copy.length; i++) {
            // A missing previous snapshot, or one shorter than the current armour, counts as empty
            // slots.
            ItemStack before = previous == null || i >= previous.length ? null : previous[i];
            ItemStack now = copy[i];
            // Unchanged slots are skipped, meaning both are empty or both hold the same piece. For
            // example, a helmet that only lost durability compares equal and fires nothing, while
            // swapping it for another helmet fires an unequip of the old one, then an equip of the
            // new one.
            if (before == null ? now == null : now != null && samePiece(before, now)) {
                continue;
            }
            if (before != null) {
                Bukkit.getPluginManager().callEvent(new PlayerUnequipEvent(player, before));
            }
            if (now != null) {
                Bukkit.getPluginManager().callEvent(new PlayerEquipEvent(player, now));
            }
        }
    }

    private static boolean samePiece(ItemStack a, ItemStack b) {
        ItemStack x = a.clone();
        ItemStack y = b.clone();
        // Only damage is ignored, and only for types with durability; other types keep their
        // value, so it still counts in the comparison.
        if (x.getType().getMaxDurability() > 0) {
            x.setDurability((short) 0);
        }
        if (y.getType().getMaxDurability() > 0) {
            y.setDurability((short) 0);
        }
        return x.equals(y);
    }

    private static boolean isEmpty(ItemStack item) {
        // AIR counts as empty, so an AIR stack and a missing stack are both stored as null.
        return item == null || item.getType() == Material.AIR;
    }
}
