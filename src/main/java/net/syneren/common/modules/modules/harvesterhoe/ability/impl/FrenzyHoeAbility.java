/*
 * Ability that sets the event's extra-cane count to one. Its chance rises with the hoe's level on
 * the held item.
 */
package net.syneren.common.modules.modules.harvesterhoe.ability.impl;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoe;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoeEvent;
import net.syneren.common.modules.modules.harvesterhoe.ability.HarvestHoeAbility;

import org.bukkit.inventory.ItemStack;

public class FrenzyHoeAbility implements HarvestHoeAbility {
    public boolean forCrops = false;

    @Override
    public void onAbility(HarvesterHoeEvent e, Member member) {
        // This assigns rather than adds, so it replaces any change another ability made earlier.
        e.setExtraCanes(1);
    }

    @Override
    public double getChance(HarvesterHoe hoe, ItemStack item) {
        int level = hoe.getLevel(item);
        // The chance scales linearly, for example level 10 gives 35.0 to Chance.chance.
        return level * 3.5;
    }

    @Override
    public String getIdentifiableName() {
        return "hoe_frenzy";
    }

    @Override
    public boolean isForCrops() {
        return forCrops;
    }

    @Override
    public void setForCrops(boolean value) {
        this.forCrops = value;
    }
}
