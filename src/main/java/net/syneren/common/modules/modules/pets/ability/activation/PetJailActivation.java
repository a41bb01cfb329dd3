/*
 * Builds a temporary cage around the player for a pet ability: obsidian floor and ceiling with
 * iron fence walls. A delayed task removes it after the ability timer. It refuses while a reboot
 * is in progress, or where the player can build or PvP is off. Every placed block is recorded, and
 * cleanup clears only recorded positions that still hold obsidian or iron fence. The two Y helpers
 * scan such a list for its extreme heights.
 */
package net.syneren.common.modules.modules.pets.ability.activation;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.raldenix.RaldeNixExecutor;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityActivation;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Location;
import org.bukkit.Material;

public class PetJailActivation implements PetAbilityActivation {


    @Override
    public boolean onActivate(PetMember member, OwnedInventoryPet pet, PetAbility ability) {

        if (RaldeNixExecutor.getInstance().isRebooting()) {
            member.msgPrefix("&c", "You can not use this right now.");
            return false;
        }

        if (WGAPI.canBuild(member.getPlayer(), member.getLocation()) || !WGAPI.allowsPVP(member.getLocation())) {
            member.msgPrefix("&c", "You can only use this ability within the warzones.");
            return false;
        }

        // Half-width starts at 1 and rises by one at levels 20, 40 and 70. Level 45 gives 2 + 1 =
        // 3, a 7 by 7 footprint around the player's block.
        int size = 0;
        if (pet.getLevel() >= 20)
            size = 1;
        if (pet.getLevel() >= 40)
            size = 2;
        if (pet.getLevel() >= 70)
            size = 3;
        size = size + 1;

        Location base = member.getLocation();


        int edge_x_min = base.getBlockX() - size;
        int edge_x_max = base.getBlockX() + size;
        int edge_z_min = base.getBlockZ() - size;
        int edge_z_max = base.getBlockZ() + size;

        List<Location> modified = new ArrayList<>();

        for (int x = edge_x_min; x <= edge_x_max; x++) {
            for (int z = edge_z_min; z <= edge_z_max; z++) {
                // Five layers, from one below the player's feet (floor) to three above (ceiling),
                // with three wall layers between.
                for (int y = -1; y <= 3; y++) {

                    // Clones base so the player's location is not moved, then replaces x and z
                    // with the loop's block coordinates.
                    Location location = base.clone().add(0, y, 0);
                    //Set x and z coords to loop through individually
                    location.setX(x);
                    location.setZ(z);

                    // Each block is checked on its own, so a cage crossing into a PvP-free region
                    // is left open on that side.
                    if (!WGAPI.allowsPVP(location)) {
                        continue;
                    }

                    //Don't place blocks where one already exists
                    if (location.getBlock().getType() == Material.AIR) {
                        // Floor and ceiling fill the whole square, but middle layers get fences
                        // only on the outer ring, leaving the inside open. Only air blocks are
                        // replaced, so existing blocks stay and are never recorded.
                        if (y == -1 || y == 3) {
                            location.getBlock().setType(Material.OBSIDIAN);
                            modified.add(location);
                        } else {
                            if (x == edge_x_min || x == edge_x_max || z == edge_z_min || z == edge_z_max) {
                                location.getBlock().setType(Material.IRON_FENCE);
                                modified.add(location);
                            }
                        }
                    }
                }
            }
        }

        // Delay is the timer in seconds times 20 ticks. The type check leaves any recorded block
        // that was broken or replaced in the meantime.
        Core.getScheduler().runTaskLater(() -> {
            for (Location location : modified) {
                if (location.getBlock().getType() == Material.OBSIDIAN
                        || location.getBlock().getType() == Material.IRON_FENCE) {
                    location.getBlock().setType(Material.AIR);
                }
            }
        }, ability.getTimer(pet.getPet(), pet.getLevel()) * 20L);


        member.playSound(XSound.ENTITY_ENDER_DRAGON_GROWL, 1, 1);
        return true;
    }

    /**
     * Returns the largest block Y in the list, or -1 if the list is empty or every Y is below -1.
     */
    public int findHighestY(List<Location> loc) {
        int highest = -1;
        for (Location location : loc) {
            if (location.getBlockY() > highest) {
                highest = location.getBlockY();
            }
        }
        return highest;
    }

    /**
     * Returns the smallest block Y in the list, or 300 if the list is empty or every Y is 300 or
     * more.
     */
    public int findLowestY(List<Location> loc) {
        int lowest = 300;
        for (Location location : loc) {
            if (location.getBlockY() < lowest) {
                lowest = location.getBlockY();
            }
        }
        return lowest;
    }
}
