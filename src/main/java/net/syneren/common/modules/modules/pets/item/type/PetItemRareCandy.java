/*
 * Rare Candy for active pets upgrades the pet's tier by one step. It builds a named player-head
 * item. On feeding, it refuses when no higher tier exists; otherwise it stores the next tier on
 * the pet's data and messages and plays a sound to the member.
 */
package net.syneren.common.modules.modules.pets.item.type;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.modules.modules.pets.item.AbstractPetItem;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

public class PetItemRareCandy extends AbstractPetItem {

    @Override
    public String getIdentifiableName() {
        return "rarecandy";
    }

    @Override
    public ItemStack getItem() {
        return new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setName("&9&lRare Candy")
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjU0MjU3NTQyMzI0NmZhYTczYTM3NjNlMWI0NmRjZmEzZjQ2ZWRiOWIxNWFjYjBiYzExOTAxNDZlZTE5ZCJ9fX0=")
                .addLoreLines(
                        "&7Feed this candy to your pet",
                        "&7to upgrade the tier of the pet.")
                .toItemStack();
    }

    @Override
    public boolean onGivePet(PetMember petMember, ActivePet pet) {

        // LEGENDARY is refused here before any next tier is looked up.
        if (pet.getData().getPetTier() == PetTier.LEGENDARY) {
            petMember.msg("&c", "Your pet can not eat this candy, it is already the highest tier.");
            return false;
        }

        // The new tier comes from PetTier.getNext applied to the current tier, not from a fixed
        // value.
        PetTier nextTier = PetTier.getNext(pet.getData().getPetTier());

        // A null next tier gets the same refusal, so any tier without a successor also leaves the
        // pet unchanged.
        if (nextTier == null) {
            petMember.msg("&c", "Your pet can not eat this candy, it is already the highest tier.");
            return false;
        }

        // The tier is changed in place on the pet's data, and no inventory slot is redrawn here.
        pet.getData().setPetTier(nextTier);

        petMember.msgPrefix("&a", "Your pet is now a " + nextTier.getColor() + nextTier.getName() + " &apet!");
        petMember.playSound(XSound.ENTITY_PLAYER_BURP, 1, 1);
        // True tells the caller the upgrade was applied.
        return true;
    }

}
