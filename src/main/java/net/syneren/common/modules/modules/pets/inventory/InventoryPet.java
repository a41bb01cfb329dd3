/*
 * Describes one inventory pet type. The id, display name and icon are fixed when it is built,
 * while the ability list starts empty and the two level increments are set afterwards through
 * their setters.
 */
package net.syneren.common.modules.modules.pets.inventory;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.pets.ability.PetAbility;

import org.bukkit.inventory.ItemStack;

/**
 * An inventory pet type, loaded from one YAML file under the inventory pets folder.
 */
@Getter
public class InventoryPet {

    private final String id;
    private final String name;
    private final ItemStack icon;
    /**
     * Final but mutable: the generated getter returns this same list, so abilities are added to it
     * after construction rather than passed in.
     */
    private final List<PetAbility> abilities = new ArrayList<>();
    @Setter
    private int timerLevelIncrement;
    @Setter
    private double multiplierLevelIcrement;

    public InventoryPet(String id, String name, ItemStack icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }
}
