/*
 * Iron minion kind with id 2 and ten levels: it mines IRON_ORE through AbstractBlockMinionType
 * and, in giveItem, hands MinionData either iron ingots or the "iron" fragment from the fragments
 * module. Its per-level storage and cooldown come from a fixed table that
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

public class IronMinionType extends AbstractBlockMinionType {
    @Override
    public int getId() {
        // Saved on the item by getMinionItem and used by onPlace to find this type again.
        return 2;
    }

    @Override
    public String getName() {
        return "Iron";
    }

    @Override
    public int getMaxLevel() {
        return 10;
    }

    @Override
    public MinionLevelInfo getLevelInfo0(int level) {
        // Storage climbs 64, 192, 192, 384 and on to 960, while the cooldown falls from 20 s at
        // level 1 to 7.5 s at level 10; any other level gives null.
        switch (level) {
            case 1:
                return new MinionLevelInfo(1, 64, Duration.ofMillis(20000));
            case 2:
                return new MinionLevelInfo(2, 192, Duration.ofMillis(19000));
            case 3:
                return new MinionLevelInfo(3, 192, Duration.ofMillis(18000));
            case 4:
                return new MinionLevelInfo(4, 384, Duration.ofMillis(17000));
            case 5:
                return new MinionLevelInfo(5, 384, Duration.ofMillis(15300));
            case 6:
                return new MinionLevelInfo(6, 576, Duration.ofMillis(13700));
            case 7:
                return new MinionLevelInfo(7, 576, Duration.ofMillis(12400));
            case 8:
                return new MinionLevelInfo(8, 768, Duration.ofMillis(10500));
            case 9:
                return new MinionLevelInfo(9, 768, Duration.ofMillis(8900));
            case 10:
                return new MinionLevelInfo(10, 960, Duration.ofMillis(7500));
            default:
                return null;
        }
    }

    @Override
    public String getEnchanted() {
        // Looked up by name in giveItem and used without a null check, so a fragment called this
        // must be registered.
        return "iron";
    }

    @Override
    public String getEnchantedBlock() {
        return "ironblock";
    }

    @Override
    public Material getBlockType() {
        return Material.IRON_ORE;
    }

    @Override
    public void giveItem(Minion minion, int amount) {
        // Starts at 10 per level, so level 4 gives 40; a fuel chance is added on top unless
        // getEnchantedFuelChance returns -1.
        double enchantedChance = minion.getLevel() * 10D;
        double enchantedFuelChance = minion.getEnchantedFuelChance();
        if (enchantedFuelChance != -1) {
            enchantedChance += enchantedFuelChance;
        }
        // Example: level 9 with fuel 15 gives 105, so a passed enchanted roll is followed by a
        // roll at 5 to double the amount; level 10 without fuel stops at 100 and never doubles.
        if (Chance.chance(enchantedChance)) {
            // Chance above 100% becomes a chance to double the drop
            if (enchantedChance > 100.0) {
                double doubleChance = enchantedChance - 100D;
                if (Chance.chance(doubleChance)) amount *= 2;
            }

            // The enchanted fragment takes the place of the ingots; the plain branch gives iron
            // ingots of the undoubled amount.
            Fragment enchanted = minion.getModule().getFragmentsModule().getByName(getEnchanted());
            minion.getData().handleItem(minion, enchanted.getFragment(amount));
        } else minion.getData().handleItem(minion, new ItemStack(Material.IRON_INGOT, amount));
    }

    @Override
    public String[] getDescription() {
        // Rendered as "&f"-prefixed lore lines in getMinionItem.
        return new String[]{
                "Place this minion and it will start",
                "generating and mining iron ingots.",
                "",
                "Requires an open area to generate ",
                "iron ores. Minions also work when ",
                "you are offline!"
        };
    }

    @Override
    public String getSkullNMS() {
        // Head texture used by getMinionItem instead of the base default.
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTczMDkyY2FlYTg5ZGQxMmQzNjgzNzVmMWEwOTc3OTZlM2JjODhmODA5YWNjZjMyMDcwNmJkYzA0OGNkNGM1ZSJ9fX0=";
    }
}
