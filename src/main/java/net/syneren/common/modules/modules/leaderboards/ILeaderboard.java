/*
 * Contract for a stat leaderboard shown as per-player holograms. Each player sees one interval
 * (TOTAL unless they choose another), and results are kept per interval. The default methods look
 * holograms up through a LeaderboardHandler, keyed by the board's no-space name and the player's
 * interval. They show, hide or respawn those holograms only for members in the board's world.
 */
package net.syneren.common.modules.modules.leaderboards;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.time.StatInterval;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.modules.modules.leaderboards.holo.IHologram;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.Player;

public interface ILeaderboard {

    void setId(int id);

    int getId();

    void setStat(SynerenStat stat);

    SynerenStat getStat();

    void setDisplay(boolean b);

    String getLinesColor();

    void setLinesColor(String color);

    boolean isDisplay();

    void setDisplaying(Map<UUID, StatIntervalImpl> map);

    Map<UUID, StatIntervalImpl> getDisplaying();

    void setResults(Map<StatInterval, LinkedList<LeaderboardData>> results);

    Map<StatInterval, LinkedList<LeaderboardData>> getResults();

    void setLocation(LazyLocation location);

    LazyLocation getLocation();

    String getTitle();

    void setTitle(String title);

    /**
     * Turns the stat identifier into the key used for holograms and placeholders. Dots become
     * underscores and spaces are dropped, so "kills.total pvp" becomes "kills_totalpvp".
     */
    default String getNoSpaceName() {
        return getStat().getIdentifier().replaceAll("\\.", "_").replaceAll(" ", "");
    }

    void setLeaderboards(Member member, LeaderboardHandler<?> handler, LeaderboardsModule module);

    default StatInterval[] getIntervals() {
        return new StatInterval[]{StatIntervalImpl.TOTAL, StatIntervalImpl.WEEKLY, StatIntervalImpl.MONTHLY};
    }

    /**
     * Does nothing when display is off. Otherwise hides the hologram for every member in the
     * member list.
     */
    default void remove(LeaderboardHandler<?> handler) {
        if (!isDisplay()) {
            return;
        }

        for (Member user : Members.getMemberList(Member.class)) {
            remove(user, handler);
        }
    }

    default void remove(Member member, LeaderboardHandler<?> handler) {
        if (!isHoloActive()) {
            return;
        }

        if (!member.getWorld().getName().equalsIgnoreCase(getLocation().getWorldName())) {
            return;
        }

        // Only the hologram for the interval this member currently views is destroyed. Holograms
        // for the other intervals are left alone.
        IHologram hologram = handler.getHologram(member, getDisplay(member), this);

        if (hologram != null) {
            hologram.destroy(member);
        }
    }

    /**
     * Both steps run on a 5-tick delay: the hologram is destroyed after 5 ticks and shown again 5
     * ticks after that. It is looked up once, inside the first task.
     */
    default void respawn(Member member, LeaderboardHandler<?> handler) {
        if (!isHoloActive()) {
            return;
        }

        if (!member.getWorld().getName().equalsIgnoreCase(getLocation().getWorldName())) {
            return;
        }

        Core.getScheduler().runTaskLater(() -> {
            IHologram hologram = handler.getHologram(member, getDisplay(member), this);

            if (hologram != null) {
                hologram.destroy(member);
            }

            Core.getScheduler().runTaskLater(() -> {
                if (hologram != null) {
                    hologram.display(member);
                }
            }, 5L);
        }, 5L);
    }

    default void display(Member member, LeaderboardHandler<?> handler) {
        if (!isHoloActive()) {
            return;
        }

        // A member in another world gets the board removed instead of shown. This also covers a
        // member who has just changed worlds.
        if (!member.getWorld().getName().equalsIgnoreCase(getLocation().getWorldName())) {
            remove(member, handler);
            return;
        }

        IHologram hologram = handler.getHologram(member, getDisplay(member), this);
        if (hologram != null) {
            hologram.display(member);
        }
    }

    default void display(LeaderboardHandler<?> handler) {
        if (!isHoloActive()) {
            return;
        }

        for (Member user : Members.getMemberList(Member.class)) {
            display(user, handler);
        }
    }

    /**
     * Players who never picked an interval get TOTAL.
     */
    default StatIntervalImpl getDisplay(Player player) {
        return getDisplaying().getOrDefault(player.getUniqueId(), StatIntervalImpl.TOTAL);
    }

    /**
     * Each list is sorted ascending and then reversed, so it ends up descending. With places,
     * [2,1,3] becomes [3,2,1]; with values, [5,9,1] becomes [9,5,1].
     */
    default void sort() {
        if (getResults().isEmpty()) {
            return;
        }

        for (Map.Entry<StatInterval, LinkedList<LeaderboardData>> entry : getResults().entrySet()) {
            LinkedList<LeaderboardData> list = entry.getValue();

            if (usePlace()) {
                list.sort(Comparator.comparing(LeaderboardData::getPlace));
            } else {
                list.sort(Comparator.comparing(LeaderboardData::getValue));
            }
            Collections.reverse(list);
        }

    }

    default boolean usePlace() {
        return true;
    }

    /**
     * Places 1, 2 and 3 get gold, red and yellow. Every other place, including zero or a negative
     * number, stays white.
     */
    default String getColorForPlace(int place) {
        String color = "&f";

        if (place == 1) {
            color = "&6";
        }
        if (place == 2) {
            color = "&c";
        }
        if (place == 3) {
            color = "&e";
        }

        return color;
    }

    /**
     * A board whose location failed to load keeps no location, so its holograms are never shown
     * even when display is on.
     */
    default boolean isHoloActive() {
        return isDisplay() && getLocation() != null;
    }

    default void clear() {
        getResults().clear();
    }
}
