/*
 * Emerald minion kind with id 5 and ten levels: it mines EMERALD_ORE through
 * AbstractBlockMinionType and, in giveItem, gives either plain emeralds or the "emerald" fragment
 * to the minion's MinionData. Per-level storage and cooldown come from a fixed table cached by
 * AbstractMinionType.getLevelInfo.
 */
package net.syneren.common.modules.modules.minions.types;

import java.time.Duration;

import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionLevelInfo;
import net.syneren.common.utils.Chance;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class EmeraldMinionType extends AbstractBlockMinionType {
    @Override
    public int getId() {
        // Written to the item as minion_type and matched by onPlace to rebuild a minion of this
        // kind.
        return 5;
    }

    @Override
    public String getName() {
        return "Emerald";
    }

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public MinionLevelInfo getLevelInfo0(int level) {
        // Storage steps 64, 192, 192, 384 and so on up to 960; the cooldown falls from 30 s at
        // level 1 to 11.35 s at level 10, and levels outside 1 to 10 give null.
        switch (level) {
            case 1:
                return new MinionLevelInfo(1, 64, Duration.ofMillis(30000));
            case 2:
                return new MinionLevelInfo(2, 192, Duration.ofMillis(28500));
            case 3:
                return new MinionLevelInfo(3, 192, Duration.ofMillis(27000));
            case 4:
                return new MinionLevelInfo(4, 384, Duration.ofMillis(25500));
            case 5:
                return new MinionLevelInfo(5, 384, Duration.ofMillis(22950));
            case 6:
                return new MinionLevelInfo(6, 576, Duration.ofMillis(20650));
            case 7:
                return new MinionLevelInfo(7, 576, Duration.ofMillis(18500));
            case 8:
                return new MinionLevelInfo(8, 768, Duration.ofMillis(15700));
            case 9:
                return new MinionLevelInfo(9, 768, Duration.ofMillis(13350));
            case 10:
                return new MinionLevelInfo(10, 960, Duration.ofMillis(11350));
            default:
                return null;
        }
    }

    @Override
    public String getEnchanted() {
        // Must name a fragment the fragments module returns, since giveItem calls getFragment on
        // the lookup result directly.
        return "emerald";
    }

    @Override
    public String getEnchantedBlock() {
        return "emeraldblock";
    }

    @Override
    public Material getBlockType() {
        return Material.EMERALD_ORE;
    }

    @Override
    public void giveItem(Minion minion, int amount) {
        // Each level adds 10, so level 5 starts at 50; the fuel chance is added on top unless
        // getEnchantedFuelChance returns -1.
        double enchantedChance = minion.getLevel() * 10D;
        double enchantedFuelChance = minion.getEnchantedFuelChance();
        if (enchantedFuelChance != -1) {
            enchantedChance += enchantedFuelChance;
        }
        // Example: level 10 with fuel 40 gives 140, so the enchanted roll is entered and a roll at
        // 40 decides whether the amount is doubled; at 100 or below there is no doubling roll.
        if (Chance.chance(enchantedChance)) {
            // Chance above 100% becomes a chance to double the drop
            if (enchantedChance > 100.0) {
                double doubleChance = enchantedChance - 100D;
                if (Chance.chance(doubleChance)) amount *= 2;
            }

            // The possibly doubled amount is passed as the fragment count; the plain branch keeps
            // the original amount.
            Fragment enchanted = minion.getModule().getFragmentsModule().getByName(getEnchanted());
            minion.getData().handleItem(minion, enchanted.getFragment(amount));
        } else minion.getData().handleItem(minion, new ItemStack(Material.EMERALD, amount));
    }

    @Override
    public String[] getDescription() {
        // Shown as "&f"-prefixed lore lines under the name in getMinionItem.
        return new String[]{
                "Place this minion and it will start",
                "generating and mining emeralds.",
                " ",
                "Requires an open area to generate ",
                "emerald ores. Minions also work when ",
                "you are offline!"
        };
    }

    @Override
    public String getSkullNMS() {
        // Head texture used by getMinionItem instead of the base default.
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTVlYTU0YTc1MjAxZDY0NWIyMGNiMzRhMmExNTVkYjU0YTkyMzhmYTBiOWQ5MjVmYTNhMmRkYzA2NmFmMjdjOSJ9fX0=";
    }
}
