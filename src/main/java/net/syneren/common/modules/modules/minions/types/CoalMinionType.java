/*
 * Coal minion kind with id 1 and ten levels: it mines COAL_ORE through AbstractBlockMinionType
 * and, in giveItem, turns each drop into plain coal or the "coal" fragment from the fragments
 * module. Storage and cooldown per level come from a fixed table that
 * AbstractMinionType.getLevelInfo caches.
 */
package net.syneren.common.modules.modules.minions.types;

import java.time.Duration;

import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionLevelInfo;
import net.syneren.common.utils.Chance;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CoalMinionType extends AbstractBlockMinionType {
    @Override
    public int getId() {
        // Stored by getMinionItem as minion_type and resolved back to this type by onPlace.
        return 1;
    }

    @Override
    public String getName() {
        return "Coal";
    }

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public MinionLevelInfo getLevelInfo0(int level) {
        // Storage steps up every second level (64, 192, 192, 384, 384, ...) while the cooldown
        // drops every level, from 15 s at level 1 to 5.5 s at level 10; any other level gives
        // null.
        switch (level) {
            case 1:
                return new MinionLevelInfo(1, 64, Duration.ofMillis(15000));
            case 2:
                return new MinionLevelInfo(2, 192, Duration.ofMillis(14250));
            case 3:
                return new MinionLevelInfo(3, 192, Duration.ofMillis(13550));
            case 4:
                return new MinionLevelInfo(4, 384, Duration.ofMillis(12850));
            case 5:
                return new MinionLevelInfo(5, 384, Duration.ofMillis(11550));
            case 6:
                return new MinionLevelInfo(6, 576, Duration.ofMillis(10500));
            case 7:
                return new MinionLevelInfo(7, 576, Duration.ofMillis(9000));
            case 8:
                return new MinionLevelInfo(8, 768, Duration.ofMillis(7650));
            case 9:
                return new MinionLevelInfo(9, 768, Duration.ofMillis(6500));
            case 10:
                return new MinionLevelInfo(10, 960, Duration.ofMillis(5500));
            default:
                return null;
        }
    }

    @Override
    public String getEnchanted() {
        // giveItem looks this name up in the fragments module and calls getFragment on the result
        // without a null check, so a fragment by this name must exist.
        return "coal";
    }

    @Override
    public String getEnchantedBlock() {
        return "coalblock";
    }

    @Override
    public Material getBlockType() {
        return Material.COAL_ORE;
    }

    @Override
    public void giveItem(Minion minion, int amount) {
        // The base chance is 10 per level, so level 7 starts at 70; the fuel chance is added
        // unless getEnchantedFuelChance returns -1.
        double enchantedChance = minion.getLevel() * 10D;
        double enchantedFuelChance = minion.getEnchantedFuelChance();
        if (enchantedFuelChance != -1) {
            enchantedChance += enchantedFuelChance;
        }
        // Example: level 8 with fuel 30 gives 110, so the enchanted branch runs and the extra 10
        // becomes the doubling chance; level 10 without fuel gives exactly 100 and never doubles,
        // because the test is strictly greater than 100.
        if (Chance.chance(enchantedChance)) {
            // Chance above 100% becomes a chance to double the drop
            if (enchantedChance > 100.0) {
                double doubleChance = enchantedChance - 100D;
                if (Chance.chance(doubleChance)) amount *= 2;
            }

            // The whole amount, doubled or not, goes out as one fragment stack; otherwise plain
            // coal of the same amount is handed to MinionData.
            Fragment enchanted = minion.getModule().getFragmentsModule().getByName(getEnchanted());
            minion.getData().handleItem(minion, enchanted.getFragment(amount));
        } else minion.getData().handleItem(minion, new ItemStack(Material.COAL, amount));
    }

    @Override
    public String[] getDescription() {
        // Each line becomes a lore line with a "&f" prefix in getMinionItem.
        return new String[]{
                "Place this minion and it will start",
                "generating and mining coal.",
                "",
                "Requires an open area to generate ",
                "coal ores. Minions also work when ",
                "you are offline!"
        };
    }

    @Override
    public String getSkullNMS() {
        // Head texture used by getMinionItem in place of the base default.
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODU3MDVjZjg2NGRmMmMxODJlMzJjNDg2YjcxNDdjYmY3ODJhMGFhM2RmOGE2ZDYxNDUzOTM5MGJmODRmYjE1ZCJ9fX0=";
    }
}
