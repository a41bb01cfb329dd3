/*
 * Holds the anti-cheat options read from config, with Lombok generating the getters and setters.
 * The options are two switches, the punishment ladder, named disallowed regions and the flag
 * message. loadSettings refills them from a Config, and isInsideDisallowRegion checks a player
 * against every region.
 */
package net.syneren.common.modules.modules.anticheat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.anticheat.entity.ViolationPunishment;
import net.syneren.common.utils.Cuboid;
import net.syneren.common.utils.LocationSerializer;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Location;
import org.bukkit.entity.Player;

@Getter
@Setter
public class AntiCheatSettings {

    /**
     * Each load uses the current value as the fallback, so a key missing on reload keeps the last
     * loaded value.
     */
    private boolean logMatrix = false;

    private boolean ignoreKillAuraCPSWhenFlying = true;

    private List<ViolationPunishment> punishments = new ArrayList<>();

    private Map<String, Cuboid> disallowedRegions = new HashMap<>();

    private String flagMessage;

    public void loadSettings(Config config) {
        logMatrix = config.getBoolean("logMatrix", logMatrix);
        ignoreKillAuraCPSWhenFlying = config.getBoolean("ignoreKillAuraCPSWhenFlying", ignoreKillAuraCPSWhenFlying);

        // The ladder is rebuilt from scratch on each load.
        punishments.clear();
        flagMessage = config.getString("messages.flag");

        // Each key under violations must parse as an integer step; a key such as "a" is logged and
        // skipped.
        for (String p : config.getConfigurationSection("violations").getKeys(false)) {
            try {
                int ladder = Integer.parseInt(p);
                ViolationPunishment violationPunishment = new ViolationPunishment();
                violationPunishment.setLadder(ladder);
                // The path is rebuilt from the parsed number, so a key "01" reads "violations.1"
                // rather than its own entry.
                violationPunishment.setRecentTimeInMinutes(config.getInt("violations." + ladder + ".recent-minutes"));
                violationPunishment.setCommands(config.getStringList("violations." + ladder + ".commands"));
                punishments.add(violationPunishment);
            } catch (Exception e) {
                Logger.red("[AntiCheat] Invalid ladder in violations.");
            }
        }

        if (config.contains("disallowed-regions")) {
            for (String key : config.getConfigurationSection("disallowed-regions").getKeys(false)) {
                String path = "disallowed-regions." + key + ".";
                // Regions missing any of one, two or name are skipped without a message.
                if (!config.contains(path + "one") || !config.contains(path + "two") || !config.contains(path + "name"))
                    continue;

                Location loc1 = LocationSerializer.deserialize(config.getString(path + "one"));
                Location loc2 = LocationSerializer.deserialize(config.getString(path + "two"));
                String name = config.getString(path + "name");

                Cuboid cuboid = new Cuboid(loc1, loc2);
                // The map is keyed by the region's name value, not its section key, so a reused
                // name replaces the earlier region.
                disallowedRegions.put(name, cuboid);
            }
        }

        // Sorting by step makes index 0 the lowest step, which is the one getFirstPunishment
        // returns; steps read as 3, 1, 2 end up as 1, 2, 3.
        punishments.sort(Comparator.comparingInt(ViolationPunishment::getLadder));
    }

    /**
     * Returns true at the first region that contains the player, and false when there are no
     * regions.
     */
    public boolean isInsideDisallowRegion(Player player) {
        for (Cuboid cuboid : this.getDisallowedRegions().values()) {
            if (cuboid.hasPlayerInside(player)) return true;
        }
        return false;
    }

    public Cuboid getRegion(String name) {
        return disallowedRegions.get(name);
    }

}
