/*
 * Strips chosen potion effects from players standing in configured regions. The zones, as world
 * names mapped to region names, and the set of effects to strip sit in static fields. loadConfig
 * fills both fields, and the static check methods read them when the listener reports moves and
 * teleports. The command edits the zone map directly. Region lookups go through
 * WGAPI.checkLocation, which is handed a callback that calls removeEffect.
 */
package net.syneren.common.modules.modules.noeffectzone;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class NoEffectZone extends CommonModule {

    /**
     * Effect types to strip; rebuilt by every loadConfig call and never empty once it has run.
     */
    private static final Set<PotionEffectType> effectsToDisable = new HashSet<>();
    /**
     * Public and mutable because the command edits it in place and may replace it.
     */
    public static Map<String, List<String>> noEffectZones = new HashMap<>();

    /**
     * Removes each active effect whose type is in the configured set and leaves every other effect
     * untouched.
     */
    private static Void removeEffect(Player p) {
        Iterator<PotionEffect> effects = p.getActivePotionEffects().iterator();
        while (effects.hasNext()) {
            PotionEffect effect = effects.next();
            for (PotionEffectType potionEffectType : effectsToDisable) {
                if (effect.getType().equals(potionEffectType)) {
                    p.removePotionEffect(potionEffectType);
                }
            }
        }
        return null;
    }

    public static boolean isInZone(Player player) {
        return isInZone(player.getLocation());
    }

    public static boolean isInZone(Location location) {
        return WGAPI.isInZone(location, noEffectZones);
    }

    /**
     * Checks if the location is an no effect zone and remove effects.
     *
     * @param player check the player.
     */
    public static void check(Player player) {
        WGAPI.checkLocation(player.getLocation(), noEffectZones, () -> removeEffect(player));
    }

    /**
     * Checks if the locations are in an no effect zone and remove effects for performance.
     *
     * @param player check the player
     * @param from   from location
     * @param to     to location
     */
    public static void check(Player player, Location from, Location to) {
        // Skips the region lookup when the block position is unchanged, for example when the
        // player turns the head or moves inside one block.
        if (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY() && from.getBlockZ() == to.getBlockZ())
            return;
        check(player);
    }

    @Override
    public ModuleConfig setupConfig() {
        return new NoEffectZoneConfig(this);
    }

    @Override
    public void onEnable() {
        // Register events.
        registerListener(new NoEffectZoneListener());

        // Register Commands.
        registerCommand(new NoEffectZoneCommand(this));

        // Load Configuration.
        loadConfig();

        // Runs loadNoEffectZones again only for its count; because it clears and refills the map,
        // the number matches what loadConfig just loaded.
        log(loadNoEffectZones() + " no effect zones loaded.");
    }

    @Override
    public void loadConfig() {
        // Zones load before the effect set. Effect names are resolved with getByName, and unknown
        // names are dropped without a message.
        loadNoEffectZones();

        effectsToDisable.clear();
        List<String> effects = getConfig().getStringList("effects");
        for (String effect : effects) {
            PotionEffectType type = PotionEffectType.getByName(effect);
            if (type != null) {
                effectsToDisable.add(type);
            }
        }

        // Fall back to JUMP when no valid effects are configured
        if (effectsToDisable.isEmpty()) {
            // When the list is empty or every name is invalid, JUMP is used, so the set is never
            // left empty.
            effectsToDisable.add(PotionEffectType.JUMP);
            log("No effects found, adding JUMP as default.");
        }
    }

    /**
     * Returns the number of world keys loaded; each key under noeffectzone maps to its string
     * list.
     */
    public int loadNoEffectZones() {
        noEffectZones.clear();

        for (String worlds : getConfig().getConfigurationSection("noeffectzone").getKeys(false)) {
            noEffectZones.put(worlds, getConfig().getStringList("noeffectzone." + worlds));
        }

        return noEffectZones.size();
    }
}
