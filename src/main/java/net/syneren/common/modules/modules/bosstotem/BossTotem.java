/*
 * Builds the catalogue of summoning totems. A static initializer creates one totem for each
 * pairing of boss tier and drop rate. Each totem holds a bone item named from its rate and tier, a
 * map from relative block offsets to "type/data" strings for the pillar animation, and a supplier
 * that picks a random boss of its tier. The static CACHE list is the shared registry: valueOf and
 * the listener search it, and BossTotemSettings.load appends config-defined totems to it.
 */
package net.syneren.common.modules.modules.bosstotem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.syneren.common.modules.modules.bosses.BossSettings;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.enums.BossTier;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class BossTotem {

    /**
     * Filled when the class initialises and appended to later. Lookups scan it in insertion order,
     * so the first matching entry wins.
     */
    public static final List<BossTotem> CACHE = new ArrayList<>();

    static {
        final String[] lore = {
                "&c&lNote!",
                "&8▪ &7The summoner will spawn a random boss",
                "&8▪ &7After using your totem, it'll",
                "  &7destroy itself",
                "&8▪ &7Other people can also kill the boss.",
                "",
                "&7Use the summoner in the boss world.",
                "&7after &l7 seconds&7, the boss will spawn."
        };
        // There is one entry per tier and drop rate pair, named DROPRATE_TIER, for example
        // "NORMAL_TIER_1".
        for (final BossTier tier : BossTier.CACHE) {
            for (final BossSettings.DropRate dropRate : BossSettings.DropRate.CACHE) {
                String color = dropRate.getColor() + "&l";

                String addedName = "";
                if (dropRate != BossSettings.DropRate.NORMAL) {
                    // A rate of 1.5 gives round(150) = 150 and the suffix "150% Loot". The NORMAL
                    // rate gets no suffix at all.
                    addedName = String.format(" &8▪ &7&l%s Loot", NumberConversions.round(dropRate.getRate()*100) + "%");
                }

                String tierName = "";

                if (tier != BossTier.ALL) {
                    tierName = String.format(" &8▪ %s&lTier %s", tier.getColor(), tier.getName());
                }

                // Rates above 1 take the getBase layout and all others take getOp. Both methods
                // build a new map on each call, so the puts below change only this totem's copy.
                Map<Vector, String> types = dropRate.getRate() > 1 ? getBase() : getOp();

                // Sets the block string for the three bottom offsets, (0,0,0) to (0,2,0). ALL and
                // any tier not listed keep "1/5".
                String type = "1/5";
                if (tier == BossTier.TIER_1) {
                    type = "159/1";
                }
                else if (tier == BossTier.TIER_2) {
                    type = "155/2";
                }
                else if (tier == BossTier.TIER_3) {
                    type = "41/0";
                }

                // Vectors with the same coordinates are equal keys, so these puts replace the
                // three existing entries rather than adding new ones.
                types.put(new Vector(), type);
                types.put(new Vector(0,1,0), type);
                types.put(new Vector(0, 2,0), type);

                ItemBuilder builder = new ItemBuilder(Material.BONE).setName(color + "Boss Totem" + addedName + tierName).addLoreLines(lore);

                // The supplier is evaluated on every getRandomType call, so each summon draws a
                // fresh random boss for the captured tier.
                BossTotem.CACHE.add(new BossTotem(dropRate.name() + "_" + tier.name(), dropRate, builder.toItemStack(), types, () -> BossType.getRandomBoss(tier).getBoss().get()));
            }
        }
    }

    /**
     * Matches the internal name without regard to case. An unknown name throws
     * IllegalArgumentException instead of returning null.
     */
    public static BossTotem valueOf(String name) {
        for (final BossTotem bossTotem : BossTotem.CACHE) {
            if (bossTotem.getInternalName().equalsIgnoreCase(name)) {
                return bossTotem;
            }
        }

        throw new IllegalArgumentException();
    }

    /**
     * Offsets are relative to the block above the clicked one. x is always 0, y runs from 0 to 6,
     * and z spans -2 to 2 on the widest row. The listener splits each value on '/' into a type id
     * and a data byte.
     */
    public static Map<Vector, String> getBase() {
        final Map<Vector, String> base = new HashMap<>();

        base.put(new Vector(), "1/5");
        base.put(new Vector(0,1,0), "1/5");
        base.put(new Vector(0,2,0), "1/5");

        base.put(new Vector(0,2,1), "67/6");
        base.put(new Vector(0,2,-1), "67/7");

        base.put(new Vector(0,3, 0), "67/0");
        base.put(new Vector(0,3,1), "67/3");
        base.put(new Vector(0,3,-1), "67/2");

        base.put(new Vector(0,4,0), "4/0");
        base.put(new Vector(0,4,1), "67/2");
        base.put(new Vector(0,4,2), "44/3");
        base.put(new Vector(0,4,-1), "67/3");
        base.put(new Vector(0,4,-2), "44/3");

        base.put(new Vector(0,5,0), "139/0");

        base.put(new Vector(0,6,0), "139/0");

        return base;
    }

    /**
     * Uses the same 15 offsets as getBase with different block strings, so both layouts rise in
     * the same shape.
     */
    public static Map<Vector, String> getOp() {
        final Map<Vector, String> op = new HashMap<>();

        op.put(new Vector(), "155/2");
        op.put(new Vector(0,1,0), "155/2");
        op.put(new Vector(0,2,0), "155/2");

        op.put(new Vector(0,2,1), "114/6");
        op.put(new Vector(0,2,-1), "114/7");

        op.put(new Vector(0,3, 0), "138/0");
        op.put(new Vector(0,3,1), "114/3");
        op.put(new Vector(0,3,-1), "114/2");

        op.put(new Vector(0,4,0), "112/0");
        op.put(new Vector(0,4,1), "114/2");
        op.put(new Vector(0,4,2), "44/6");
        op.put(new Vector(0,4,-1), "114/3");
        op.put(new Vector(0,4,-2), "44/6");

        op.put(new Vector(0,5,0), "113/0");

        op.put(new Vector(0,6,0), "113/0");

        return op;
    }

    private final String internalName;
    private final BossSettings.DropRate dropRate;

    private final ItemStack item;

    /**
     * Returned as-is by getBlocks, not copied. The listener draws it during the summon animation.
     */
    private final Map<Vector, String> blocks;

    private final Supplier<Boss<?>> type;

    public Boss<?> getRandomType() {
        return type.get();
    }

    public BossTotem(String internalName, BossSettings.DropRate dropRate, ItemStack item, Map<Vector, String> blocks, Supplier<Boss<?>> type) {
        this.internalName = internalName;
        this.dropRate = dropRate;
        this.item = item;
        this.blocks = blocks;
        this.type = type;
    }

    public String getInternalName() {
        return internalName;
    }

    public BossSettings.DropRate getDropRate() {
        return dropRate;
    }

    public ItemStack getItem() {
        return item;
    }
    public Map<Vector, String> getBlocks() {
        return blocks;
    }
}
