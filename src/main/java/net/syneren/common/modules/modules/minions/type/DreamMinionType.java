/*
 * Builds one server's minion catalogue when load is called. It registers ten minion types and
 * fetches named fragments from FragmentsModule. It then reads the registered types back by name
 * and adds minion items and block items built from them. Registration must come first, because the
 * getMinionsType lookups below depend on it.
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
import net.syneren.common.modules.modules.minions.types.farm.EnchantedCarrotMinion;
import net.syneren.common.modules.modules.minions.types.farm.EnchantedMelonMinion;
import net.syneren.common.modules.modules.minions.types.farm.EnchantedPotatoMinion;
import net.syneren.common.modules.modules.minions.types.farm.EnchantedPumpkinMinion;
import net.syneren.common.modules.modules.minions.types.farm.EnchantedWheatMinion;

public class DreamMinionType extends AbstractMinionServerType {

    @Override
    public void load(MinionsModule module) {
        // Five ore types and then five farm types are registered, in the order they are listed
        // here.
        module.registerType(new CoalMinionType());
        module.registerType(new IronMinionType());
        module.registerType(new GoldMinionType());
        module.registerType(new DiamondMinionType());
        module.registerType(new EmeraldMinionType());

        module.registerType(new EnchantedWheatMinion());
        module.registerType(new EnchantedPotatoMinion());
        module.registerType(new EnchantedCarrotMinion());
        module.registerType(new EnchantedMelonMinion());
        module.registerType(new EnchantedPumpkinMinion());

        FragmentsModule fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);

        // Without FragmentsModule, load throws UnsupportedOperationException with no message,
        // after the ten types above are already registered.
        if(fragmentsModule == null) {
            throw new UnsupportedOperationException();
        }

        // Fragment names are passed exactly as written; the gold and diamond keys differ in form
        // from the other ore keys.
        Fragment enchantedCoal = fragmentsModule.getByName("coal");
        Fragment enchantedIron = fragmentsModule.getByName("iron");
        Fragment enchantedGold = fragmentsModule.getByName("gold1");
        Fragment enchantedDiamond = fragmentsModule.getByName("diamond1");
        Fragment enchantedEmerald = fragmentsModule.getByName("emerald");

        Fragment enchantedWheat = fragmentsModule.getByName("wheat");
        Fragment enchantedCarrot = fragmentsModule.getByName("carrot");
        Fragment enchantedPotato = fragmentsModule.getByName("potato");
        Fragment enchantedMelon = fragmentsModule.getByName("melon");
        Fragment enchantedPumpkin = fragmentsModule.getByName("pumpkin");

        // The ore block fragment keys end in "Block", while the farm block keys below end in
        // lowercase "block".
        Fragment enchantedCoalBlock = fragmentsModule.getByName("coalBlock");
        Fragment enchantedIronBlock = fragmentsModule.getByName("ironBlock");
        Fragment enchantedGoldBlock = fragmentsModule.getByName("gold1Block");
        Fragment enchantedDiamondBlock = fragmentsModule.getByName("diamondBlock");
        Fragment enchantedEmeraldBlock = fragmentsModule.getByName("emeraldBlock");

        Fragment enchantedWheatBlock = fragmentsModule.getByName("wheatblock");
        Fragment enchantedCarrotBlock = fragmentsModule.getByName("carrotblock");
        Fragment enchantedPotatoBlock = fragmentsModule.getByName("potatoblock");
        Fragment enchantedMelonBlock = fragmentsModule.getByName("melonblock");
        Fragment enchantedPumpkinBlock = fragmentsModule.getByName("pumpkinblock");

        // These names must match the names the registered types are stored under, since the
        // results feed addMinionItem directly.
        AbstractMinionType coal = module.getMinionsType("coal");
        AbstractMinionType iron = module.getMinionsType("iron");
        AbstractMinionType gold = module.getMinionsType("gold");
        AbstractMinionType diamond = module.getMinionsType("diamond");
        AbstractMinionType emerald = module.getMinionsType("emerald");

        AbstractMinionType wheat = module.getMinionsType("wheat");
        AbstractMinionType carrot = module.getMinionsType("carrot");
        AbstractMinionType potato = module.getMinionsType("potato");
        AbstractMinionType melon = module.getMinionsType("melon");
        AbstractMinionType pumpkin = module.getMinionsType("pumpkin");

        // Coal and wheat pass a null fragment with 5000 and true. The other types pass their own
        // fragment with 250, 500, 750 and 1000 and false. The fourth argument runs 11–15 for ores
        // and 29–33 for farm types.
        addMinionItem(coal, null, 5000, 11, true);
        addMinionItem(iron, enchantedIron, 250, 12, false);
        addMinionItem(gold, enchantedGold, 500, 13, false);
        // Emerald comes before diamond here and in the block items, the reverse of their
        // registration order.
        addMinionItem(emerald, enchantedEmerald, 750, 14, false);
        addMinionItem(diamond, enchantedDiamond, 1000, 15, false);

        addMinionItem(wheat, null, 5000, 29, true);
        addMinionItem(carrot, enchantedCarrot, 250, 30, false);
        addMinionItem(potato, enchantedPotato, 500, 31, false);
        addMinionItem(melon, enchantedMelon, 750, 32, false);
        addMinionItem(pumpkin, enchantedPumpkin, 1000, 33, false);

        // Each call pairs a fragment with its block fragment, always with 160. The second number
        // runs 20–24 for ores and 38–42 for farm fragments, in the same order as the minion items.
        addBlockItem(160, 20, enchantedCoal, enchantedCoalBlock);
        addBlockItem(160, 21, enchantedIron, enchantedIronBlock);
        addBlockItem(160, 22, enchantedGold, enchantedGoldBlock);
        addBlockItem(160, 23, enchantedEmerald, enchantedEmeraldBlock);
        addBlockItem(160, 24, enchantedDiamond, enchantedDiamondBlock);

        addBlockItem(160, 38, enchantedWheat, enchantedWheatBlock);
        addBlockItem(160, 39, enchantedCarrot, enchantedCarrotBlock);
        addBlockItem(160, 40, enchantedPotato, enchantedPotatoBlock);
        addBlockItem(160, 41, enchantedMelon, enchantedMelonBlock);
        addBlockItem(160, 42, enchantedPumpkin, enchantedPumpkinBlock);
    }

}
