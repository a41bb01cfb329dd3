/*
 * Diamond minion kind with id 4 and ten levels: it mines DIAMOND_ORE through
 * AbstractBlockMinionType and, in giveItem, hands MinionData either plain diamonds or the
 * "diamond1" fragment. Its level table is the slowest of the shown ore kinds, and
 * AbstractMinionType.getLevelInfo caches each entry.
 */
package net.syneren.common.modules.modules.minions.types;

import java.time.Duration;

import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionLevelInfo;
import net.syneren.common.utils.Chance;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class DiamondMinionType extends AbstractBlockMinionType {
    @Override
    public int getId() {
        // The id getMinionItem stores on the item and onPlace uses to find this type again.
        return 4;
    }

    @Override
    public String getName() {
        return "Diamond";
    }

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public MinionLevelInfo getLevelInfo0(int level) {
        // Storage follows the same 64 to 960 steps as the other ore kinds, but the cooldown runs
        // from 35 s at level 1 down to 13.3 s at level 10; any other level gives null.
        switch (level) {
            case 1:
                return new MinionLevelInfo(1, 64, Duration.ofMillis(35000));
            case 2:
                return new MinionLevelInfo(2, 192, Duration.ofMillis(33250));
            case 3:
                return new MinionLevelInfo(3, 192, Duration.ofMillis(31500));
            case 4:
                return new MinionLevelInfo(4, 384, Duration.ofMillis(30000));
            case 5:
                return new MinionLevelInfo(5, 384, Duration.ofMillis(27000));
            case 6:
                return new MinionLevelInfo(6, 576, Duration.ofMillis(24300));
            case 7:
                return new MinionLevelInfo(7, 576, Duration.ofMillis(21800));
            case 8:
                return new MinionLevelInfo(8, 768, Duration.ofMillis(18500));
            case 9:
                return new MinionLevelInfo(9, 768, Duration.ofMillis(15700));
            case 10:
                return new MinionLevelInfo(10, 960, Duration.ofMillis(13300));
            default:
                return null;
        }
    }

    @Override
    public String getEnchanted() {
        // Fragment name passed to the fragments module in giveItem; its result is used without a
        // null check, so the name must exist there.
        return "diamond1";
    }

    @Override
    public String getEnchantedBlock() {
        return "diamondblock";
    }

    @Override
    public Material getBlockType() {
        return Material.DIAMOND_ORE;
    }

    @Override
    public void giveItem(Minion minion, int amount) {
        // Example: a level 3 minion starts at 30, and a fuel chance of 20 raises it to 50; a fuel
        // chance of -1 leaves it at 30.
        double enchantedChance = minion.getLevel() * 10D;
        double enchantedFuelChance = minion.getEnchantedFuelChance();
        if (enchantedFuelChance != -1) {
            enchantedChance += enchantedFuelChance;
        }
        // Only totals above 100 can double: level 9 with fuel 25 gives 125, so after the enchanted
        // roll succeeds a second roll at 25 may double the amount.
        if (Chance.chance(enchantedChance)) {
            // Chance above 100% becomes a chance to double the drop
            if (enchantedChance > 100.0) {
                double doubleChance = enchantedChance - 100D;
                if (Chance.chance(doubleChance)) amount *= 2;
            }

            // The enchanted drop replaces the plain diamonds entirely; the two never come from the
            // same call.
            Fragment enchanted = minion.getModule().getFragmentsModule().getByName(getEnchanted());
            minion.getData().handleItem(minion, enchanted.getFragment(amount));
        } else minion.getData().handleItem(minion, new ItemStack(Material.DIAMOND, amount));
    }

    @Override
    public String[] getDescription() {
        // The blank line here is a single space where Coal uses an empty string; after the "&f"
        // prefix both give a line with no visible words.
        return new String[]{
                "Place this minion and it will start",
                "generating and mining diamonds.",
                " ",
                "Requires an open area to generate ",
                "diamond ores. Minions also work when ",
                "you are offline!"
        };
    }

    @Override
    public String getSkullNMS() {
        // Head texture used by getMinionItem instead of the base default.
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmRiMDA4MDY4ODIzODQ0ZDEyOWVmZDgzOWM4MzA2NTBkOThlZWE4MTA0Y2YyYjMyNmE5YmU3ZGZiMTdhYjk5ZCJ9fX0=";
    }
}
