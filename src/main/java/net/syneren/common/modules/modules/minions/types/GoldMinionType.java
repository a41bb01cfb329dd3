/*
 * Gold minion kind with id 3 and ten levels: it mines GOLD_ORE through AbstractBlockMinionType
 * and, in giveItem, gives either gold ingots or a gold fragment to MinionData. Unlike the other
 * kinds, the fragment names depend on Core.getType: PIKA uses "gold" and "goldblock", any other
 * server type "gold1" and "gold1block". Level info is a fixed table cached by
 * AbstractMinionType.getLevelInfo.
 */
package net.syneren.common.modules.modules.minions.types;

import java.time.Duration;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionLevelInfo;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Chance;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GoldMinionType extends AbstractBlockMinionType {
    @Override
    public int getId() {
        // The value onPlace reads back from the item to resolve this type through the module.
        return 3;
    }

    @Override
    public String getName() {
        return "Gold";
    }

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public MinionLevelInfo getLevelInfo0(int level) {
        // Storage rises in the same 64 to 960 steps as the other kinds; the cooldown drops from 25
        // s at level 1 to 9.5 s at level 10, and other levels give null.
        switch (level) {
            case 1:
                return new MinionLevelInfo(1, 64, Duration.ofMillis(25000));
            case 2:
                return new MinionLevelInfo(2, 192, Duration.ofMillis(23750));
            case 3:
                return new MinionLevelInfo(3, 192, Duration.ofMillis(22500));
            case 4:
                return new MinionLevelInfo(4, 384, Duration.ofMillis(21500));
            case 5:
                return new MinionLevelInfo(5, 384, Duration.ofMillis(19350));
            case 6:
                return new MinionLevelInfo(6, 576, Duration.ofMillis(17400));
            case 7:
                return new MinionLevelInfo(7, 576, Duration.ofMillis(15600));
            case 8:
                return new MinionLevelInfo(8, 768, Duration.ofMillis(13250));
            case 9:
                return new MinionLevelInfo(9, 768, Duration.ofMillis(11250));
            case 10:
                return new MinionLevelInfo(10, 960, Duration.ofMillis(9500));
            default:
                return null;
        }
    }

    @Override
    public String getEnchanted() {
        // The name is chosen on every call, so giveItem picks up the current server type each time
        // it runs.
        if (Core.getType() == ServerType.PIKA) {
            return "gold";
        }
        return "gold1";
    }

    @Override
    public String getEnchantedBlock() {
        // Follows the same PIKA split as getEnchanted, keeping the item and block names in step.
        if (Core.getType() == ServerType.PIKA) {
            return "goldblock";
        }
        return "gold1block";
    }

    @Override
    public Material getBlockType() {
        return Material.GOLD_ORE;
    }

    @Override
    public void giveItem(Minion minion, int amount) {
        // Base chance is 10 per level, so level 6 starts at 60; the fuel chance is added unless
        // getEnchantedFuelChance returns -1.
        double enchantedChance = minion.getLevel() * 10D;
        double enchantedFuelChance = minion.getEnchantedFuelChance();
        if (enchantedFuelChance != -1) {
            enchantedChance += enchantedFuelChance;
        }
        // Example: level 7 with fuel 50 gives 120; if the enchanted roll passes, a roll at 20 may
        // double the amount, and totals of 100 or less never reach that roll.
        if (Chance.chance(enchantedChance)) {
            // Chance above 100% becomes a chance to double the drop
            if (enchantedChance > 100.0) {
                double doubleChance = enchantedChance - 100D;
                if (Chance.chance(doubleChance)) amount *= 2;
            }

            // The looked-up fragment is used without a null check, so the name from getEnchanted
            // must exist for the current server type.
            Fragment enchanted = minion.getModule().getFragmentsModule().getByName(getEnchanted());
            minion.getData().handleItem(minion, enchanted.getFragment(amount));
        } else minion.getData().handleItem(minion, new ItemStack(Material.GOLD_INGOT, amount));
    }

    @Override
    public String[] getDescription() {
        // Each entry becomes a lore line prefixed with "&f" in getMinionItem.
        return new String[]{
                "Place this minion and it will start",
                "generating and mining gold ingots.",
                "",
                "Requires an open area to generate ",
                "gold ores. Minions also work when ",
                "you are offline!"
        };
    }

    @Override
    public String getSkullNMS() {
        // Head texture used by getMinionItem in place of the base default.
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTkwODIzNWExY2JlY2MwM2E3MmNkZjcxMGY0ZWQ1MTlkNjViNGRhNjJiNTRhNGVmOThhNzQwOGZjZjUxYjgzYiJ9fX0=";
    }
}
