/*
 * Fits potatoes into the farm minion base class by supplying an id, a name, the crop block it
 * tends and the item it drops.
 */
package net.syneren.common.modules.modules.minions.types.farm;

import org.bukkit.Material;

/**
 * Potato minion, type id 7.
 */
public class EnchantedPotatoMinion extends AbstractFarmMinionType {
    @Override
    public int getId() {
        return 7;
    }

    @Override
    public String getName() {
        return "Potato";
    }

    @Override
    public Material getBlockType() {
        return Material.POTATO;
    }

    /**
     * Returns the potato item material rather than the POTATO crop block that getBlockType gives.
     */
    @Override
    public Material getDrop() {
        return Material.POTATO_ITEM;
    }
}
