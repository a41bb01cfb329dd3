/*
 * Memoizes one "mined" SynerenStat per Bukkit Material, so repeated lookups return the same
 * identity-compared instance.
 */
package net.syneren.common.member.stats;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.syneren.common.utils.item.ItemNames;

import org.bukkit.Material;

public class OreStats {

    private static final Map<Material, SynerenStat> oresMap = new HashMap<>();

    public static SynerenStat getOresMined(Material material) {
        return oresMap.computeIfAbsent(material, (t) -> new SynerenStat() {
            @Override
            public String getName() {
                return ItemNames.lookup(material) + " Mined";
            }

            @Override
            public String getIdentifier() {
                // Lowercases with Locale.ROOT and drops underscores, so REDSTONE_ORE becomes
                // "ores.mined.redstoneore".
                return "ores.mined." + material.name().toLowerCase(Locale.ROOT).replace("_", "");
            }
        });
    }

    /**
     * True only after getOresMined has been called for this material, for example by
     * StatsHelper.getStats registering the ores.
     */
    public static boolean shouldBeAThing(Material material) {
        return oresMap.containsKey(material);
    }

}
