/*
 * Owns the process-wide registry from identifier string to SynerenStat, plus the Gson instance
 * used for the flat format. The registry is built lazily on the first getStats call from every
 * CommonStats constant, the kill and head stats for each MobType, and the mined stats for the
 * listed ores that the running server knows. registerStat and unregisterStat change that same map
 * afterwards. Both JSON readers, StatTypeAdapter and StatsableTypedImpl.deserializeStats, resolve
 * identifiers through it, so a stat must be registered before data containing it is loaded.
 */
package net.syneren.common.member.stats;

import com.cryptomorin.xseries.XMaterial;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.syneren.common.utils.mob.MobType;

import org.bukkit.Material;

public class StatsHelper {

    /**
     * The anonymous TypeToken subclass captures the full generic type, so Gson can match the
     * adapter to this exact parameterized map. Calls must pass TYPE explicitly for the adapter to
     * be used.
     */
    static final Type TYPE = new TypeToken<Map<SynerenStat, BigDecimal>>() {}.getType();

    private static final Gson NORMAL = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(TYPE, new StatTypeAdapter())
            .create();

    /**
     * Stays null until the first getStats call fills it.
     */
    private static Map<String, SynerenStat> stats;

    public static Gson normal() {
        return NORMAL;
    }

    /**
     * getStats builds the built-in entries first, so registering a stat that reuses a built-in
     * identifier replaces the built-in entry.
     */
    public static void registerStat(SynerenStat synerenStat) {
        getStats().put(synerenStat.getIdentifier(), synerenStat);
    }

    /**
     * Removes whatever stat currently holds that identifier, even when it is a different object
     * from the one passed.
     */
    public static void unregisterStat(SynerenStat synerenStat) {
        getStats().remove(synerenStat.getIdentifier());
    }

    public static Map<String, SynerenStat> getStats() {
        if(stats == null) {
            stats = new HashMap<>();

            for(CommonStats commonStat : CommonStats.CACHE) {
                stats.put(commonStat.getIdentifier(), commonStat);
            }

            // Each MobType contributes two entries, its kills stat and its heads-collected stat.
            for(MobType type : MobType.CACHE) {
                final SynerenStat mobsKilled = MobStats.getMobsKilled(type);
                stats.put(mobsKilled.getIdentifier(), mobsKilled);

                final SynerenStat headsCollected = MobStats.getMobHeadsCollected(type);
                stats.put(headsCollected.getIdentifier(), headsCollected);
            }

            final XMaterial[] materials = {XMaterial.COAL_ORE, XMaterial.DIAMOND_ORE, XMaterial.GOLD_ORE, XMaterial.EMERALD_ORE, XMaterial.LAPIS_ORE, XMaterial.IRON_ORE, XMaterial.REDSTONE_ORE};

            for(XMaterial xMaterial : materials) {
                final Material material = xMaterial.parseMaterial();

                // Ores are always added here, and parseMaterial may return null on server
                // versions lacking the material.
                if(material != null) {
                    // This also creates the OreStats cache entry, which is what makes
                    // OreStats.shouldBeAThing return true for this material.
                    final SynerenStat ore = OreStats.getOresMined(material);
                    stats.put(ore.getIdentifier(), ore);
                }
            }

        }

        return stats;
    }

}
