/*
 * Holds the fly and no-fly region configuration and applies flight changes to members. onEnable
 * registers the command and the listener, installs a hook that never vetoes, then loads the
 * config. Loading reads each section into world-to-region-name lists and resolves those into the
 * Region sets the listener checks. enableAutoFlyMode and disableFlyMode share two markers on the
 * member: AUTO_FLY records flight granted by a fly region, and TELEPORT suppresses the next fly
 * message after a flying member loses flight.
 */
package net.syneren.common.modules.modules.noflyzone;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.syneren.common.core.Region;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class NoFlyZoneModule extends CommonModule {

    /**
     * Marker keys passed to the member's isActive, setActive and removeActive.
     */
    public static final String AUTO_FLY = "nfz-autofly",
            TELEPORT = "nfz-teleported";
    /**
     * Resolved regions; these final sets are cleared and refilled on each load rather than
     * replaced.
     */
    private final Set<Region> newNoFlyRegions = new HashSet<>();
    private final Set<Region> newFlyRegions = new HashSet<>();
    /**
     * Raw config data: each key under the section is taken as a world name, mapped to its list of
     * region names.
     */
    Map<String, List<String>> noFlyRegions = new HashMap<>();
    Map<String, List<String>> flyRegions = new HashMap<>();
    private NoFlyZoneHook noFlyZoneHook;

    @Override
    public ModuleConfig setupConfig() {
        return new NoFlyZoneConfig(this);
    }

    @Override
    public void onEnable() {
        registerCommand(new NoFlyZoneCommand(this));
        registerListener(new NoFlyZoneListener(this));
        this.noFlyZoneHook = new NoFlyZoneHook() {
            @Override
            public boolean cancelFly(Member player, Location location) {
                return false;
            }
        };
        loadConfig();
    }

    @Override
    public void loadConfig() {
        log(loadNoFlyZones() + " no-flyRegions loaded.");
        log(loadFlyZones() + " flyRegions loaded.");
        // Must run after the two loads above, because it resolves the maps they just filled.
        newMapping(noFlyRegions, newNoFlyRegions);
        newMapping(flyRegions, newFlyRegions);
    }

    /**
     * Serves both zone kinds; the parameters shadow the fields of the same names. Worlds not
     * loaded in Bukkit are skipped silently, so the default key "world" resolves only if a world
     * of that name exists.
     */
    public void newMapping(Map<String, List<String>> flyRegions, Set<Region> newFlyRegions) {
        newFlyRegions.clear();
        for (Map.Entry<String, List<String>> entry : flyRegions.entrySet()) {
            World world = Bukkit.getWorld(entry.getKey());
            if (world != null) {
                for (String region : entry.getValue()) {
                    newFlyRegions.add(WGAPI.getRegion(region, world));
                }
            }
        }
    }

    public int loadNoFlyZones() {
        noFlyRegions.clear();
        // getKeys(false) returns only direct children, so each key is one world; the returned
        // count is the number of worlds, not of regions.
        for (String worlds : getConfig().getConfigurationSection("noflyzone").getKeys(false)) {
            noFlyRegions.put(worlds, getConfig().getStringList("noflyzone." + worlds));
        }
        return noFlyRegions.size();
    }

    public int loadFlyZones() {
        flyRegions.clear();
        for (String worlds : getConfig().getConfigurationSection("flyzone").getKeys(false)) {
            flyRegions.put(worlds, getConfig().getStringList("flyzone." + worlds));
        }
        return flyRegions.size();
    }

    public void enableAutoFlyMode(Member member) {
        member.setAllowFlight(true);
        // No message if auto-flight was already granted or a pushback just happened, so repeated
        // region events don't resend it.
        if (!member.isActive(AUTO_FLY) && !member.isActive(TELEPORT)) {
            Lang.FLYMODE_ENABLED.send(member);
        }
        member.setActive(AUTO_FLY);
    }

    public void disableFlyMode(Member member, Location from) {
        // Members with the bypass permission keep their flight and their AUTO_FLY marker.
        if (member.hasPermission("noflyzone.bypass")) return;
        member.removeActive(AUTO_FLY);
        boolean wasFlying = member.isFlying();
        member.setAllowFlight(false);
        member.setFlying(false);
        // Pushback only for a member who was flying and is within the same world near from: 1
        // block away gives a distanceSquared of 1 and teleports; 2 blocks away gives 4 and does
        // not.
        if (wasFlying && from != null && member.getWorld().equals(from.getWorld())
                && member.getLocation().distanceSquared(from) < 2) {
            member.teleport(from);
        }
        // Consumes TELEPORT, so the disabled message is skipped once after a previous disable of a
        // flying member.
        if (member.isActive(TELEPORT)) {
            member.removeActive(TELEPORT);
        } else {
            Lang.FLYMODE_DISABLED.send(member);
        }
        // Set whenever the member was flying and from is known, even without a teleport. The next
        // enable or disable message is then suppressed: the first disable messages and sets
        // TELEPORT, and the following disable clears it silently.
        if (wasFlying && from != null) {
            member.setActive(TELEPORT);
        }
    }

    public Set<Region> getNewNoFlyRegions() {
        return newNoFlyRegions;
    }

    public Set<Region> getNewFlyRegions() {
        return newFlyRegions;
    }

    public Map<String, List<String>> getNoFlyRegions() {
        return noFlyRegions;
    }

    public Map<String, List<String>> getFlyRegions() {
        return flyRegions;
    }

    public NoFlyZoneHook getNoFlyZoneHook() {
        return noFlyZoneHook;
    }

    public void setNoFlyZoneHook(NoFlyZoneHook noFlyZoneHook) {
        this.noFlyZoneHook = noFlyZoneHook;
    }

}
