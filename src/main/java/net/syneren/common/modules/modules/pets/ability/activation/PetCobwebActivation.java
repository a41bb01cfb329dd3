/*
 * Traps nearby PvP-enabled entities in cobwebs for a pet ability, but only where the player cannot
 * build and PvP is allowed. Each qualifying entity standing in an air block gets a web at its
 * position. A delayed task then sets that block back to air. The search radius grows with pet
 * level.
 */
package net.syneren.common.modules.modules.pets.ability.activation;

import com.cryptomorin.xseries.XSound;

import java.util.Objects;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityActivation;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;

public class PetCobwebActivation implements PetAbilityActivation {


    @Override
    public boolean onActivate(PetMember member, OwnedInventoryPet pet, PetAbility ability) {
        if (!WGAPI.canBuild(member.getPlayer(), member.getLocation()) && WGAPI.allowsPVP(member.getLocation())) {
            // Radius is level / 10 rounded down, plus two; level 25 gives 2 + 2 = 4 blocks on each
            // axis. The max with 0 keeps a negative level from shrinking it below two.
            int range = Math.max(NumberConversions.floor(pet.getLevel() / 10.0), 0) + 2;
            for (Entity entities : member.getNearbyEntities(range, range, range)) {
                // Skips the player itself and any entity standing where PvP is off.
                if (!Objects.equals(member, entities) && WGAPI.allowsPVP(entities)) {
                    // Only air blocks are filled, so no existing block is overwritten by the web.
                    if (entities.getLocation().getBlock().getType() == Material.AIR) {
                        Location location = entities.getLocation();
                        location.getBlock().setType(Material.WEB);
                        // Runs 100 ticks (five seconds at 20 per second) later on the plugin's
                        // scheduler and sets the captured block back to air.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                location.getBlock().setType(Material.AIR);
                            }
                        }.runTaskLater(Core.getInstance(), 100L);
                    }
                }
            }
            member.playSound(XSound.ENTITY_SPIDER_HURT, 1, 1);
            return true;
        } else {
            member.msgPrefix("&c", "You can only use this ability within the warzones.");
            return false;
        }
    }
}
