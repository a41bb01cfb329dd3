/*
 * Restores hunger for a pet ability with no region check. Food gained is level / 5 rounded down
 * plus four, capped at the full bar of 20, and then a burp sound plays.
 */
package net.syneren.common.modules.modules.pets.ability.activation;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityActivation;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;

import org.bukkit.util.NumberConversions;

public class PetFeedActivation implements PetAbilityActivation {


    @Override
    public boolean onActivate(PetMember member, OwnedInventoryPet pet, PetAbility ability) {
        int food = Math.max(NumberConversions.floor(pet.getLevel() / 5.0), 0) + 4;
        // Level 12 adds 2 + 4 = 6, so food 17 becomes min(20, 23) = 20.
        member.setFoodLevel(Math.min(20, member.getFoodLevel() + food));
        member.playSound(XSound.ENTITY_PLAYER_BURP, 1, 1);
        return true;
    }
}
