/*
 * Defines an item that can be fed to an active pet. Subclasses give the base stack and the feeding
 * effect, and applyData tags a cloned copy so PetItemType.fromItemStack can identify it.
 */
package net.syneren.common.modules.modules.pets.item;

import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

public abstract class AbstractPetItem implements NamedIdentifiable {

    public abstract ItemStack getItem();

    public ItemStack applyData() {
        ItemStack item = this.getItem().clone();
        SafeNBT nbt = SafeNBT.get(item);
        nbt.setString(PetItemType.UNIQUE_KEY, this.getIdentifiableName());
        return nbt.apply(item);
    }

    /**
     * Returns whether the item took effect on the pet.
     */
    public abstract boolean onGivePet(PetMember petMember, ActivePet pet);

}
