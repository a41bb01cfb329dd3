/*
 * Fits carrots into the farm minion base class by supplying an id, a name, the crop block it tends
 * and the item it drops.
 */
package net.syneren.common.modules.modules.minions.types.farm;

import org.bukkit.Material;

/**
 * Carrot minion, type id 8.
 */
public class EnchantedCarrotMinion extends AbstractFarmMinionType {
    @Override
    public int getId() {
        return 8;
    }

    @Override
    public String getName() {
        return "Carrot";
    }

    @Override
    public Material getBlockType() {
        return Material.CARROT;
    }

    /**
     * Returns the carrot item material, not the CARROT crop block that getBlockType gives.
     */
    @Override
    public Material getDrop() {
        return Material.CARROT_ITEM;
    }
}
