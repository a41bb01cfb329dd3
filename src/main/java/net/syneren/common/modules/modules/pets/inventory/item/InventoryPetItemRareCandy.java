/*
 * Rare Candy for stored pets raises a pet's level by one, up to 100. It builds a named player-head
 * item with lore. On a successful feed it bumps the level, messages and plays a sound to the
 * member, and redraws the pet's inventory slot.
 */
package net.syneren.common.modules.modules.pets.inventory.item;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

public class InventoryPetItemRareCandy extends AbstractInventoryPetItem {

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
                        "&7to level up your pet by one.")
                .toItemStack();
    }

    @Override
    public boolean onGivePet(PetMember petMember, OwnedInventoryPet pet, int index) {

        // Level 100 is the cap: at 99 the candy takes the pet to 100, and any further use returns
        // false without touching the pet.
        if (pet.getLevel() >= 100) {
            petMember.msgPrefix("&c", "This pet is already Level 100.");
            return false;
        }

        // Each accepted candy adds exactly one level.
        pet.setLevel(pet.getLevel() + 1);

        petMember.msgPrefix("&a", "Your pet is now level " + pet.getLevel());
        petMember.playSound(XSound.ENTITY_PLAYER_BURP, 1, 1);

        // Update inventory
        petMember.getInventory().setItem(index, pet.toItem());
        // By this point the slot at index has been replaced with a fresh pet.toItem(), so the
        // shown item carries the new level.
        return true;
    }

}
