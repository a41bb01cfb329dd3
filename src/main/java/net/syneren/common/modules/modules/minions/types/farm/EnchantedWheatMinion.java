/*
 * Defines the wheat farm minion type with id 6 and the name "Wheat", which works on the crops
 * block and drops wheat, so the block and drop materials differ.
 */
package net.syneren.common.modules.modules.minions.types.farm;

import org.bukkit.Material;

/**
 * Wheat minion, type id 6.
 */
public class EnchantedWheatMinion extends AbstractFarmMinionType {
    @Override
    public int getId() {
        return 6;
    }

    @Override
    public String getName() {
        return "Wheat";
    }

    @Override
    public Material getBlockType() {
        return Material.CROPS;
    }

    @Override
    public Material getDrop() {
        return Material.WHEAT;
    }
}
