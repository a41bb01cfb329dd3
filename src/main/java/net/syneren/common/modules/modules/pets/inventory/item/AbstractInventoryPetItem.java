/*
 * Defines an item that can be fed to a stored pet. Subclasses supply the base stack and what
 * feeding does, and applyData tags a copy with the item's name so
 * InventoryPetItemType.fromItemStack can recognise it later.
 */
package net.syneren.common.modules.modules.pets.inventory.item;

import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

public abstract class AbstractInventoryPetItem implements NamedIdentifiable {

    public abstract ItemStack getItem();

    /**
     * Works on a clone, so the stack returned by getItem is never tagged itself.
     */
    public ItemStack applyData() {
        ItemStack item = this.getItem().clone();
        SafeNBT nbt = SafeNBT.get(item);
        nbt.setString(InventoryPetItemType.UNIQUE_KEY, this.getIdentifiableName());
        return nbt.apply(item);
    }

    public abstract boolean onGivePet(PetMember petMember, OwnedInventoryPet pet, int index);

}
