/*
 * Defines the lapis ore minion on top of the block-mining minion base class. It supplies a fixed
 * id and name, a ten-level table of MinionLevelInfo values and the ore block it works on. giveItem
 * turns each harvest amount into items: a roll based on level and fuel picks either the lapis
 * fragment, looked up by getEnchanted's key, or plain lapis lazuli. Both results go to the
 * minion's data through handleItem.
 */
package net.syneren.common.modules.modules.minions.types;

import com.cryptomorin.xseries.XMaterial;

import java.time.Duration;

import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionLevelInfo;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;

public class LapisMinionType extends AbstractBlockMinionType {

    @Override
    public int getId() {
        return 11;
    }

    @Override
    public String getName() {
        return "Lapis";
    }

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public MinionLevelInfo getLevelInfo0(int level) {
        switch (level) {
            case 1:
                return new MinionLevelInfo(1, 64, Duration.ofMillis(33000));
            case 2:
                return new MinionLevelInfo(2, 192, Duration.ofMillis(32000));
            case 3:
                return new MinionLevelInfo(3, 192, Duration.ofMillis(31550));
            case 4:
                return new MinionLevelInfo(4, 384, Duration.ofMillis(30500));
            case 5:
                return new MinionLevelInfo(5, 384, Duration.ofMillis(30000));
            case 6:
                return new MinionLevelInfo(6, 576, Duration.ofMillis(27000));
            case 7:
                return new MinionLevelInfo(7, 576, Duration.ofMillis(24300));
            case 8:
                return new MinionLevelInfo(8, 768, Duration.ofMillis(21800));
            case 9:
                return new MinionLevelInfo(9, 768, Duration.ofMillis(18500));
            case 10:
                return new MinionLevelInfo(10, 960, Duration.ofMillis(15700));
        }
        return null;
    }

    @Override
    public String getEnchanted() {
        return "lapis";
    }

    @Override
    public String getEnchantedBlock() {
        return "lapisblock";
    }

    @Override
    public Material getBlockType() {
        return Material.LAPIS_ORE;
    }

    @Override
    public void giveItem(Minion minion, int amount) {
        // Base odds grow by 10 per level, computed as an int and then widened, so a level 4 minion
        // starts at 40.
        double enchantedChance = minion.getLevel() * 10;
        double enchantedFuelChance = minion.getEnchantedFuelChance();
        // A fuel chance of -1 is skipped, so it never takes one off the base odds.
        if (enchantedFuelChance != -1) {
            enchantedChance += enchantedFuelChance;
        }
        if (Chance.chance(enchantedChance)) {
            // chance above 100% turns into a chance to double the amount
            if (enchantedChance > 100) {
                // Example: level 9 with a fuel chance of 30 gives 120, so the enchanted roll runs
                // and a second roll at 20 may turn an amount of 16 into 32.
                double doubleChance = enchantedChance - 100;
                if (Chance.chance(doubleChance)) {
                    amount *= 2;
                }
            }
            // The fragment is found by the string getEnchanted returns, so that key must match a
            // name the fragments module knows.
            Fragment enchanted = minion.getModule().getFragmentsModule().getByName(getEnchanted());
            minion.getData().handleItem(minion, enchanted.getFragment(amount));
        } else {
            // A failed roll gives the amount unchanged as plain lapis lazuli, never doubled.
            minion.getData().handleItem(minion, new ItemBuilder(XMaterial.LAPIS_LAZULI.parseItem()).setAmount(amount).toItemStack());
        }
    }

    @Override
    public String[] getDescription() {
        return new String[] {
                "Place this minion and it will start",
                "generating and mining diamonds.",
                " ",
                "Requires an open area to generate ",
                "lapis ores. Minions also work when ",
                "you are offline!",
        };
    }

    @Override
    public String getSkullNMS() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzY1NGEwZjhhODVkMTMxYWM5ZTYzMzc3NjgzN2Q5MzFmMGE5NTJkY2YxNzRjMjg5NzI3ODhmZWYzNDM5MTdlZCJ9fX0=";
    }
}
