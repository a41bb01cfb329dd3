/*
 * Grants the player absorption for a pet ability, but only where they cannot build and PvP is
 * allowed. Otherwise it messages the player and returns false. The amplifier grows with pet level
 * and stacks on any absorption already active. The duration comes from the ability timer for this
 * pet and level.
 */
package net.syneren.common.modules.modules.pets.ability.activation;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityActivation;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.NumberConversions;

public class PetAbsorptionActivation implements PetAbilityActivation {


    @Override
    public boolean onActivate(PetMember member, OwnedInventoryPet pet, PetAbility ability) {
        if (!WGAPI.canBuild(member.getPlayer(), member.getLocation()) && WGAPI.allowsPVP(member.getLocation())) {
            // Amplifier is level / 7 rounded down, so level 20 gives 2 and levels 1 to 6 give 0.
            int effect = NumberConversions.floor(pet.getLevel() / 7.0);
            if (member.hasPotionEffect(PotionEffectType.ABSORPTION)) {
                // Stacks on the current effect by adding its reported level plus one: with 1
                // active at pet level 20, the result is 2 + 1 + 1 = 4.
                effect = effect + member.getPotionEffectLevel(PotionEffectType.ABSORPTION) + 1;
            }
            // Timer seconds become ticks at 20 per second, so a 10 second timer gives 200 ticks.
            member.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, (int) (20L * ability.getTimer(pet.getPet(), pet.getLevel())), effect));
            member.playSound(XSound.ENTITY_PLAYER_BURP, 1, 1);
            return true;
        } else {
            member.msgPrefix("&c", "You can only use this ability within the warzones.");
            return false;
        }
    }
}
