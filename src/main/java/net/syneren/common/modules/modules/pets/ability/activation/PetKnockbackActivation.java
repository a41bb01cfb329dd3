/*
 * Launches entities within two blocks of the player upward and along their own facing direction
 * for a pet ability. It works only where the player cannot build and PvP is allowed; otherwise it
 * messages the player and returns false.
 */
package net.syneren.common.modules.modules.pets.ability.activation;

import com.cryptomorin.xseries.XSound;

import java.util.Objects;

import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityActivation;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class PetKnockbackActivation implements PetAbilityActivation {


    @Override
    public boolean onActivate(PetMember member, OwnedInventoryPet pet, PetAbility ability) {
        if (!WGAPI.canBuild(member.getPlayer(), member.getLocation()) && WGAPI.allowsPVP(member.getLocation())) {
            // Strength is level / 10 with integer division, raised to at least 1. Level 35 gives
            // 3, so the direction is scaled by 5 before 1.3 is added to Y.
            int level = (int) Math.floor(pet.getLevel()) / 10;
            if (level < 1)
                level = 1;

            Vector vector = new Vector(0, 1.3, 0);

            for (Entity entities : member.getNearbyEntities(2, 2, 2)) {
                if (!Objects.equals(member, entities) && WGAPI.allowsPVP(entities)) {
                    // Uses each target's own facing direction, not the direction away from the
                    // player, so a target is pushed the way it looks.
                    entities.setVelocity(entities.getLocation().getDirection()
                            .multiply(level + 2).add(vector));
                }
            }
            member.playSound(XSound.ENTITY_GENERIC_EXPLODE, 1, 1);
            return true;
        } else {
            member.msgPrefix("&c", "You can only use this ability within the warzones.");
            return false;
        }
    }
}
