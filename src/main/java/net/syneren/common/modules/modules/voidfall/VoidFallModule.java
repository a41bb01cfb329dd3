/*
 * Void-fall module: on enable it reads the void-Y setting, registers the admin command and the
 * move listener, then creates the spawn-point data and loads it from disk. The listener and the
 * command both receive this module and reach the data and voidY through its getters, so replacing
 * either value here affects them from then on.
 */
package net.syneren.common.modules.modules.voidfall;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

import org.bukkit.event.Listener;

public class VoidFallModule extends CommonModule implements Listener {

    private VoidFallData data;

    private int voidY = 0;

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        loadConfig();

        registerCommand(new VoidFallAdminCommand(this));
        registerListener(new VoidFallListener(this));

        data = new VoidFallData();
        data.load();
        log("enabled");
    }

    @Override
    public void loadConfig() {
        // Uses the current value as the fallback, so a missing void-Y key keeps the last value,
        // which starts at 0.
        voidY = getConfig().getInt("void-Y", voidY);
        if(voidY != 0) {
            log("Using different Y level as void detection. (" + voidY + ")");
        }
    }

    public VoidFallData getData() {
        return data;
    }

    public int getVoidY() {
        return voidY;
    }

    public void setData(VoidFallData data) {
        this.data = data;
    }

    public void setVoidY(int voidY) {
        this.voidY = voidY;
    }
}
