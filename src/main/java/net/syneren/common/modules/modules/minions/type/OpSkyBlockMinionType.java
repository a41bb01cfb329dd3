/*
 * Sets up the op skyblock minion shop. Load registers eight minion types, looks up an ore fragment
 * and a block fragment for each ore, and fetches the registered types back by name. It then adds
 * one minion item and one block item per ore. All items go through the default add methods of the
 * server type, so an entry whose checks fail is logged and skipped rather than stopping load.
 */
package net.syneren.common.modules.modules.minions.type;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.modules.modules.minions.types.AbstractMinionType;
import net.syneren.common.modules.modules.minions.types.CoalMinionType;
import net.syneren.common.modules.modules.minions.types.DiamondMinionType;
import net.syneren.common.modules.modules.minions.types.EmeraldMinionType;
import net.syneren.common.modules.modules.minions.types.GoldMinionType;
import net.syneren.common.modules.modules.minions.types.IronMinionType;
import net.syneren.common.modules.modules.minions.types.LapisMinionType;
import net.syneren.common.modules.modules.minions.types.QuartzMinionType;
import net.syneren.common.modules.modules.minions.types.RedstoneMinionType;

public class OpSkyBlockMinionType extends AbstractMinionServerType {

    @Override
    public void load(MinionsModule module) {
        //Add all minions
        module.registerType(new CoalMinionType());
        module.registerType(new IronMinionType());
        module.registerType(new GoldMinionType());
        module.registerType(new DiamondMinionType());
        module.registerType(new LapisMinionType());
        module.registerType(new RedstoneMinionType());
        module.registerType(new EmeraldMinionType());
        module.registerType(new QuartzMinionType());

        //Get the fragments module
        FragmentsModule fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);
        // The types are registered before this check, so when the fragments module is absent the
        // exception is thrown with them already in the module and no shop items added.
        if (fragmentsModule == null) {
            throw new UnsupportedOperationException();
        }

        //Get all fragments
        Fragment enchantedCoal = fragmentsModule.getByName("coal");
        Fragment enchantedIron = fragmentsModule.getByName("iron");
        Fragment enchantedGold = fragmentsModule.getByName("gold");
        Fragment enchantedLapis = fragmentsModule.getByName("lapis");
        Fragment enchantedRedstone = fragmentsModule.getByName("redstone");
        Fragment enchantedDiamond = fragmentsModule.getByName("diamond");
        Fragment enchantedEmerald = fragmentsModule.getByName("emerald");
        Fragment enchantedQuartz = fragmentsModule.getByName("quartz");

        Fragment enchantedCoalBlock = fragmentsModule.getByName("coalblock");
        Fragment enchantedIronBlock = fragmentsModule.getByName("ironblock");
        Fragment enchantedGoldBlock = fragmentsModule.getByName("goldblock");
        Fragment enchantedLapisBlock = fragmentsModule.getByName("lapisblock");
        Fragment enchantedRedstoneBlock = fragmentsModule.getByName("redstoneblock");
        Fragment enchantedDiamondBlock = fragmentsModule.getByName("diamondBlock");
        Fragment enchantedEmeraldBlock = fragmentsModule.getByName("emeraldBlock");
        Fragment enchantedQuartzBlock = fragmentsModule.getByName("quartzblock");

        //Get all minions
        AbstractMinionType coal = module.getMinionsType("coal");
        AbstractMinionType iron = module.getMinionsType("iron");
        AbstractMinionType gold = module.getMinionsType("gold");
        AbstractMinionType lapis = module.getMinionsType("lapis");
        AbstractMinionType redstone = module.getMinionsType("redstone");
        AbstractMinionType diamond = module.getMinionsType("diamond");
        AbstractMinionType emerald = module.getMinionsType("emerald");
        AbstractMinionType quartz = module.getMinionsType("quartz");

        //Shop items for minions and blocks
        addMinionItem(coal, null, 50000, 10, true);
        // Each block item takes the slot of its minion item plus 9, here 10 to 19, and costs 160,
        // paid with that ore's fragment.
        addBlockItem(160D, 19, enchantedCoal, enchantedCoalBlock);

        addMinionItem(iron, enchantedIron, 250, 12, false);
        addBlockItem(160D, 21, enchantedIron, enchantedIronBlock);

        addMinionItem(gold, enchantedGold, 500, 14, false);
        addBlockItem(160D, 23, enchantedGold, enchantedGoldBlock);

        addMinionItem(lapis, enchantedLapis, 750, 16, false);
        addBlockItem(160D, 25, enchantedLapis, enchantedLapisBlock);

        // Minion slots run 10, 12, 14, 16 and then 28, 30, 32, 34, with each block slot 9 above,
        // e.g. 28 to 37.
        addMinionItem(redstone, enchantedRedstone, 1000, 28, false);
        addBlockItem(160D, 37, enchantedRedstone, enchantedRedstoneBlock);

        // Emerald is placed before diamond here, unlike the registration order, so emerald gets
        // slot 30 and price 1250 and diamond gets slot 32 and price 1500.
        addMinionItem(emerald, enchantedEmerald, 1250, 30, false);
        addBlockItem(160D, 39, enchantedEmerald, enchantedEmeraldBlock);

        addMinionItem(diamond, enchantedDiamond, 1500, 32, false);
        addBlockItem(160D, 41, enchantedDiamond, enchantedDiamondBlock);

        addMinionItem(quartz, enchantedQuartz, 1750, 34, false);
        addBlockItem(160D, 43, enchantedQuartz, enchantedQuartzBlock);
    }
}
