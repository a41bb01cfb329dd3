/*
 * Builds one leaderboard hologram per stat interval for each viewer, and shows the one for the
 * viewer's selected interval. setLeaderboards clears the viewer's old holograms through the
 * handler and makes sure every interval has a list in results. It then runs an asynchronous Bukkit
 * task that fetches the viewer's own ranking for each interval, builds the text lines, and stores
 * the hologram in the handler's map, keyed by viewer, interval and board name. Clicking a hologram
 * moves the viewer's entry in displaying to the next interval and shows that interval's hologram.
 * The top-ten rows are read from results, to which this class itself only adds empty lists.
 */
package net.syneren.common.modules.modules.leaderboards.larry;

import com.cryptomorin.xseries.XSound;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;
import lombok.ToString;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.time.StatInterval;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.modules.modules.leaderboards.ILeaderboard;
import net.syneren.common.modules.modules.leaderboards.LeaderboardData;
import net.syneren.common.modules.modules.leaderboards.LeaderboardHandler;
import net.syneren.common.modules.modules.leaderboards.LeaderboardsModule;
import net.syneren.common.modules.modules.leaderboards.holo.IHologram;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;

import org.bukkit.scheduler.BukkitRunnable;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class LarryLeaderboard implements ILeaderboard {
    private int id;
    private LazyLocation location;
    private SynerenStat stat;
    private String title;
    /**
     * When false, setLeaderboards returns at once, so nothing is removed, built or shown.
     */
    private boolean display = true;
    /**
     * Each viewer's chosen interval, keyed by UUID; the click callback replaces it with the
     * interval after it.
     */
    private Map<UUID, StatIntervalImpl> displaying = new HashMap<>();
    private String serverName;
    /**
     * Cached ranking rows per interval; addLines prints at most the first ten rows of each list.
     */
    private Map<StatInterval, LinkedList<LeaderboardData>> results = new HashMap<>();
    /**
     * When set, replaces both the title colour and the row colour picked from the server type.
     */
    private String linesColor;

    @Override
    public void setLeaderboards(Member member, LeaderboardHandler<?> handler, LeaderboardsModule module) {
        if (!display) return;
        handler.removeHolos(member, this);
        // Every interval gets a list before the task starts, so the loop below builds a hologram
        // per interval even when no rows are cached yet.
        for (StatInterval interval : getIntervals()) {
            results.computeIfAbsent(interval, k -> new LinkedList<>());
        }
        // The per-interval HTTP lookups block, so the work runs off the main server thread.
        new BukkitRunnable() {
            @SneakyThrows
            @Override
            public void run() {
                for (Map.Entry<StatInterval, LinkedList<LeaderboardData>> entry : results.entrySet()) {
                    StatInterval interval = entry.getKey();
                    // Requests the viewer's row plus one row above and one below, so a viewer
                    // outside the top ten can see the rows next to them.
                    List<LeaderboardData> ownData = LarryLeaderboardHelper.getOwnData(member, stat, interval, serverName, 1, 1);
                    // Sorting by place keeps the rows next to the viewer in rank order for the
                    // lines printed below.
                    ownData.sort(Comparator.comparingInt(LeaderboardData::getPlace));
                    LeaderboardData ownPlace = getOwnPlace(member, ownData);
                    List<String> lines = new ArrayList<>();
                    String titleColor = "&e";
                    if (Core.getType() == ServerType.PIKA) titleColor = "&b";
                    String color = "&e";
                    if (Core.getType() == ServerType.PIKA) color = "&f";
                    if (linesColor != null) {
                        titleColor = linesColor;
                        color = linesColor;
                    }
                    lines.add(Util.color(titleColor + "&l" + interval.getName() + " Leaderboard"));
                    lines.add(Util.color("&7Top 10 " + (LarryLeaderboard.this.title != null ? LarryLeaderboard.this.title : LarryLeaderboard.this.stat.getName()) + " "));
                    lines.add(" ");
                    addLines(lines, entry.getValue());
                    lines.add(" ");
                    // Outside the top ten, every returned row is printed; for example, a viewer at
                    // place 15 sees rows 14, 15 and 16 if the service returned those three.
                    if (ownPlace != null && ownPlace.getPlace() > 10) {
                        for (LeaderboardData ownDatum : ownData) {
                            lines.add(Util.color(color + "#&l" + Util.format(ownDatum.getPlace()) + "&r &7" + "▏" + " &f" + ownDatum.getUser() + " &8 - &e" + Util.format(ownDatum.getValue())));
                        }
                    } else if (ownPlace != null) {
                        lines.add("&7You are in the Top 10");
                        // At exactly place 10, and only when more than one row came back, the
                        // second row of the sorted list is added under the message.
                        if (ownPlace.getPlace() == 10 && ownData.size() > 1) {
                            LeaderboardData larryLeaderboardData = ownData.get(1);
                            lines.add(Util.color(color + "#&l" + Util.format(larryLeaderboardData.getPlace()) + "&r &7" + "▏" + " &f" + larryLeaderboardData.getUser() + " &7- &e" + Util.format(larryLeaderboardData.getValue())));
                        }
                    } else {
                        // A viewer missing from the returned rows, including an empty response,
                        // gets this prompt instead.
                        lines.add("&7You can be on here");
                        lines.add("&7Start your grind today");
                    }

                    lines.add(" ");
                    if (Core.getType() == ServerType.JARTEX) {
                        lines.add("&6&lClick to toggle");
                    } else {
                        lines.add("&e&lClick to toggle");
                    }
                    StringBuilder builder = new StringBuilder();
                    // Builds a bar of all cached intervals, green for the one this hologram
                    // belongs to and grey for the rest, compared by reference.
                    for (StatIntervalImpl statInterval : StatIntervalImpl.CACHE) {
                        if (interval == statInterval) {
                            builder.append("&a&l")
                                    .append(statInterval.getName())
                                    .append(" ");
                        } else {
                            builder.append("&7")
                                    .append(statInterval.getName())
                                    .append(" ");
                        }
                    }
                    // Drops the trailing space; StatIntervalImpl.CACHE must be non-empty, since an
                    // empty builder gives substring(0, -1), which throws.
                    lines.add(builder.substring(0, builder.toString().length() - 1));
                    IHologram hologram = module.getHoloAPI().createHolo(location.getLocation(), lines, (api, u) -> {
                        // Clicks are throttled: a click while the "Leaderboards" timer still has
                        // time left is ignored, and each accepted click sets the timer one second
                        // ahead.
                        if (u.getLastTickedTimeLeft("Leaderboards") > 0) return;
                        u.setLastTicked("Leaderboards", System.currentTimeMillis() + 1000);
                        remove(u, handler);
                        StatInterval next = getDisplay(u).next();
                        // Relies on next() returning a StatIntervalImpl; any other implementation
                        // fails the cast.
                        displaying.put(u.getUniqueId(), (StatIntervalImpl) next);
                        u.msgPrefix("&a", "Now displaying " + next.getName() + " leaderboards.");
                        u.playSound(XSound.BLOCK_PISTON_EXTEND);
                        display(u, handler);
                    });
                    // Creates the nested per-viewer and per-interval maps only when absent, so
                    // holograms already stored for other boards are kept.
                    handler.getHolos().putIfAbsent(member.getUniqueId(), new HashMap<>());
                    handler.getHolos().get(member.getUniqueId()).putIfAbsent(interval, new HashMap<>());
                    handler.getHolos().get(member.getUniqueId()).get(interval).put(getNoSpaceName(), hologram);
                }
                // Only the hologram for the viewer's current interval is shown, and only when it
                // is in the same world as the viewer, matched by world name.
                IHologram holo = handler.getHologram(member, getDisplay(member), LarryLeaderboard.this);
                if (holo != null && holo.getLocation().getWorld().getName().equals(member.getLocation().getWorld().getName())) {
                    holo.display(member);
                }
            }
        }.runTaskAsynchronously(Core.getInstance());
    }

    /**
     * Linear scan matching the viewer's name without regard to case; returns null when no row
     * matches.
     */
    private LeaderboardData getOwnPlace(Member me, List<LeaderboardData> extracted) {
        for (LeaderboardData larryLeaderboardData : extracted) {
            if (larryLeaderboardData.getUser().equalsIgnoreCase(me.getName())) {
                return larryLeaderboardData;
            }
        }
        return null;
    }

    /**
     * The counter only counts rows; the printed number is each row's own place. For example, three
     * cached rows are printed with their places, then rows 4 to 10 are filled with "Nobody yet".
     */
    private void addLines(List<String> lines, LinkedList<LeaderboardData> list) {
        String color = "&e";
        if (Core.getType() == ServerType.PIKA) color = "&f";
        if (linesColor != null) {
            color = linesColor;
        }
        int place = 1;
        for (LeaderboardData stats : list) {
            // Stops after ten rows even if the list holds more.
            if (place > 10) break;
            String user = stats.getUser();
            BigDecimal value = stats.getValue();
            place++;
            lines.add(Util.color(color + "#&l" + stats.getPlace() + "&r &7" + "▏" + " &f" + user + " &7- &e" + Util.format(value)));
        }
        // Pads up to ten rows, continuing from the counter, so the hologram always has the same
        // height.
        for (; place <= 10; place++) {
            lines.add(Util.color(color + "#&l" + place + "&r &7" + "▏" + " &7&oNobody yet&r"));
        }
    }
}
