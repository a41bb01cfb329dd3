/*
 * Defines the pumpkin farm minion type with id 10, the display name "Pumpkin", and the pumpkin
 * material as both the block it works on and the item it drops.
 */
package net.syneren.common.modules.modules.minions.types.farm;

import org.bukkit.Material;

/**
 * Pumpkin minion, type id 10.
 */
public class EnchantedPumpkinMinion extends AbstractFarmMinionType {
    @Override
    public int getId() {
        return 10;
    }

    @Override
    public String getName() {
        return "Pumpkin";
    }

    @Override
    public Material getBlockType() {
        return Material.PUMPKIN;
    }

    @Override
    public Material getDrop() {
        return Material.PUMPKIN;
    }
}
