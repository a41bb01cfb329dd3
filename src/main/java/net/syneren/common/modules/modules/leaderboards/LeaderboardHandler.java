/*
 * Base class for one kind of leaderboard, named by its config index. onEnable reads the enabled
 * flag and table name, and load builds the boards from config only when enabled. Building a board
 * reads its stat, color, id, title, display flag and location, then registers placeholders. After
 * that, data is loaded and the boards are filled on an async task. Holograms are kept per player
 * UUID, then per interval, then per board no-space name. Every lookup, display and destroy method
 * walks that nested map.
 */
package net.syneren.common.modules.modules.leaderboards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import lombok.SneakyThrows;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;
import net.syneren.common.member.stats.time.StatInterval;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.modules.modules.leaderboards.holo.IHologram;
import net.syneren.common.modules.modules.leaderboards.larry.LarryLeaderboard;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class LeaderboardHandler<T extends ILeaderboard> {

    /**
     * Stays false until onEnable reads it, so load does nothing if onEnable has not run first.
     */
    private boolean enabled;
    private String table;
    private final List<T> leaderboards = new ArrayList<>();
    /**
     * Nested as player UUID, then interval, then board no-space name, mapped to that player's
     * hologram.
     */
    private Map<UUID, Map<StatInterval, Map<String, IHologram>>> holos = new HashMap<>();
    private List<ILeaderboard> failedLoading = new ArrayList<>();

    public abstract String getIndex();

    public abstract void onLoad(LeaderboardsModule module);

    /**
     * The class is cast to Class<T> without a check. It must be T's own class and have a public
     * no-argument constructor, because createContents builds boards by reflection.
     */
    public void load(LeaderboardsModule module, Class<?> clazz) {
        if (!enabled) {
            return;
        }

        loadLeaderboards(module, (Class<T>) clazz);
        onLoad(module);
    }

    /**
     * Reads "<index>.enabled" and "<index>.table". A missing enabled key leaves the handler
     * disabled.
     */
    public void onEnable(LeaderboardsModule module) {
        this.enabled = module.getConfig().getBoolean(getIndex() + ".enabled");
        this.table = module.getConfig().getString(getIndex() + ".table");
    }

    public abstract void setLeaderboards(LeaderboardsModule module);

    /**
     * Matches the stat identifier exactly. getBoardByStat below matches it ignoring case.
     */
    public T getFromStat(SynerenStat stat) {
        for (T leaderboard : leaderboards) {
            if (leaderboard.getStat().getIdentifier().equals(stat.getIdentifier())) {
                return leaderboard;
            }
        }

        return null;
    }

    public T getBoardByStat(String id) {
        for (T leaderboard : leaderboards) {
            if (leaderboard.getStat().getIdentifier().equalsIgnoreCase(id)) {
                return leaderboard;
            }
        }

        return null;
    }

    public void loadLeaderboards(LeaderboardsModule module, Class<T> clazz) {
        Config config = module.getConfig();

        // Old holograms are destroyed before the list is cleared, because destroyHolos finds
        // holograms through the current boards. Once cleared, those holograms could no longer be
        // reached.
        if (!leaderboards.isEmpty()) {
            for (Member member : Members.getMemberList(Member.class)) {
                destroyHolos(member.getPlayer());
            }
        }

        leaderboards.clear();

        // Each child key of "<index>.leaderboard" describes one board. Its fields are read from
        // "<index>.leaderboard.<key>.<field>".
        ConfigurationSection section = config.getConfigurationSection(getIndex() + ".leaderboard");

        if (section != null) {
            for (String key : section.getKeys(false)) {
                String statType = config.getString(getIndex() + ".leaderboard." + key + ".stat");
                String color = config.getString(getIndex() + ".leaderboard." + key + ".color");
                SynerenStat stat = StatsHelper.getStats().get(statType);

                // An unknown stat skips that key after logging, so fewer boards may load than
                // there are keys.
                if (stat == null) {
                    Logger.red("Invalid stat " + statType + " does not exist.");
                    continue;
                }

                int id = config.getInt(getIndex() + ".leaderboard." + key + ".id");

                T abstractLeaderboard = createContents(clazz);

                // Larry boards default their server name to this server's name when "server-name"
                // is absent.
                if (abstractLeaderboard instanceof LarryLeaderboard) {
                    ((LarryLeaderboard) abstractLeaderboard).setServerName(config.getString(getIndex() + ".leaderboard." + key + ".server-name", Core.getInstance().getServerName()));
                }

                abstractLeaderboard.setId(id);
                abstractLeaderboard.setStat(stat);
                abstractLeaderboard.setLinesColor(color);
                if (config.contains(getIndex() + ".leaderboard." + key + ".title")) {
                    abstractLeaderboard.setTitle(config.getString(getIndex() + ".leaderboard." + key + ".title"));
                }

                // Display defaults to true, and a location is read only for displayed boards. If
                // reading it fails, the board is still added, but setLocation is never called on
                // it.
                abstractLeaderboard.setDisplay(config.getBoolean(getIndex() + ".leaderboard." + key + ".display", true));
                if (abstractLeaderboard.isDisplay()) {
                    try {
                        abstractLeaderboard.setLocation(config.getConfigLazyLocation(getIndex() + ".leaderboard." + key + ".", "location"));
                    } catch (ConfigItemNotFoundException e) {
                        Logger.red("Invalid lazy location for leaderboard " + key + ".");
                        e.printStackTrace();
                    }
                }

                leaderboards.add(abstractLeaderboard);
            }
        }

        // Hides each located board from members standing in a different world.
        for (T leaderboard : getLeaderboards()) {
            if (leaderboard != null && leaderboard.getLocation() != null) {
                World world = leaderboard.getLocation().getLocation().getWorld();

                for (Member member : Members.getMemberList(Member.class)) {
                    if (!member.getWorld().getName().equals(world.getName())) {
                        leaderboard.remove(member, this);
                    }
                }
            }
        }

        // Placeholders are registered after the list is filled, since the registry walks the
        // current boards.
        getPlaceholderHandler().load();

        module.log("Loaded " + leaderboards.size() + " " + this.getClass().getSimpleName().toLowerCase(Locale.ROOT) + " from config.");

        // Data loading and filling run off the main thread. They start only once the board list is
        // complete.
        new BukkitRunnable() {
            @Override
            public void run() {
                loadData();
                setLeaderboards(module);
            }
        }.runTaskAsynchronously(Core.getPlugin());
    }

    /**
     * For each board, destroys only the hologram for the interval this player is currently shown.
     * Boards with no stored hologram are skipped.
     */
    public void destroyHolos(Player player) {
        Member user = Members.getMember(player, Member.class);
        if (user == null) {
            return;
        }

        for (T leaderboard : leaderboards) {
            StatInterval interval = leaderboard.getDisplay(player);
            IHologram hologram = getHologram(player, interval, leaderboard);

            if (hologram == null) {
                continue;
            }

            hologram.destroy(user);
        }
    }

    /**
     * The chosen interval is recorded for a board only when its hologram exists and the member is
     * in the board's world. Otherwise the hologram is skipped or destroyed.
     */
    public void displayHolos(Member member, StatIntervalImpl interval) {
        Member user = Members.getMember(member, Member.class);
        if (user == null) {
            return;
        }

        for (T leaderboard : leaderboards) {
            IHologram hologram = getHologram(member, interval, leaderboard);

            if (hologram == null) {
                continue;
            }

            if (!leaderboard.getLocation().getWorldName().equalsIgnoreCase(member.getWorld().getName())) {
                hologram.destroy(member);
                continue;
            }

            leaderboard.getDisplaying().put(member.getUniqueId(), interval);
            hologram.display(user);
        }
    }

    /**
     * Returns null if the player has no entry, the interval is missing, or the board's no-space
     * name is missing. getOrDefault never adds a new map to holos.
     */
    public IHologram getHologram(Player player, StatInterval interval, ILeaderboard leaderboard) {
        Map<StatInterval, Map<String, IHologram>> orDefault = holos.getOrDefault(player.getUniqueId(), new HashMap<>());

        if (orDefault.isEmpty() || !orDefault.containsKey(interval)) {
            return null;
        }

        Map<String, IHologram> holoMap = orDefault.get(interval);
        if (holoMap == null || !holoMap.containsKey(leaderboard.getNoSpaceName())) {
            return null;
        }

        return holoMap.get(leaderboard.getNoSpaceName());
    }

    /**
     * All or nothing: if any interval in CACHE lacks this board's hologram, the whole result is
     * null rather than a partial list.
     */
    public List<IHologram> getAllHolograms(Player player, ILeaderboard leaderboard) {
        List<IHologram> holos = new ArrayList<>();
        for (StatIntervalImpl interval : StatIntervalImpl.CACHE) {
            Map<StatInterval, Map<String, IHologram>> orDefault = this.holos.getOrDefault(player.getUniqueId(), new HashMap<>());

            if (orDefault.isEmpty() || !orDefault.containsKey(interval)) {
                return null;
            }

            Map<String, IHologram> holoMap = orDefault.get(interval);
            if (holoMap == null || !holoMap.containsKey(leaderboard.getNoSpaceName())) {
                return null;
            }

            holos.add(holoMap.get(leaderboard.getNoSpaceName()));
        }



        return holos;
    }

    // ************* //
    // ABSTRACTION //

    public abstract LeaderboardPlaceholder<T> getPlaceholderHandler();

    public abstract void loadData();

    public abstract void loadData(ILeaderboard leaderboard);

    /**
     * Reflection's checked exceptions are rethrown unchecked by SneakyThrows, so a missing
     * constructor fails at load time.
     */
    @SneakyThrows
    T createContents(Class<T> clazz) {
        return clazz.getConstructor().newInstance();
    }

    /**
     * Destroys and unmaps this board's hologram in every interval of CACHE. The player's outer map
     * entry is kept, even when it ends up empty.
     */
    public void removeHolos(Member member, ILeaderboard larryLeaderboard) {
        Map<StatInterval, Map<String, IHologram>> orDefault = holos.getOrDefault(member.getUniqueId(), new HashMap<>());

        for (StatIntervalImpl statInterval : StatIntervalImpl.CACHE) {
            if (orDefault.containsKey(statInterval)) {
                Map<String, IHologram> stringIHologramMap = orDefault.get(statInterval);
                if (stringIHologramMap.containsKey(larryLeaderboard.getNoSpaceName())) {
                    orDefault.get(statInterval).get(larryLeaderboard.getNoSpaceName()).destroy(member);
                    orDefault.get(statInterval).remove(larryLeaderboard.getNoSpaceName());
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public List<T> getLeaderboards() {
        return leaderboards;
    }

    public Map<UUID, Map<StatInterval, Map<String, IHologram>>> getHolos() {
        return holos;
    }

    public List<ILeaderboard> getFailedLoading() {
        return failedLoading;
    }
}
