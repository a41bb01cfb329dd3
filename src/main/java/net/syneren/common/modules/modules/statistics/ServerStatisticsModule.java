/*
 * Builds the module's list of statistics, wires the available ones into the shared registry and
 * schedules InfluxDB uploads. The constructor instantiates each statistic class by reflection.
 * onEnable then creates the InfluxHelper and calls loadConfig to connect and start the timer. For
 * each statistic whose required plugin is present, it registers that statistic's listeners and
 * adds it to the registry that InfluxHelper reads. loadConfig can run again later to reconnect and
 * replace the upload task, and it refreshes the static list of tracked commands from the remote
 * config.
 */
package net.syneren.common.modules.modules.statistics;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.syneren.common.modules.modules.statistics.statistics.CPUStatistic;
import net.syneren.common.modules.modules.statistics.statistics.CommandsStatistic;
import net.syneren.common.modules.modules.statistics.statistics.CpuMonitor;
import net.syneren.common.modules.modules.statistics.statistics.EntityStatistics;
import net.syneren.common.modules.modules.statistics.statistics.PerformanceStatistic;
import net.syneren.common.modules.modules.statistics.statistics.PlayerStatistics;
import net.syneren.common.modules.modules.statistics.statistics.PolarSyncStatistics;
import net.syneren.common.modules.modules.statistics.statistics.SpawnerStatistics;
import net.syneren.common.modules.modules.statistics.statistics.TickStatistic;
import net.syneren.common.modules.modules.statistics.statistics.WorldStatistic;
import net.syneren.common.modules.modules.statistics.statistics.pluginable.ClearLaggStatistic;
import net.syneren.common.modules.modules.statistics.statistics.pluginable.EssentialsStatistics;
import net.syneren.common.modules.modules.statistics.statistics.pluginable.JartexCratesStatistics;
import net.syneren.common.modules.modules.statistics.statistics.pluginable.JartexVoucherStatistics;
import net.syneren.common.modules.modules.statistics.statistics.pluginable.ViaVersionStatistic;
import net.syneren.common.modules.modules.statistics.statistics.pluginable.VotifierStatistic;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class ServerStatisticsModule extends CommonModule {

    private final List<PluginableServerStatisticAbstract> statistics = new ArrayList<>();

    /**
     * Uses the no-argument constructor, made accessible so non-public constructors work too. Any
     * Throwable is logged and that class is left out, so the list holds only instances that were
     * built.
     */
    public <T extends PluginableServerStatisticAbstract> void registerStatistic(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            statistics.add(constructor.newInstance());
            this.log("Successfully registered " + clazz.getName() + " statistic.");
        } catch (Throwable t) {
            this.error("Error registering " + clazz.getName() + " statistic.");
            t.printStackTrace();
        }
    }

    /**
     * Only creates instances; nothing joins the shared registry or gets listeners until onEnable
     * checks each statistic's plugin.
     */
    public ServerStatisticsModule() {
        this.registerStatistic(JartexCratesStatistics.class);
        this.registerStatistic(JartexVoucherStatistics.class);
        this.registerStatistic(EssentialsStatistics.class);
        this.registerStatistic(VotifierStatistic.class);
        this.registerStatistic(ViaVersionStatistic.class);
        this.registerStatistic(ClearLaggStatistic.class);
        this.registerStatistic(SpawnerStatistics.class);
        this.registerStatistic(EntityStatistics.class);
        this.registerStatistic(PlayerStatistics.class);
        this.registerStatistic(PerformanceStatistic.class);
        this.registerStatistic(WorldStatistic.class);
        this.registerStatistic(CommandsStatistic.class);
        this.registerStatistic(TickStatistic.class);
        this.registerStatistic(CPUStatistic.class);
        this.registerStatistic(PolarSyncStatistics.class);
    }

    @Getter
    private InfluxHelper influxHelper;

    @Override
    public ModuleConfig setupConfig() {
        return new ServerStatisticsConfig(this);
    }

    /**
     * Static so that statistics can read it without a module reference; it stays empty until a
     * remote config with a statistics-options section is loaded.
     */
    @Getter
    @Setter
    private static List<String> trackedCommands = new ArrayList<>();

    @Override
    public void onEnable() {
        CpuMonitor.ensureMonitoring();

        StatisticPoint.module = this;
        // Must come before loadConfig, which calls connect on this helper and would hit null
        // otherwise.
        this.influxHelper = new InfluxHelper(this);


        this.loadConfig();

        // Each statistic is handled in its own try, so one that fails to load does not stop the
        // rest; null listeners are skipped.
        for (PluginableServerStatisticAbstract statistic : statistics) {
            try {
                if (isPluginEnabled(statistic)) {
                    for (Listener listener : statistic.getListeners()) {
                        if (listener != null)
                            this.registerListener(listener);
                    }
                    // The no-argument form adds the statistic to the static registry. If the
                    // statistic is itself a Listener, this form registers it with the core
                    // instance rather than with this module.
                    statistic.registerStatistic();
                } else {
                    this.error("Could not hook into " + statistic.getName() + " because required plugin " + statistic.getRequiredPlugin() + " is not present.");
                }
            } catch (Exception e) {
                this.error("Error loading statistic " + statistic.getName());
                e.printStackTrace();
            }
        }

        this.registerCommand(new ServerStatisticsCommand(this));

        this.log("enabled");
    }

    /**
     * A null requirement counts as met; otherwise the check only asks whether the plugin manager
     * knows a plugin by that name.
     */
    private boolean isPluginEnabled(PluginableServerStatisticAbstract s) {
        String req = s.getRequiredPlugin();
        if (req == null) return true;
        return Bukkit.getPluginManager().getPlugin(req) != null;
    }

    @Override
    public void loadConfig() {
        // Existing tasks are cancelled only when a new connection succeeds, so repeated reloads
        // don't stack timers, and a failed connect leaves the old tasks running. The task runs off
        // the main thread every 200 ticks, which is 10 seconds at 20 ticks per second, after an
        // initial 200-tick delay.
        if (this.influxHelper.connect()) {
            this.unregisterTasks();
            this.registerTask(Core.getScheduler().runTaskTimerAsynchronously(this.influxHelper::uploadStatistics, 200L, 200L));
            this.log("ServerStatistics connected with influx.");
        } else {
            this.error("ServerStatistics could not connect with influx");
        }

        this.getRemoteConfig(cfg -> {
            // Without the section, the previous tracked-command list is kept as it was.
            if (!cfg.contains("statistics-options")) {
                return;
            }

            ServerStatisticsModule.setTrackedCommands(cfg.getStringList("statistics-options.commands"));
            this.log("Successfully loaded " + getTrackedCommands().size() + " commands from the remote config.");
        });
    }


    /**
     * Returns the live list, including statistics whose required plugin was missing.
     */
    public List<PluginableServerStatisticAbstract> getStatistics() {
        return this.statistics;
    }
}
