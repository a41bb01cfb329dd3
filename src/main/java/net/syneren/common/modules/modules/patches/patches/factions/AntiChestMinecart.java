/*
 * Blocks chest minecarts (StorageMinecart) with the same three handlers: the spawn event is
 * cancelled, a created minecart vehicle is removed, and an interaction while holding the item is
 * cancelled with a chat notice. Each handler works on its own, so an entity that gets past one of
 * them can still be caught by another.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;

/**
 * Fixes spawning chest minecarts
 */
public class AntiChestMinecart extends Patch {

    public AntiChestMinecart() {
        super("AntiChestMinecart");
        // Unlike the boat patch's constructor, this one also calls setEnabledByDefault(true).
        this.setEnabledByDefault(true);
    }

    @EventHandler
    public void onSpawn(EntitySpawnEvent e) {
        Entity entity = e.getEntity();
        if(entity instanceof StorageMinecart) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onVehicleCreate(VehicleCreateEvent e) {
        // Only chest minecarts are matched here; other minecart types pass through untouched.
        if(e.getVehicle() instanceof StorageMinecart) {
            e.getVehicle().remove();
        }
    }

    @EventHandler
    public void interact(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // This clicked-block branch skips left-clicks on blocks; the check below catches the item
        // in hand for any action.
        if (p != null && e.getClickedBlock() != null && e.getAction() != Action.LEFT_CLICK_BLOCK) {
            if (p.getItemInHand().getType() == Material.STORAGE_MINECART) {
                e.setCancelled(true);
                Util.msg(p, "&c&l(!)&c This is currently disabled.");
            }
        }
        if (p != null && p.getItemInHand() != null) {
            if (p.getItemInHand().getType() == Material.STORAGE_MINECART) {
                e.setCancelled(true);
                Util.msg(p, "&c&l(!)&c This is currently disabled.");
            }
        }
    }

}
