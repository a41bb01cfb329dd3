/*
 * Owns the list of configured TimedStats. It loads them from the timedstats config section,
 * restores their saved data, and keeps their reset times moving forward. onEnable loads the config
 * before the data, because saved entries are matched to stats by name. A repeating async task
 * pushes each stat's reset time forward by whole intervals until it passes the current epoch.
 * Whenever that happens, the task recalculates the interval number and finishes the top list of
 * the interval that just ended. onDisable saves the data.
 */
package net.syneren.common.modules.modules.timedstats;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.core.CoreUtils;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.timedstats.data.TimedStat;
import net.syneren.common.modules.modules.timedstats.data.TimedStatData;
import net.syneren.common.modules.modules.timedstats.data.TimedStatTop;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;

public class TimedStatsModule extends CommonModule {

    /**
     * Static, shared flag; it becomes true only at the end of onEnable and false in onDisable.
     */
    public static boolean ENABLED = false;

    private final List<TimedStat> timedStats = new ArrayList<>();
    private TimedStatsData data;

    @Override
    public ModuleConfig setupConfig() {
        return new TimedStatsModuleConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        // Data is loaded after loadConfig because TimedStatsData.load looks stats up by name and
        // skips any name it cannot find.
        data = new TimedStatsData();
        data.load(this);

        registerListener(new TimedStatListener(this));
        registerCommand(new AdminTimedStatsCommand(this));

        // Every second, advance each stat's reset time past now and finish the previous interval's top list
        registerTask(Core.getScheduler().runTaskTimerAsynchronously(() -> {
            for (TimedStat timedStat : timedStats) {
                int increased = 0;
                boolean doReset = false;
                long reset = timedStat.getReset();
                TimedStatData data = timedStat.getData();
                Long intervalNumber = data.getIntervalNumber();
                // Data without an interval number is seeded from the stat's own value, so the
                // later steps always have one.
                if (intervalNumber == null) {
                    intervalNumber = timedStat.getIntervalNumber();
                    data.setIntervalNumber(intervalNumber);
                }

                // A catch-up loop. If reset is 100 behind now and the interval is 30, it runs four
                // times and ends 20 ahead of now, with increased at 4. The interval must be
                // positive, or the loop never ends.
                while (reset < Time.getEpoch()) {
                    // SECONDS.toSeconds returns its argument unchanged, so the interval is added
                    // as is, in the same units as Time.getEpoch.
                    reset += TimeUnit.SECONDS.toSeconds(timedStat.getInterval());
                    doReset = true;
                    increased++;
                }

                timedStat.setReset(reset);
                if (increased > 0) {
                    // Logs the total time skipped, for example 30 × 4 = 120, formatted as a
                    // duration.
                    log("Increase by " + DurationFormatter.LONG.format(timedStat.getInterval() * increased));
                }
                if (doReset) {
                    // The number is recalculated rather than bumped by increased. The top list
                    // finished is the one for the number before it, the last completed interval,
                    // even if several intervals were skipped.
                    intervalNumber = timedStat.calcIntervalNumber();
                    timedStat.handleCalculateTop(intervalNumber - 1, TimedStatTop::handleFinish);
                    data.setIntervalNumber(intervalNumber);
                    log("intervalNumber " + intervalNumber);
                }
            }
        }, 20, 20));

        log("enabled");
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        // data is still null if onEnable failed before creating it, and then nothing is saved.
        if (data != null) {
            data.save(this);
        }
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        // Clearing first makes a reload replace the list, which drops the existing TimedStat
        // objects along with the data attached to them.
        timedStats.clear();
        for (String index : getConfig().getConfigurationSection("timedstats").getKeys(false)) {
            try {
                TimedStat timedStat = TimedStat.load(this,
                        getConfig().getConfigurationSection("timedstats." + index));
                timedStats.add(timedStat);
            } catch (ConfigItemNotFoundException e) {
                error(e.getMessage());
                e.printStackTrace();
            }
        }

        log("Loaded " + timedStats.size() + " timed stats.");
    }

    public TimedStat getByName(String name) {
        return CoreUtils.getNameable(name, timedStats);
    }

    /**
     * Returns the first stat tracking the given stat, or null. The argument must not be null,
     * since equals is called on it.
     */
    public TimedStat getByStat(SynerenStat stat) {
        for (TimedStat timedStat : timedStats) {
            if (stat.equals(timedStat.getSynerenStat())) {
                return timedStat;
            }
        }
        return null;
    }

    public List<TimedStat> getTimedStats() {
        return timedStats;
    }

    public TimedStatsData getData() {
        return data;
    }
}
