/*
 * Defines the five fuel tiers, each with an id, display name, color prefix, speed bonus,
 * enchanted-mineral bonus and how long one item lasts. Tiers are looked up by id or name through
 * CACHE. getItem builds a tier's base item on first use, tags it with the tier id under the NBT
 * key "minion_fuel" and keeps it for reuse. getItem(int) adds the stat lore and a stack size on
 * top of that cached item.
 */
package net.syneren.common.modules.modules.minions;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.Identifiable;
import net.syneren.common.core.NoSpaceNameable;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum MinionFuelType implements Identifiable, NoSpaceNameable {
    /**
     * The arguments are id, name, color prefix, speed increase percent, enchanted percent and
     * duration; COMMON, for example, gives 15% speed and 5% enchanted for four hours.
     */
    COMMON(1, "Common", "&f&l", 15, 5, Time.duration(TimeUnit.HOURS, 4)),
    UNCOMMON(2, "Uncommon", "&a&l", 25, 15, Time.duration(TimeUnit.HOURS, 8)),
    RARE(3, "Rare", "&b&l", 40, 25, Time.duration(TimeUnit.HOURS, 12)),
    LEGENDARY(4, "Legendary", "&6&l", 60, 40, Time.duration(TimeUnit.HOURS, 16)),
    MYTHICAL(5, "Mythical", "&c&l", 80, 60, Time.duration(TimeUnit.HOURS, 24)),

    ;

    /**
     * Filled once from values(), so the id and name lookups do not build a new array on each call.
     */
    public final static MinionFuelType[] CACHE = values();
    private final int id;
    private final String name;
    private final String color;
    private final double speedIncreasePercentage;
    private final double enchantedPercentage;
    private final Duration duration;
    /**
     * Both fields start null and are filled on first use by getNoSpaceName and getItem.
     */
    private String noSpaceName;
    private ItemStack stack;

    public static MinionFuelType getById(int id) {
        return CoreUtils.getIdentifiable(id, CACHE);
    }

    public static MinionFuelType getByName(String name) {
        return CoreUtils.getNameable(name, CACHE);
    }

    MinionFuelType(int id, String name, String color, double speedIncreasePercentage, double enchantedPercentage,
                   Duration duration) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.enchantedPercentage = enchantedPercentage;
        this.speedIncreasePercentage = speedIncreasePercentage;
        this.duration = duration;
    }

    @Override
    public String getNoSpaceName() {
        // Computed once; the current names have no spaces, so the result equals getName().
        if (noSpaceName == null) {
            noSpaceName = getName().replace(" ", "");
        }
        return noSpaceName;
    }

    public ItemStack getItem() {
        // The item is built only on the first call. Each tier maps to an INK_SACK with its own
        // damage value, and the name reads "&f&lCommon Fuel" for COMMON.
        if (stack == null) {
            ItemBuilder builder = null;
            if (this == COMMON) {
                builder = new ItemBuilder(Material.INK_SACK, (short) 8);
            } else if (this == UNCOMMON) {
                builder = new ItemBuilder(Material.INK_SACK, (short) 10);
            } else if (this == RARE) {
                builder = new ItemBuilder(Material.INK_SACK, (short) 12);
            } else if (this == LEGENDARY) {
                builder = new ItemBuilder(Material.INK_SACK, (short) 14);
            } else if (this == MYTHICAL) {
                builder = new ItemBuilder(Material.INK_SACK, (short) 1);
            }
            builder.setName(getColor() + getName() + " Fuel");
            stack = builder.toItemStack();
            SafeNBT safeNBT = SafeNBT.get(stack);
            // When SafeNBT.get returns null, the cached stack keeps no "minion_fuel" tag.
            if (safeNBT != null) {
                safeNBT.setInt("minion_fuel", getId());
                stack = safeNBT.apply(stack);
            }
        }
        return stack;
    }

    public ItemStack getItem(int amount) {
        // Starts from the cached base item, so its name and tag carry over, then adds four lore
        // lines with the formatted duration and both percentages.
        ItemBuilder builder = new ItemBuilder(getItem());
        builder.addLoreLines(
                "&6▏ &6&lFuel Info",
                "&6▏ &7Duration: &a" + DurationFormatter.LONG.format(getDuration()),
                "&6▏ &7Speed increase: &e" + Util.format(getSpeedIncreasePercentage()) + "%",
                "&6▏ &7Enchanted minerals increase: &e" + Util.format(getEnchantedPercentage()) + "%");
        builder.setAmount(amount);
        return builder.toItemStack();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public double getSpeedIncreasePercentage() {
        return speedIncreasePercentage;
    }

    public double getEnchantedPercentage() {
        return enchantedPercentage;
    }

    public Duration getDuration() {
        return duration;
    }

    /**
     * Returns null until getItem() has run once for this tier.
     */
    public ItemStack getStack() {
        return stack;
    }
}
