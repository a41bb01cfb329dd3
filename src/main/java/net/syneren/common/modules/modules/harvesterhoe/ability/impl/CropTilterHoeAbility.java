/*
 * Ability that harvests the ripe custom crops in the eight blocks around the target, at the same
 * height. Each crop is either sold at once or broken normally, depending on the hoe's auto-sell
 * setting. It needs an enabled CustomCropsModule, and selling also needs a SellwandModule that has
 * a price for the item.
 */
package net.syneren.common.modules.modules.harvesterhoe.ability.impl;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.CropContainer;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootType;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoe;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoeEvent;
import net.syneren.common.modules.modules.harvesterhoe.ability.HarvestHoeAbility;
import net.syneren.common.modules.modules.sellwand.SellwandModule;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.Util;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class CropTilterHoeAbility implements HarvestHoeAbility {

    /**
     * Set from a hoe's "ability-for-crops" config value.
     */
    public boolean forCrops = false;

    @Override
    public void onAbility(HarvesterHoeEvent e, Member member) {
        CustomCropsModule module = Core.getModuleManager().get(CustomCropsModule.class);
        if(module == null || ! module.isEnabled()){
            return;
        }

        // Only the container of the target's chunk is used, and all eight neighbour positions are
        // looked up in it.
        CropContainer cropContainer = module.getCropContainers().get(ChunkPosition.of(e.getTarget().getChunk()));
        if(cropContainer == null){
            return;
        }

        // Harvest the ripe crops in the eight blocks around the target
        for(int x = -1; x <= 1; x++){
            for(int z = -1; z <= 1; z++){
                if(x == 0 && z == 0){
                    continue;
                }
                Location loc = e.getTarget().clone();
                Location add = loc.add(x, 0, z);
                CustomCrop crop = cropContainer.getCrop(add);
                if(crop == null || crop.getCurrentState() != CropState.RIPE){
                    continue;
                }

                boolean broken = false;
                // The loot listed for the RIPE state is used, and any loot id that contains "seed"
                // is left out.
                for(CropLoot cropLoot : crop.getCropLoot().get(CropState.RIPE)){
                    if(cropLoot.getCropLootId().contains("seed")){
                        continue;
                    }

                    if(e.getHarvesterHoe().isAutoSell()){
                        SellwandModule sellwandModule = Core.getModuleManager().get(SellwandModule.class);
                        // This return, like the two below it, ends the whole ability, so the
                        // remaining neighbours are not harvested either.
                        if(sellwandModule == null){
                            return;
                        }

                        CropLootType cropLootType = module.getCropLootTypes().get(cropLoot.getCropLootId());
                        CustomItem customItem = sellwandModule.getCostItem(cropLootType.toItem(cropLoot.getAmount()));
                        if(customItem == null){
                            return;
                        }

                        double pricePerOne = sellwandModule.getPrices().getOrDefault(customItem, -1D);
                        if(pricePerOne == -1){
                            return;
                        }

                        // The price is multiplied by the loot amount, for example 2.0 per item
                        // times 3 items pays 6.0.
                        double totalSale = pricePerOne * cropLoot.getAmount();
                        member.addMoney(totalSale);
                        member.msgPrefix("&e", "&fYou sold all " + customItem.getName() + " (&e" + Util.format(cropLoot.getAmount()) + "x&f) for &e$" + Util.format(totalSale));

                        // Breaking happens inside the loot loop, but only once per crop.
                        if(!broken){
                            // The loot was already paid for above, which is presumably why this
                            // break passes false for both flags. The broken flag keeps a crop with
                            // several loot entries from being broken more than once.
                            cropContainer.breakCrop(member.getWorld(), crop, member, module, false, false, 0);
                            broken = true;
                        }
                    } else {
                        // Here the crop is broken with the other flag set to true. The loop then
                        // exits after the first non-seed loot entry, so each crop is broken
                        // exactly once.
                        cropContainer.breakCrop(member.getWorld(), crop, member, module, false, true, 0);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public double getChance(HarvesterHoe hoe, ItemStack item) {
        // The fixed value means only the cooldown can stop this ability.
        return 100;
    }

    @Override
    public String getIdentifiableName() {
        return "hoe_tilter";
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
