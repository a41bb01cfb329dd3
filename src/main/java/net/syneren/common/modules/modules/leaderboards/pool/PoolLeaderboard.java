/*
 * Holds one configured leaderboard: a stat, a location and ranked results per stat interval, which
 * PoolLeaderboards.loadData fills. For one member, setLeaderboards builds a hologram per interval
 * with title lines, exactly 15 rank lines and a click action. It files each hologram in the
 * handler's map keyed by member, interval and board name, then shows only the one for the member's
 * current interval. Clicking cycles that member's interval in displaying, at most once per second.
 * Lombok @Data supplies the accessors the loader uses, such as getResults.
 */
package net.syneren.common.modules.modules.leaderboards.pool;

import com.cryptomorin.xseries.XSound;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Data;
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

@Data
public class PoolLeaderboard implements ILeaderboard {

    private int id;

    private LazyLocation location;

    private SynerenStat stat;
    private String title;

    /**
     * When false, setLeaderboards returns at once, so no hologram is built or shown.
     */
    private boolean display = true;

    private String linesColor;
    /**
     * Per-member interval choice written by the click handler; the next interval is cast to
     * StatIntervalImpl before it is stored.
     */
    private Map<UUID, StatIntervalImpl> displaying = new HashMap<>();

    private String serverName;

    /**
     * Lists keep the loader's insertion order, which follows its descending value query, so the
     * head of each list is first place.
     */
    private Map<StatInterval, LinkedList<LeaderboardData>> results = new HashMap<>();

    @Override
    public void setLeaderboards(Member member, LeaderboardHandler<?> handler, LeaderboardsModule module) {
        if (!display) {
            return;
        }

        // remove old hologram
        handler.removeHolos(member, this);

        //add results of interval if missing
        for(StatInterval interval : getIntervals()){
            // Every interval gets an entry even with no rows, so its hologram still shows 15
            // "Nobody yet" lines.
            results.computeIfAbsent(interval, k -> new LinkedList<>());
        }

        // One hologram is built per interval; only one of them is displayed below.
        for (Map.Entry<StatInterval, LinkedList<LeaderboardData>> entry : results.entrySet()) {
            StatInterval interval = entry.getKey();
            List<String> lines = new ArrayList<>();
            String titleColor = "&b";

            // BRUTAL servers take the server type's main color for the title instead of the
            // default.
            if (Core.getType() == ServerType.BRUTAL)
                titleColor = Core.getType().getMainColor();
            lines.add(Util.color(titleColor + "&l" + interval.getName() + " Leaderboard"));
            final String color;
            if (Core.getInstance().getServerType() == ServerType.JARTEX) {
                color = "&7";
            } else {
                color = "&e";
            }
            // A null title falls back to the stat's name.
            lines.add(Util.color(color + "Top 15 " + (title != null ? title : stat.getName()) + " "));

            lines.add(" ");
            addLines(lines, entry.getValue());
            lines.add(" ");
            lines.add("&e&lClick to toggle");

            IHologram hologram = module.getHoloAPI().createHolo(location.getLocation(), lines, (api, u) -> {

                // The cooldown stores now plus 1000 ms, so clicks within a second of the last
                // accepted one are ignored.
                if (u.getLastTickedTimeLeft("Leaderboards") > 0L) {
                    return;
                }
                u.setLastTicked("Leaderboards", System.currentTimeMillis() + 1000L);

                // Current holograms are removed before the interval advances, and display then
                // shows the new choice.
                remove(u, handler);
                StatInterval next = getDisplay(u).next();
                displaying.put(u.getUniqueId(), (StatIntervalImpl) next);

                u.msg("&a&l(!)&a Now displaying " + next.getName() + " leaderboards.");
                u.playSound(XSound.BLOCK_PISTON_EXTEND);
                display(u, handler);
            });

            // Nested maps are created on first use; put replaces any earlier hologram for the same
            // member, interval and board name.
            handler.getHolos().putIfAbsent(member.getUniqueId(), new HashMap<>());
            handler.getHolos().get(member.getUniqueId()).putIfAbsent(interval, new HashMap<>());
            handler.getHolos().get(member.getUniqueId()).get(interval).put(getNoSpaceName(), hologram);

        }

        // Shown only if a hologram exists for the member's interval and it is in the member's
        // world, compared by world name.
        IHologram holo = handler.getHologram(member, getDisplay(member), this);
        if (holo != null && holo.getLocation().getWorld().getName().equals(member.getLocation().getWorld().getName()))
            holo.display(member);
    }

    @Override
    public boolean usePlace() {
        return false;
    }

    /**
     * Always appends exactly 15 rank lines: e.g. 3 entries give places 1 to 3 from data and 4 to
     * 15 as "Nobody yet".
     */
    private void addLines(List<String> lines, LinkedList<LeaderboardData> l) {
        int place = 1;
        for (LeaderboardData stats : l) {
            if (place > 15) {
                break;
            }
            String user = stats.getUser();
            BigDecimal value = stats.getValue();
            String color = getColorForPlace(place);
            // place++ is evaluated after the color is picked, so the color and the printed number
            // refer to the same place.
            lines.add(Util.color(color + "#" + color + "&l" + (place++) + "&r " + color + "" + user + "&r&7 " + "►" + " &e" + Util.format(value)));
        }
        while (place <= 15) {
            if (Core.getInstance().getServerType() == ServerType.JARTEX) {
                lines.add(Util.color("&e#&e&l" + place + "&r &7&oNobody yet"));

            } else {
                lines.add(Util.color("&f#&f&l" + place + "&r &7&oNobody yet" + "&r"));
            }
            place++;
        }
    }

}
