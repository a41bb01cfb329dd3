/*
 * Seeds the config with one example timed stat named Test, starting at the current epoch with an
 * interval of 10, when no timedstats section exists. It uses set rather than addDefault, so the
 * example becomes real values.
 */
package net.syneren.common.modules.modules.timedstats;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.time.Time;

import org.bukkit.configuration.file.FileConfiguration;

public class TimedStatsModuleConfig extends ModuleConfig {

    public TimedStatsModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("timedstats")) {
            file.set("timedstats.test.name", "Test");
            file.set("timedstats.test.start", Time.getEpoch());
            file.set("timedstats.test.interval", 10);
        }
    }
}
