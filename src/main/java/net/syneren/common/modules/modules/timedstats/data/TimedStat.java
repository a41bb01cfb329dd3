/*
 * Holds one configured timed stat: its name, start, interval length in seconds, the stat it tracks
 * and an optional Discord channel, plus persisted TimedStatData holding the last reset and the
 * cached interval number. load builds an instance from a config section and throws if a required
 * key or the stat type is missing. calculateTop reads every stored member row on an async task,
 * takes each member's counter for the "name_interval" key, ranks the members and completes a
 * future. handleCalculateTop wraps that future, storing the result as lastTop and handing it to a
 * callback, but only when the calculation succeeds.
 */
package net.syneren.common.modules.modules.timedstats.data;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.core.Nameable;
import net.syneren.common.member.Members;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;
import net.syneren.common.modules.modules.baltop.member.TopOfflineMember;
import net.syneren.common.modules.modules.baltop.member.TopOfflineMemberImpl;
import net.syneren.common.modules.modules.timedstats.TimedStatsModule;
import net.syneren.common.modules.modules.timedstats.TimedStatsUtil;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.time.Time;

import org.bukkit.configuration.ConfigurationSection;

@Data
public class TimedStat implements Nameable {

    /**
     * Marked transient, so Java serialization and Gson's default settings skip the back-reference
     * to the module.
     */
    private transient TimedStatsModule module;
    private String name;
    private long start, interval; // in seconds
    private TimedStatData data;
    private SynerenStat synerenStat;
    private String discordChannel;

    /**
     * Replaced only by a successful handleCalculateTop, so it keeps the previous result when a
     * calculation fails.
     */
    private transient TimedStatTop lastTop;


    public TimedStat(TimedStatsModule module) {
        this.module = module;
    }

    /**
     * On the first read with no recorded reset, the configured start is written into data, so
     * later reads return the stored value.
     */
    public long getReset() {
        Long reset = getData().getLastReset();
        if(reset == null) {
            setReset(start);
            return start;
        }
        return reset;
    }

    public void setReset(long reset) {
        getData().setLastReset(reset);
    }

    /**
     * Created lazily, so getReset and getIntervalNumber never see a null data object.
     */
    public TimedStatData getData() {
        if(data == null) {
            data = new TimedStatData(this);
        }
        return data;
    }

    public static TimedStat load(TimedStatsModule module, ConfigurationSection section) throws ConfigItemNotFoundException {
        TimedStat stat = new TimedStat(module);
        /*
        Checks
         */

        contain(section, "name");
        stat.setName(section.getString("name"));

        contain(section, "start");
        stat.setStart(section.getLong("start"));

        contain(section, "interval");
        stat.setInterval(section.getLong("interval"));

        contain(section, "stat");
        String statType = section.getString("stat");
        // An unknown stat key throws the same exception as a missing config key, so load either
        // returns a fully populated stat or throws.
        SynerenStat synerenStat = StatsHelper.getStats().get(statType);
        if(synerenStat == null) {
            throw new ConfigItemNotFoundException("Invalid stat " + statType + " does not exist.");
        }
        stat.setSynerenStat(synerenStat);

        if(section.contains("discordChannel")) {
            stat.setDiscordChannel(section.getString("discordChannel"));
        }

        return stat;
    }

    public static void contain(ConfigurationSection section, String item) throws ConfigItemNotFoundException {
        if(!section.contains(item)) {
            throw new ConfigItemNotFoundException("Timed Stat: " + section.getName() + " did not contain a " + item);
        }
    }

    public void handleCalculateTop(long intervalNumber, Consumer<TimedStatTop> finished) {
        // On failure, such as an empty result set, the stack trace is printed, the callback is not
        // run and lastTop keeps its old value.
        calculateTop(intervalNumber).whenComplete((top, throwable) -> {
            if(throwable != null) {
                throwable.printStackTrace();
                return;
            }
            setLastTop(top);
            finished.accept(top);
        });
    }

