/*
 * Holds the roaming radius and duration, both replaced from the module config when load runs.
 */
package net.syneren.common.modules.modules.roam;

import net.syneren.common.modules.core.ModuleConfigSettings;

public class RoamSettings extends ModuleConfigSettings<RoamModule> {

    private int radius = 200;
    private int seconds = 60;

    public RoamSettings(RoamModule module) {
        super(module);
    }

    @Override
    public void load() {
        // Radius has no fallback here and relies on the default RoamConfig adds; seconds falls
        // back to 60 when the key is absent.
        radius = getConfig().getInt("radius");
        seconds = getConfig().getInt("seconds", 60);
    }

    public int getRadius() {
        return radius;
    }

    public int getSeconds() {
        return seconds;
    }

}
