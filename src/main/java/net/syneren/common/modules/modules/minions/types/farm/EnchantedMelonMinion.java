/*
 * Fits melons into the farm minion base class by supplying an id, a name, the crop block it tends
 * and the item it drops.
 */
package net.syneren.common.modules.modules.minions.types.farm;

import org.bukkit.Material;

/**
 * Melon minion, type id 9.
 */
public class EnchantedMelonMinion extends AbstractFarmMinionType {
    @Override
    public int getId() {
        return 9;
    }

    @Override
    public String getName() {
        return "Melon";
    }

    @Override
    public Material getBlockType() {
        return Material.MELON_BLOCK;
    }

    /**
     * The drop is the MELON item, separate from the MELON_BLOCK that getBlockType names.
     */
    @Override
    public Material getDrop() {
        return Material.MELON;
    }
}
