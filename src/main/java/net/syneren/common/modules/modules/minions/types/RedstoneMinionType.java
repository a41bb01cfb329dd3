/*
 * Defines the redstone ore minion on top of the block-mining minion base class, with its id, name,
 * ten-level table and ore block. When the base class hands over a harvest amount, giveItem rolls
 * odds made from the level plus any enchanted fuel. On success it gives the redstone fragment
 * found by getEnchanted's key, possibly doubled. Otherwise it gives plain redstone built through
 * XMaterial. Both paths end in the minion data's handleItem.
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

public class RedstoneMinionType extends AbstractBlockMinionType {

    @Override
    public int getId() {
        return 12;
    }

    @Override
    public String getName() {
        return "Redstone";
    }

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public MinionLevelInfo getLevelInfo0(int level) {
        switch (level) {
            case 1:
                return new MinionLevelInfo(1, 64, Duration.ofMillis(34000));
            case 2:
                return new MinionLevelInfo(2, 192, Duration.ofMillis(33500));
            case 3:
                return new MinionLevelInfo(3, 192, Duration.ofMillis(32500));
            case 4:
                return new MinionLevelInfo(4, 384, Duration.ofMillis(31000));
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
        return "redstone";
    }

    @Override
    public String getEnchantedBlock() {
        return "redstoneblock";
    }

    @Override
    public Material getBlockType() {
        return Material.REDSTONE_ORE;
    }

    @Override
    public void giveItem(Minion minion, int amount) {
        // The integer product level × 10 becomes the base odds, for example 20 at level 2.
        double enchantedChance = minion.getLevel() * 10;
        double enchantedFuelChance = minion.getEnchantedFuelChance();
        // Only a fuel chance other than -1 is added, so the -1 value leaves the level-based odds
        // as they are.
        if (enchantedFuelChance != -1) {
            enchantedChance += enchantedFuelChance;
        }
        if (Chance.chance(enchantedChance)) {
            // chance above 100% turns into a chance to double the amount
            if (enchantedChance > 100) {
                // Example: level 8 with a fuel chance of 40 gives 120; after the enchanted roll, a
                // 20 roll decides whether an amount of 5 becomes 10.
                double doubleChance = enchantedChance - 100;
                if (Chance.chance(doubleChance)) {
                    amount *= 2;
                }
            }
            // Lookup uses getEnchanted's string, so renaming it also changes which fragment is
            // found.
            Fragment enchanted = minion.getModule().getFragmentsModule().getByName(getEnchanted());
            minion.getData().handleItem(minion, enchanted.getFragment(amount));
        } else {
            // XMaterial resolves the redstone item, and ItemBuilder applies the unchanged amount
            // to it.
            minion.getData().handleItem(minion, new ItemBuilder(XMaterial.REDSTONE.parseItem()).setAmount(amount).toItemStack());
        }
    }

    @Override
    public String[] getDescription() {
        return new String[] {
                "Place this minion and it will start",
                "generating and mining diamonds.",
                " ",
                "Requires an open area to generate ",
                "redstone ores. Minions also work when ",
                "you are offline!",
        };
    }

    @Override
    public String getSkullNMS() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWUyMWY4Y2ZlOGNjMGUwODk5MGQ1MjE2NWU3OGU2ZjgxNmY0ZjhlMWNlN2NiMGYwYTZjOGViZTFkYTg1ZTQyYSJ9fX0=";
    }
}
