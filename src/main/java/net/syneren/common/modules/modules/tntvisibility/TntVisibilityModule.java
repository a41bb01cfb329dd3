package net.syneren.common.modules.modules.tntvisibility;

import java.util.Arrays;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class TntVisibilityModule extends CommonModule {

    /**
     * Entity type ids hidden while the FPS Boost setting is on; the list is fixed-size and cannot
     * be added to.
     */
    private final List<Integer> toHide = Arrays.asList(12, 13);

    private FpsBoostSetting setting;

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        // The setting is created and registered on enable, so getSetting returns null until the
        // module has been enabled.
        setting = new FpsBoostSetting();

        Core.getInstance().registerSetting(setting);
        log("enabled");
    }

    public List<Integer> getToHide() {
        return toHide;
    }

    public FpsBoostSetting getSetting() {
        return setting;
    }
}
