/*
 * Gives the player several healing potions for a pet ability and then plays a level-up sound. The
 * item form depends on the server version. No region check is made, so it works anywhere.
 */
package net.syneren.common.modules.modules.pets.ability.activation;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityActivation;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.NumberConversions;

public class PetPotionActivation implements PetAbilityActivation {

    @Override
    public boolean onActivate(PetMember member, OwnedInventoryPet pet, PetAbility ability) {
        // Count is level / 10 rounded down plus three: level 27 gives 2 + 3 = 5 potions, each
        // given as its own single-item stack.
        int potions = Math.max(NumberConversions.floor(pet.getLevel() / 10.0), 0) + 3;
        for (int i = 0; i < potions; i++) {
            // On 1.13 and newer, a splash potion item carries an instant heal effect with duration
            // 1 and amplifier 1. Older versions use a potion item with a fixed data value instead.
            if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_13_R1)) {
                Util.giveItemStack(member, new ItemBuilder(XMaterial.SPLASH_POTION).addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 1, 1)).toItemStack());
            } else {
                Util.giveItemStack(member, new ItemStack(Material.POTION, 1, (short)16421));
            }
        }
        member.playSound(XSound.ENTITY_PLAYER_LEVELUP, 1, 1);
        return true;
    }

}
