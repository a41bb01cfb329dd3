/*
 * Loads datasources and SQL leaderboards from config, picks a version-specific hologram
 * implementation, and registers two leaderboard handlers, an admin command, a listener and a
 * repeating task. onEnable must pass the server-version check before anything else is set up.
 * Handlers are loaded later, in onEnableLater. The handler map pairs each handler instance with
 * the leaderboard class that loadHandlers passes to its load call. The repeating task refreshes
 * leaderboards whose next update is due and retries handler loads that failed.
 */
package net.syneren.common.modules.modules.leaderboards;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.leaderboards.data.Datasource;
import net.syneren.common.modules.modules.leaderboards.data.Leaderboard;
import net.syneren.common.modules.modules.leaderboards.data.LeaderboardType;
import net.syneren.common.modules.modules.leaderboards.holo.HoloAPI;
import net.syneren.common.modules.modules.leaderboards.larry.LarryLeaderboard;
import net.syneren.common.modules.modules.leaderboards.larry.LarryLeaderboards;
import net.syneren.common.modules.modules.leaderboards.nms.v1_8_HoloAPI;
import net.syneren.common.modules.modules.leaderboards.pool.PoolLeaderboard;
import net.syneren.common.modules.modules.leaderboards.pool.PoolLeaderboards;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.scheduler.BukkitRunnable;

@Getter
@Setter
public class LeaderboardsModule extends CommonModule {

    /**
     * Lets the module start even when no hologram implementation matches the server version. It is
     * read only in setupCompatibility.
     */
    public static boolean CUSTOM_HOOK = false;

    private HoloAPI holoAPI;

    private final List<Datasource> datasources = Lists.newArrayList();
    private final List<Leaderboard> leaderboards = Lists.newArrayList();
    /**
     * Keys are handler instances and values are the leaderboard classes handed to load. As a
     * HashMap, it gives no fixed iteration order over handlers.
     */
    private final Map<LeaderboardHandler<?>, Class<?>> leaderboardHandlers = new HashMap<>();

