/*
 * Holds the escape portal module's settings, which load() reads from the module config into fields
 * that the getters and setters expose. load() must run before the getters return configured
 * values, and it ends by calling loadMessages(). The spawn world is stored only as a name and is
 * resolved to a World the first time getWorld() is called, then cached.
 */
package net.syneren.common.modules.modules.escapeportal;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class EscapePortalSettings extends ModuleConfigSettings<EscapePortalModule> {

    // Main Settings

    private long portalTime;


    private ConfigItem portalItem;

    /**
     * Starts as an empty list, so getDisallowedRegions() returns a list even before load() runs.
     */
    private List<String> disallowedRegions = Lists.newArrayList();

    // Hologram

    private List<String> holoLines;
    private List<String> holoTimerLines;

    // Spawning

    private String worldName;


    public EscapePortalSettings(EscapePortalModule module) {
        super(module);
    }

    /**
     * Load the Settings from the Config
     */
    @Override
    public void load() {
        this.setHoloLines(this.getConfig().getStringList("hologram.lines"));
        this.setHoloTimerLines(this.getConfig().getStringList("hologram.timer"));
        // Only the name is kept here; getWorld() turns it into a World later.
        this.setWorldName(this.getConfig().getString("settings.spawn-world"));
        // Bukkit's getLong yields 0 when the path is missing.
        this.setPortalTime(this.getConfig().getLong("settings.portal-time"));
        this.setPortalItem(new ConfigItem(this.getConfig().getConfigurationSection("items"), "portal"));
        this.setDisallowedRegions(this.getConfig().getStringList("settings.disallowed-regions"));

        this.loadMessages();
    }

    /**
     * Cache for getWorld(). load() does not clear it, so setWorld is the way to replace a world
     * that was already resolved.
     */
    private World world;

    // <editor-fold desc="Getters">

    public World getWorld() {
        // Bukkit.getWorld returns null when no loaded world has this name, so the lookup repeats
        // on each call until it finds one.
        if(this.world == null) {
            this.world = Bukkit.getWorld(this.worldName);
        }

        return this.world;
    }

    public long getPortalTime() {
        return portalTime;
    }

    public ConfigItem getPortalItem() {
        return portalItem;
    }
    public List<String> getDisallowedRegions() {
        return disallowedRegions;
    }
    public List<String> getHoloLines() {
        return holoLines;
    }
    public List<String> getHoloTimerLines() {
        return holoTimerLines;
    }
    public String getWorldName() {
        return worldName;
    }
    // </editor-fold>

    // <editor-fold desc="Setters">
    public void setPortalTime(long portalTime) {
        this.portalTime = portalTime;
    }
    public void setPortalItem(ConfigItem portalItem) {
        this.portalItem = portalItem;
    }
    public void setDisallowedRegions(List<String> disallowedRegions) {
        this.disallowedRegions = disallowedRegions;
    }
    public void setHoloLines(List<String> holoLines) {
        this.holoLines = holoLines;
    }
    public void setHoloTimerLines(List<String> holoTimerLines) {
        this.holoTimerLines = holoTimerLines;
    }
    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }
    public void setWorld(World world) {
        this.world = world;
    }
    // </editor-fold desc="Setters">

}
