/*
 * Defines the quartz ore minion on top of the block-mining minion base class, with its id, name,
 * ten-level table and ore block. giveItem decides each harvest's output: odds built from the
 * minion's level plus any enchanted fuel select either the quartz fragment, looked up by
 * getEnchanted's key, or raw quartz. Odds past 100 add a second roll that may double the amount.
 * Either result is handed to the minion's data through handleItem.
 */
package net.syneren.common.modules.modules.minions.types;

import java.time.Duration;

import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionLevelInfo;
import net.syneren.common.utils.Chance;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class QuartzMinionType extends AbstractBlockMinionType {

    @Override
    public int getId() {
        return 13;
    }

    @Override
    public String getName() {
        return "Quartz";
    }

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public MinionLevelInfo getLevelInfo0(int level) {
        switch (level) {
            case 1:
                return new MinionLevelInfo(1, 64, Duration.ofMillis(32000));
            case 2:
                return new MinionLevelInfo(2, 192, Duration.ofMillis(30500));
            case 3:
                return new MinionLevelInfo(3, 192, Duration.ofMillis(29000));
            case 4:
                return new MinionLevelInfo(4, 384, Duration.ofMillis(27500));
            case 5:
                return new MinionLevelInfo(5, 384, Duration.ofMillis(24950));
            case 6:
                return new MinionLevelInfo(6, 576, Duration.ofMillis(22650));
            case 7:
                return new MinionLevelInfo(7, 576, Duration.ofMillis(20500));
            case 8:
                return new MinionLevelInfo(8, 768, Duration.ofMillis(17700));
            case 9:
                return new MinionLevelInfo(9, 768, Duration.ofMillis(15350));
            case 10:
                return new MinionLevelInfo(10, 960, Duration.ofMillis(13350));
        }
        return null;
    }

    @Override
    public String getEnchanted() {
        return "quartz";
    }

    @Override
    public String getEnchantedBlock() {
        return "quartzblock";
    }

    @Override
    public Material getBlockType() {
        return Material.QUARTZ_ORE;
    }

    @Override
    public void giveItem(Minion minion, int amount) {
        // The level times 10 is the starting chance, so level 6 gives 60.
        double enchantedChance = minion.getLevel() * 10;
        double enchantedFuelChance = minion.getEnchantedFuelChance();
        // The -1 fuel value is ignored rather than added.
        if (enchantedFuelChance != -1) {
            enchantedChance += enchantedFuelChance;
        }
        if (Chance.chance(enchantedChance)) {
            // chance above 100% turns into a chance to double the amount
            if (enchantedChance > 100) {
                // Example: level 10 with a fuel chance of 25 gives 125; once the first roll
                // passes, a 25 roll may double an amount of 8 to 16.
                double doubleChance = enchantedChance - 100;
                if (Chance.chance(doubleChance)) {
                    amount *= 2;
                }
            }
            // The fragments module is searched with getEnchanted's string, which must match a
            // registered fragment name.
            Fragment enchanted = minion.getModule().getFragmentsModule().getByName(getEnchanted());
            minion.getData().handleItem(minion, enchanted.getFragment(amount));
        } else {
            // The plain drop is built directly as a Bukkit ItemStack of quartz, unlike the lapis
            // and redstone types, which go through ItemBuilder and XMaterial.
            minion.getData().handleItem(minion, new ItemStack(Material.QUARTZ, amount));
        }
    }

    @Override
    public String[] getDescription() {
        return new String[] {
                "Place this minion and it will start",
                "generating and mining emeralds.",
                " ",
                "Requires an open area to generate ",
                "quartz ores. Minions also work when ",
                "you are offline!",
        };
    }

    @Override
    public String getSkullNMS() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNmU3MmJlMWY3OTFkOTIzOTVjNGNmMDEzMzVkMDc4ZGU1YWY0M2Q5YzZmY2JjM2EzODc1M2RjNTY5NDJmNGE0NiJ9fX0=";
    }
}