    @Override
    public ModuleConfig setupConfig() {
        return new LeaderboardsModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // On failure, onEnable returns before the config, handlers, command, listener and task are
        // set up.
        if (!setupCompatibility()) {
            error("This server version is not compatible. :(");
            return;
        }

        loadConfig();

        // Clearing first means handlers from an earlier enable are dropped, not kept alongside the
        // new ones.
        leaderboardHandlers.clear();
        leaderboardHandlers.put(new PoolLeaderboards(), PoolLeaderboard.class);
        leaderboardHandlers.put(new LarryLeaderboards(), LarryLeaderboard.class);

        registerCommand(new AdminLeaderboardsCommand(this));
        registerListener(new LeaderboardsListener(this));

        // An AtomicLong lets the lambda update the captured timestamp. Because it starts at enable
        // time, the first retry check can pass only 30 seconds later.
        AtomicLong lastCheck = new AtomicLong(System.currentTimeMillis());
        // Both the initial delay and the period are 8 × 50 = 400 in the scheduler's units, so the
        // 30-second retry check is only as fine-grained as this period.
        registerTask(Core.getScheduler().runTaskTimer(() -> {
            for (Leaderboard leaderboard : leaderboards) {
                // The next update is pushed forward by updateInterval seconds before update runs.
                // For example, an interval of 300 schedules the next one 300000 ms later.
                if(System.currentTimeMillis() >= leaderboard.getNextUpdate()){
                    leaderboard.setNextUpdate(System.currentTimeMillis() + (leaderboard.getUpdateInterval()*1000L));
                    leaderboard.update();
                }
            }
            // retry leaderboards that failed to load, at most every 30 seconds
            if(System.currentTimeMillis() >= lastCheck.get() + TimeUnit.SECONDS.toMillis(30)){
                for (LeaderboardHandler<?> leaderboardHandler : leaderboardHandlers.keySet()) {
                    // The failed list is copied and then cleared, so each failed board gets one
                    // retry per 30-second cycle. A board is retried again only if it lands back in
                    // the list.
                    ArrayList<ILeaderboard> iLeaderboards = new ArrayList<>(leaderboardHandler.getFailedLoading());
                    leaderboardHandler.getFailedLoading().clear();

                    for (ILeaderboard iLeaderboard : iLeaderboards) {
                        // Each retry runs in its own async task, so slow data loads do not hold up
                        // this timer.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                leaderboardHandler.loadData(iLeaderboard);
                            }
                        }.runTaskAsynchronously(Core.getInstance());

                    }

                }
                lastCheck.set(System.currentTimeMillis());
            }
        }, 8L * 50L, 8L * 50L));

        // The count covers only boards added during loadConfig; entries skipped for errors or
        // unknown datasources are not included.
        log(leaderboards.size() + " leaderboards loaded.");
    }

    @Override
    public void onDisable() {
        // Every board is destroyed first, and then each handler removes its holograms for every
        // current member.
        leaderboards.forEach(Leaderboard::destory);

        for (LeaderboardHandler<?> leaderboardHandler : leaderboardHandlers.keySet()) {
            for (Member member : Members.getMemberList(Member.class)) {
                leaderboardHandler.destroyHolos(member);
            }
        }
    }

    /**
     * Returns the first handler that is an instance of the given class, or null when none matches.
     */
    public <T extends LeaderboardHandler<?>> T getHandler(Class<T> clazz){
        for (Map.Entry<LeaderboardHandler<?>, Class<?>> entry : leaderboardHandlers.entrySet()) {
            if(clazz.isInstance(entry.getKey())){
                return clazz.cast(entry.getKey());
            }
        }
        return null;
    }

    @Override
    public void onEnableLater() {
        loadHandlers();
    }

    public void loadHandlers() {
        for (Map.Entry<LeaderboardHandler<?>, Class<?>> entry : leaderboardHandlers.entrySet()) {
            LeaderboardHandler<?> key = entry.getKey();
            // onEnable is called on each handler first. load then runs only if the handler reports
            // itself enabled, and it receives the leaderboard class stored as the map value.
            key.onEnable(this);
            if (key.isEnabled())
                key.load(this, entry.getValue());
        }
    }

    @Override
    public void loadConfig() {

        // set datasources
        datasources.clear();
        // Each key under datasources needs all six fields. A missing field logs its message and
        // skips just that entry, and the other entries still load.
        for (String s : getConfig().getConfigurationSection("datasources").getKeys(false)) {
            try {
                String path = "datasources." + s + ".";
                String name = getConfigString(path, "name");
                String host = getConfigString(path, "host");
                String port = getConfigString(path, "port");
                String database = getConfigString(path, "database");
                String username = getConfigString(path, "username");
                String password = getConfigString(path, "password");

                Datasource datasource = new Datasource(name, host, port, database, username, password);
                datasources.add(datasource);
            } catch (ConfigItemNotFoundException e) {
                error(e.getMessage());
            } catch (Exception e) {
                error("Invalid datasource was found.");
                e.printStackTrace();
            }
        }

        // Old boards are destroyed before the list is cleared, so reloading does not leave their
        // displays behind.
        leaderboards.forEach(Leaderboard::destory);
        leaderboards.clear();
        ConfigurationSection configurationSection = getConfig().getConfigurationSection("leaderboards");
        if (configurationSection != null) {
            for (String s : configurationSection.getKeys(false)) {
                try {
                    String path = "leaderboards." + s + ".";
                    String name = getConfigString(path, "name");
                    String query = getConfigString(path, "query");
                    // The {table} placeholder in the query is replaced with the database handler's
                    // table name, as used in the default query.
                    query = Util.replacePlaceholder(query, "{table}", Core.getDatabaseHandler().getTable());
                    LazyLocation location = getConfigLazyLocation(path, "location");
                    // The type is optional, and null is passed to LeaderboardType.get when it is
                    // absent.
                    LeaderboardType type = LeaderboardType.get(getConfig().getString("leaderboards." + s + ".type", null));

                    Leaderboard leaderboard = new Leaderboard(s, name, query, location, type);

                    String datasourceName = getConfig().getString("leaderboards." + s + ".datasource");
                    // A datasource is optional. When one is named but no loaded datasource matches
                    // it (ignoring case), the board is skipped entirely and never added.
                    if(datasourceName != null) {
                        Datasource datasource = datasources.stream().filter(ds -> ds.getName().equalsIgnoreCase(datasourceName)).findAny().orElse(null);
                        if(datasource == null){
                            error("datasource is null in " + s);
                            continue;
                        }
                        leaderboard.setDatasource(datasource);
                    }

                    // A per-board update-interval overrides options.update-interval, which in turn
                    // falls back to 900 seconds. With the config default of 300 and no per-board
                    // value, a board updates every 300 seconds.
                    long updateInterval = getConfig().getLong("leaderboards." + s + ".update-interval", getConfig().getLong("options.update-interval", 900));
                    leaderboard.setUpdateInterval(updateInterval);
                    leaderboards.add(leaderboard);
                    // The board is added before this first update, so it stays listed even if the
                    // update throws and is logged by the catch below.
                    leaderboard.update();
                } catch (ConfigItemNotFoundException e) {
                    error(e.getMessage());
                } catch (Exception e) {
                    error("Invalid datasource was found.");
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Matches the name against each board's no-space name, ignoring case, and returns the first
     * match or null.
     */
    public Leaderboard get(String name) {
        for (Leaderboard leaderboard : leaderboards) {
            if (leaderboard.getNoSpaceName().equalsIgnoreCase(name))
                return leaderboard;
        }
        return null;
    }

    private boolean setupCompatibility() {
        String s;
        try {
            // CraftBukkit's server class sits in a package like org.bukkit.craftbukkit.v1_8_R3,
            // whose fourth segment is the version tag. A package with fewer segments makes the
            // check fail.
            s = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
        } catch (ArrayIndexOutOfBoundsException ex) {
            return false;
        }

        // Only v1_8_R3 gets a hologram implementation, so every other tag leaves holoAPI null.
        switch (s) {
            case "v1_8_R3":
                this.holoAPI = new v1_8_HoloAPI();
                break;
        }

        // With CUSTOM_HOOK set, a missing implementation still passes the check, leaving holoAPI
        // null for the rest of the module.
        if (CUSTOM_HOOK && holoAPI == null) {
            log("Custom hook is enabled, so we will just continue loading the rest.");
            return true;
        }

        return holoAPI != null;
    }

}
