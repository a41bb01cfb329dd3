/*
 * Registers the item types usable on stored pets and resolves them from a tagged ItemStack or from
 * a typed name. Each constant wraps one shared item instance. Lookups scan CACHE in declaration
 * order and return the first match, or null.
 */
package net.syneren.common.modules.modules.pets.inventory.item;

import lombok.Getter;

import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

@Getter
public enum InventoryPetItemType {

    RARE_CANDY (new InventoryPetItemRareCandy()),

    ;

    private final AbstractInventoryPetItem item;

    InventoryPetItemType(AbstractInventoryPetItem item) {
        this.item = item;
    }

    /**
     * values() builds a new array on each call, so it is taken once here and reused by both
     * lookups.
     */
    public static final InventoryPetItemType[] CACHE = values();

    /**
     * Tag key written by AbstractInventoryPetItem.applyData; it differs from PetItemType's key, so
     * the two kinds of candy never match each other.
     */
    public static final String UNIQUE_KEY = "petInventoryUniqueItem";

    /**
     * Matches the UNIQUE_KEY tag against each type's identifiable name, ignoring case. An untagged
     * stack, an unknown name or any exception during the lookup all give null.
     */
    public static InventoryPetItemType fromItemStack(ItemStack itemStack) {
        try {
            for (InventoryPetItemType petItemType : CACHE) {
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
     * Accepts either the constant name or the identifiable name, ignoring case, so both
     * "RARE_CANDY" and "rarecandy" resolve.
     */
    public static InventoryPetItemType fromName(String name) {
        for (InventoryPetItemType item : CACHE) {
            if (item.name().equalsIgnoreCase(name) || item.getItem().getIdentifiableName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

}
