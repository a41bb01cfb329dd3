/*
 * Counts how often each setting was switched on or off since the last reset. The counts are
 * reported as statistic points, one per setting, each tagged with the setting's display name. They
 * sit in a static map that every instance shares; toggleSetting adds to it and
 * resetStatisticValues empties it.
 */
package net.syneren.common.member.settings;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

public class SettingsStatistics extends ModuleServerStatisticAbstract {

    /**
     * Keyed by Setting, so a placeholder and a registered setting with the same internal name
     * count into one entry.
     */
    public static Map<Setting, SettingData> settings = Maps.newHashMap();

    public static void toggleSetting(Setting setting, boolean bb) {

        // A null setting is ignored. Example: three enables and one disable leave enabled at 3 and
        // disabled at 1.
        if (setting != null) {

            SettingData current = settings.get(setting);

            if (current == null) {
                current = new SettingData();
                settings.put(setting, current);
            }

            if (bb) {
                current.setEnabled(current.getEnabled() + 1);
            } else {
                current.setDisabled(current.getDisabled() + 1);
            }
        }

    }

    public SettingsStatistics() {
        // Sets the gap between uploads to 59 seconds, which is 59000 ms.
        this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public String getName() {
        return "SettingsStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        ret.addAll(this.getSettingPoints());
        return ret;
    }

    private List<StatisticPoint> getSettingPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Map.Entry<Setting, SettingData> entry : settings.entrySet()) {
            SettingData data = entry.getValue();

            StatisticPoint point = new StatisticPoint();
            point.addTag("Setting", entry.getKey().getName());

            int enabled = data.getEnabled();
            int disabled = data.getDisabled();

            // Zero counts are left out, so a point may carry only one of the two values.
            if (enabled > 0) {
                point.addValue("Enabled", enabled);
            }
            if (disabled > 0) {
                point.addValue("Disabled", disabled);
            }

            ret.add(point);
        }
        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // Empties the shared map, so counts restart from zero for every instance.
        settings.clear();
    }

    public static class SettingData {
        private int enabled, disabled;

        public int getEnabled() {
            return enabled;
        }

        public int getDisabled() {
            return disabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setDisabled(int disabled) {
            this.disabled = disabled;
        }

    }


}
