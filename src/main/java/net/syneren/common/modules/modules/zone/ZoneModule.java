/*
 * Runs the zone feature: on enable it loads the config and zone settings, registers the admin
 * command and the zone, combat-tag and portal listeners, and, when weather is enabled, loads saved
 * server data and starts a snow-particle task and a weather timer. The weather timer rolls new
 * weather per zone, fires changed or extended events and saves the server data. ZoneListener asks
 * this module for the zones at a location and for the player-level module, and shares the
 * snow-player set: it adds players on entering a snowy zone and removes them when their weather
 * resets. The static ENABLED flag becomes true only at the end of onEnable and false on disable.
 */
package net.syneren.common.modules.modules.zone;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.Core;
import net.syneren.common.core.IdentifiableManager;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.zone.events.ZoneWeatherChangedEvent;
import net.syneren.common.modules.modules.zone.events.ZoneWeatherExtendedEvent;
import net.syneren.common.modules.modules.zone.weather.ZoneWeather;
import net.syneren.common.modules.modules.zone.weather.ZoneWeatherData;
import net.syneren.common.placeholders.AbstractPlaceholderResult;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class ZoneModule extends CommonModule implements IdentifiableManager<Zone> {

    public static boolean ENABLED;

    private final ZoneSettings settings = new ZoneSettings();
    private PlayerLevelModule playerLevelModule;

    /**
     * Concurrent set because the snow task reads it off the main thread while event handlers add
     * and remove players.
     */
    private final Set<UUID> snowPlayers = ConcurrentHashMap.newKeySet();

    /**
     * Stays null unless weather is enabled, which onDisable checks before saving.
     */
    private ZoneServerData serverData;

    @Override
    public ZoneConfig setupConfig() {
        return new ZoneConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerCommand(new ZoneAdminCommand(this));
        registerListener(new ZoneListener(this));
        // A failure while building or registering the combat-tag hook is printed and enabling
        // carries on without it.
        try {
            registerListener(new CombatTagHook());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        registerListener(new PortalTeleportHook());

        if (settings.isUseWeather()) {
            serverData = new ZoneServerData();
            serverData.load();

            registerWeatherSnow();
            startWeatherTask();
        }

        // Write to log
        log("enabled");
        ENABLED = true;
    }

    private void startWeatherTask() {
        // Runs at once and then every 1200 ticks, which is one minute at 20 ticks per second, off
        // the main thread.
        registerTask(new BukkitRunnable() {

            @Override
            public void run() {
                for (Zone zone : settings.getZones().values()) {
                    if (!zone.isUsingWeatherLogic()) {
                        continue;
                    }
                    // A zone without weather data gets the default and is only rolled on a later
                    // run.
                    if (zone.getWeatherData() == null) {
                        zone.setWeatherData(ZoneWeatherData.defaultWeather());
                        continue;
                    }

                    long newWeather = zone.getWeatherData().getNewWeather();
                    if (System.currentTimeMillis() >= newWeather) {
                        // Generate weather for this zone
                        ZoneWeather randomSpecial = ZoneWeather.getRandomSpecial();
                        long randomTime = ZoneWeatherData.getRandomTime();
                        // Rolling the same weather the zone already has extends it in place; for
                        // example, with a first random time of 10 minutes and a second of 5, the
                        // special weather lasts 10 minutes, the zone goes cloudy for 5, then a new
                        // roll happens.
                        if (randomSpecial == zone.getWeather()) {
                            zone.getWeatherData().setSince(System.currentTimeMillis());
                            zone.getWeatherData().setUntil(System.currentTimeMillis() + randomTime);
                            zone.getWeatherData().setNewWeather(System.currentTimeMillis() + randomTime + ZoneWeatherData.getRandomTime());


                            Bukkit.getServer().getPluginManager().callEvent(new ZoneWeatherExtendedEvent(zone, randomSpecial, zone.getWeatherData()));
                        } else {
                            ZoneWeatherData zoneWeatherData = new ZoneWeatherData(System.currentTimeMillis(), System.currentTimeMillis() + randomTime,
                                    System.currentTimeMillis() + randomTime + ZoneWeatherData.getRandomTime(), randomSpecial);

                            // The changed event fires before the new data is set, so listeners
                            // still see the zone's old data.
                            Bukkit.getServer().getPluginManager().callEvent(new ZoneWeatherChangedEvent(zone, randomSpecial, zoneWeatherData));
                            zone.setWeatherData(zoneWeatherData);
                        }
                    } else if (System.currentTimeMillis() >= zone.getWeatherData().getUntil()) {
                        zone.getWeatherData().setWeather(ZoneWeather.CLOUDY);
                    }
                }

                // Saves on every run, even when no zone changed.
                serverData.save();
            }
        }.runTaskTimerAsynchronously(Core.getInstance(), 0, 60 * 20));
    }

    public void registerWeatherSnow() {
        registerListener(new Listener() {
            @EventHandler
            public void onQuit(PlayerQuitEvent e) {
                // Drops quitting players so the particle loop stops visiting them.
                snowPlayers.remove(e.getPlayer().getUniqueId());
            }
        });

        // Scheduled with zero delay and zero period, off the main thread; ids with no member found
        // are skipped.
        registerTask(new BukkitRunnable() {

            @Override
            public void run() {
                for (UUID snowPlayer : snowPlayers) {
                    Member member = Members.getMember(snowPlayer);
                    if (member != null) {
                        // Particles are centered five blocks above the player and sent only to
                        // that player.
                        ParticleEffect.FIREWORKS_SPARK.display(15, 10, 15, 0.005f, 30, member.getLocation().add(0, 5, 0), new Player[]{member});
                    }
                }
            }
        }.runTaskTimerAsynchronously(Core.getInstance(), 0, 0));
    }

    /**
     * Caches the player-level module only once it is found and enabled; until then this returns
     * null and tries again on the next call, and Zone.canEnter receives that null.
     */
    public PlayerLevelModule getPlayerLevelModule() {
        if (playerLevelModule == null) {
            PlayerLevelModule module = Core.getModuleManager().get(PlayerLevelModule.class);
            if (module != null && module.isEnabled()) {
                playerLevelModule = module;
            }
        }

        return playerLevelModule;
    }

    @Override
    public void onDisable() {
        if (serverData != null) {
            serverData.save();
        }

        ENABLED = false;
    }

    /**
     * Called from loadConfig after the settings load, so each config load registers these again
     * with the current zones.
     */
    private void registerPlaceholders() {
        Core.getPlaceholders().registerPlaceholder("zones_best", new AbstractPlaceholderResult<ZoneMember>() {
            @Override
            public String getResult(ZoneMember member) {
                Zone bestZone = member.getBestZone();
                if (bestZone == null) {
                    return "&c???";
                }
                return bestZone.getName();
            }
        });

        Core.getPlaceholders().registerPlaceholder("zones_weather", new AbstractPlaceholderResult<ZoneMember>() {
            @Override
            public String getResult(ZoneMember member) {
                Zone bestZone = member.getBestZone();
                if (bestZone == null) {
                    return ZoneWeather.CLOUDY.getDisplayName();
                }

                return bestZone.getWeather().getDisplayName();
            }
        });

        Core.getPlaceholders().registerPlaceholder("zones_best_1", new AbstractPlaceholderResult<ZoneMember>() {
            @Override
            public String getResult(ZoneMember member) {
                // Capped at priority 1, so higher-priority zones are ignored and a player in none
                // of the lower ones is shown as wilderness.
                Zone bestZone = member.getBestZone(1);
                if (bestZone == null) {
                    return "&2Wilderness";
                }
                return bestZone.getName();
            }
        });

        for (Zone value : settings.getZones().values()) {
            // A zone with internal name "forest" gets the placeholder "zoneforest_weather".
            Core.getPlaceholders().registerPlaceholder("zone" + value.getInternalName() + "_weather", new AbstractPlaceholderResult<ZoneMember>() {
                @Override
                public String getResult(ZoneMember member) {
                    return value.getWeather().getDisplayName();
                }
            });
        }
    }

    @Override
    public void loadConfig() {
        settings.loadSettings(this, getConfig());
        this.registerPlaceholders();
    }

    @Override
    public Zone getIdentifiableById(int id) {
        return settings.getZones().get(id);
    }

    /**
     * Builds a new set on each call, so updateZones can keep and compare it; it is empty when no
     * zone contains the location.
     */
    public Set<Zone> getZonesAtLocation(Location to) {
        Set<Zone> newZones = new HashSet<>();
        for (Zone zone : getSettings().getZones().values())
            if (zone.isInZone(to)) newZones.add(zone);
        return newZones;
    }

    public ZoneSettings getSettings() {
        return settings;
    }

    public Set<UUID> getSnowPlayers() {
        return snowPlayers;
    }

    public ZoneServerData getServerData() {
        return serverData;
    }
}
