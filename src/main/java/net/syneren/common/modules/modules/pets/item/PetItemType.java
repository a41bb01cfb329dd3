/*
 * Registers the item types usable on active pets and resolves them either from an ItemStack's tag
 * or from a name. Each constant holds one shared item instance. Both lookups scan CACHE in
 * declaration order and return the first match, or null.
 */
package net.syneren.common.modules.modules.pets.item;

import lombok.Getter;

import net.syneren.common.modules.modules.pets.item.type.PetItemRareCandy;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

@Getter
public enum PetItemType {

    RARE_CANDY (new PetItemRareCandy()),

    ;

    private final AbstractPetItem item;

    PetItemType(AbstractPetItem item) {
        this.item = item;
    }

    public static final PetItemType[] CACHE = values();

    /**
     * Written by AbstractPetItem.applyData; distinct from the stored-pet key, so items tagged for
     * one registry are not found by the other.
     */
    public static final String UNIQUE_KEY = "petUniqueItem";

    /**
     * Reads the UNIQUE_KEY tag and compares it case-insensitively with each type's identifiable
     * name. A missing tag, no match or any exception gives null.
     */
    public static PetItemType fromItemStack(ItemStack itemStack) {
        try {
            for (PetItemType petItemType : CACHE) {
                String petType = petItemType.getItem().getIdentifiableName();
                SafeNBT safeNBT = SafeNBT.get(itemStack);
                if (safeNBT.hasKey(UNIQUE_KEY) && safeNBT.getString(UNIQUE_KEY).equalsIgnoreCase(petType)) {
                    return petItemType;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Either the constant name or the identifiable name matches, ignoring case.
     */
    public static PetItemType fromName(String name) {
        for (PetItemType item : CACHE) {
            if (item.name().equalsIgnoreCase(name) || item.getItem().getIdentifiableName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

}
