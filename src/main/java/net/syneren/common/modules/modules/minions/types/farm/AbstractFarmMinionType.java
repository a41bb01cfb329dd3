/*
 * The base class for crop minions. Each level from 1 to 10 takes its storage size and cooldown
 * from fixed tables. The fragment names are derived from the minion's name. Each harvest rolls
 * whether to give the crop's fragment or the plain drop that the subclass supplies.
 */
package net.syneren.common.modules.modules.minions.types.farm;

import java.time.Duration;

import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionLevelInfo;
import net.syneren.common.modules.modules.minions.types.AbstractBlockMinionType;
import net.syneren.common.utils.Chance;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Minion that grows and harvests one crop; levels, storage and cooldowns are those of the coal
 * minion, and the enchanted drop is the crop's fragment.
 */
public abstract class AbstractFarmMinionType extends AbstractBlockMinionType {

    /**
     * Entries are indexed by level minus one. Level 1 stores 64 items and level 10 stores 960.
     */
    private static final int[] STORAGE = {64, 192, 192, 384, 384, 576, 576, 768, 768, 960};
    /**
     * Cooldowns are in millis and fall from 15 s at level 1 to 5.5 s at level 10.
     */
    private static final long[] COOLDOWN = {15000, 14250, 13550, 12850, 11550, 10500, 9000, 7650, 6500, 5500};

    /**
     * The item a harvest gives when it is not enchanted.
     */
    public abstract Material getDrop();

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public MinionLevelInfo getLevelInfo0(int level) {
        // Levels outside 1 to 10 have no info and return null.
        if (level < 1 || level > 10) return null;
        return new MinionLevelInfo(level, STORAGE[level - 1], Duration.ofMillis(COOLDOWN[level - 1]));
    }

    @Override
    public String getEnchanted() {
        // A minion named "Wheat" looks up the fragment "wheat", and the block variant below is
        // "wheatblock".
        return getName().toLowerCase();
    }

    @Override
    public String getEnchantedBlock() {
        return getName().toLowerCase() + "block";
    }

    @Override
    public void giveItem(Minion minion, int amount) {
        // The enchanted chance is 10 per level, plus the fuel's chance unless the fuel reports -1.
        // For example, level 8 with 30 from fuel gives 110; the extra 10 is then the chance to
        // double the amount.
        double enchantedChance = minion.getLevel() * 10D;
        double enchantedFuelChance = minion.getEnchantedFuelChance();
        if (enchantedFuelChance != -1) {
            enchantedChance += enchantedFuelChance;
        }
        if (Chance.chance(enchantedChance)) {
            // Chance above 100% becomes a chance to double the drop
            if (enchantedChance > 100.0 && Chance.chance(enchantedChance - 100D)) amount *= 2;

            Fragment enchanted = minion.getModule().getFragmentsModule().getByName(getEnchanted());
            // The fragment is built for the possibly doubled amount and passed to the minion's
            // data to store.
            minion.getData().handleItem(minion, enchanted.getFragment(amount));
        } else minion.getData().handleItem(minion, new ItemStack(getDrop(), amount));
    }

    @Override
    public String[] getDescription() {
        String crop = getName().toLowerCase();
        return new String[]{
                "Place this minion and it will start",
                "growing and harvesting " + crop + ".",
                "",
                "Requires an open area to grow ",
                crop + ". Minions also work when ",
                "you are offline!"
        };
    }
}