    public CompletableFuture<TimedStatTop> calculateTop(long intervalNumber) {
        CompletableFuture<TimedStatTop> future = new CompletableFuture<>();
        // The query and the ranking run off the calling thread, and the future is completed on
        // that async task.
        Core.getScheduler().runTaskAsynchronously(() -> {
            TimedStatTop timedStatTop = new TimedStatTop(this);
            Map<TopOfflineMember, Long> resultsMap = new HashMap<>();
            try(Connection c = Core.getDatabaseHandler().getConnection()) {
                // Because of the left join, a stats row with no matching user gives null realname
                // and uuid, and getInt returns 0 for a null id; the check further down drops such
                // rows.
                PreparedStatement statement = c.prepareStatement("SELECT users.id, users.realname, users.uuid, timed_stats from " + Core.getDatabaseHandler().getTable() + " left join users on " + Core.getDatabaseHandler().getTable() + ".user_id = users.id");
                ResultSet rs = statement.executeQuery();
                while(rs.next()) {
                    try {

                        int userId = rs.getInt("id");
                        String realname = rs.getString("realname");
                        String stringUuid = rs.getString("uuid");
                        String s = rs.getString("timed_stats");


                        if(s == null || s.isEmpty()) {
                            continue;
                        }

                        // The stored JSON is parsed first but replaced by the loaded member's
                        // in-memory data when that member is present, so live counters win over
                        // what the database row holds.
                        TimedStatMemberData memberData = TimedStatMemberData.deserialize(GsonProvider.readElement(s));

                        TimedStatMember member = Members.getMemberById(userId, TimedStatMember.class);
                        if(member != null) {
                            memberData = member.getTimedStatMemberData();
                        }

                        // Builds the lookup key for the requested interval; for example, stat
                        // "Kills" and interval 3 give "kills_3".
                        String name = memberData.getName(this, intervalNumber);
                        Long value = memberData.getStat(name);

                        if(value == null) {
                            continue;
                        }

                        if(userId <= 0 || realname == null || stringUuid == null) {
                            continue;
                        }

                        resultsMap.put(new TopOfflineMemberImpl(realname, userId, UUID.fromString(stringUuid), null), value);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Also reached when the SQLException handler ran before any row was read; the
            // exceptional completion makes handleCalculateTop skip its callback.
            if(resultsMap.isEmpty()) {
                getModule().log("resultsMap is empty");
                future.completeExceptionally(new IllegalStateException("resultsMap is empty"));
                return;
            }

            // Passes a cap of 25 to TimedStatsUtil.sortByValue; the results list follows the
            // iteration order of the map it returns.
            resultsMap = TimedStatsUtil.sortByValue(resultsMap, 25);

            timedStatTop.setIntervalNumber(intervalNumber);

            List<TopOfflineMember> results = new LinkedList<>();

            for(Map.Entry<TopOfflineMember, Long> entry : resultsMap.entrySet()) {
                TopOfflineMember key = entry.getKey();
                key.setTopValue(BigDecimal.valueOf(entry.getValue()));
                results.add(key);
            }

            timedStatTop.setResults(results);
            future.complete(timedStatTop);
        });

        return future;
    }

    public long calcIntervalNumber() {
        int increased = 0;
        // Counts interval steps from start until the start reaches Time.getEpoch(), stopping after
        // 10000 steps; for example, start 1000, interval 100 and now 1250 step through 1000, 1100
        // and 1200 and return 3. A start at or after now returns 0, and an interval of 0 returns
        // 10000.
        for(long start = getStart(); start < Time.getEpoch() && increased <= 9999; start += TimeUnit.SECONDS.toSeconds(getInterval()), increased++);

        return increased;
    }

    /**
     * The number is computed once and stored in data, so later calls return the stored value even
     * as time passes; data is non-null here because getData was just called.
     */
    public long getIntervalNumber() {
        Long intervalNumber = getData().getIntervalNumber();
        if(intervalNumber == null) {
            intervalNumber = calcIntervalNumber();
            data.setIntervalNumber(intervalNumber);
        }
        return intervalNumber;
    }
}
