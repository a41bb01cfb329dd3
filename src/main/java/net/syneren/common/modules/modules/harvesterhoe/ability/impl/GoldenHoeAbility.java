/*
 * Ability that lowers the event's extra-cane count by one and pays the member 2.5 times the
 * sellwand price of one sugar cane. It then fires a MemberSellItemEvent for that single item.
 */
package net.syneren.common.modules.modules.harvesterhoe.ability.impl;

import net.syneren.common.Core;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoe;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoeEvent;
import net.syneren.common.modules.modules.harvesterhoe.ability.HarvestHoeAbility;
import net.syneren.common.modules.modules.sellwand.SellwandModule;
import net.syneren.common.utils.CustomItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GoldenHoeAbility implements HarvestHoeAbility {

    public boolean forCrops = false;

    @Override
    public void onAbility(HarvesterHoeEvent e, Member member) {
        // The decrement comes before any price lookup, so it still applies when one of the returns
        // below is taken.
        e.setExtraCanes(e.getExtraCanes() - 1);
        SellwandModule sellwandModule = Core.getModuleManager().get(SellwandModule.class);
        if(sellwandModule == null){
            return;
        }

        CustomItem customItem = sellwandModule.getCostItem(new ItemStack(Material.SUGAR_CANE));
        if(customItem == null){
            return;
        }

        double pricePerOne = sellwandModule.getPrices().getOrDefault(customItem, -1D);
        if(pricePerOne == -1){
            return;
        }

        // The payout is the per-item price times 2.5, for example a price of 4.0 pays 10.0.
        member.addMoney(pricePerOne * 2.5);
        // The sale event reports an amount of 1 with the same total that was paid.
        new MemberSellItemEvent(member, customItem, 1L, pricePerOne * 2.5).callEvent();
    }

    @Override
    public double getChance(HarvesterHoe hoe, ItemStack item) {
        // The chance is level times 3.5, so a level 4 hoe gives 14.0.
        int level = hoe.getLevel(item);
        return level * 3.5;
    }

    @Override
    public String getIdentifiableName() {
        return "hoe_golden";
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
