/*
 * Base for toggleable patches that are also Bukkit listeners: register hooks the listener into the
 * core and then runs the onEnable hook, which subclasses override. Two patches are equal when
 * their names match ignoring case.
 */
package net.syneren.common.modules.modules.patches;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.core.Nameable;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.event.Listener;

@Getter
@Setter
public class Patch implements Nameable, Listener {

    private String name;

    private boolean enabled = false;
    private boolean enabledByDefault = true;

    @Setter
    private PatchesModule module;

    public Patch(String name) { this.name = name; }

    public void register(PatchesModule module) {
        Core.getInstance().registerListener(this);
        this.onEnable();
        this.module = module;
    }

    public void onEnable() {}

    public void log(String message) {
        Logger.aqua("[Patches] " + this.name + " " + message);
    }

    /**
     * Lowercased name, e.g. "AntiRain" gives "antirain", used in config paths such as
     * "patch.antirain.enabled".
     */
    public String getConfigKey() { return this.name.toLowerCase(); }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null) return false;
        if (!(o instanceof Patch)) return false;
        Patch other = (Patch) o;
        // Case-insensitive, so "AntiRain" and "antirain" count as the same patch; the registry's
        // contains check relies on this to reject duplicates.
        return this.getName().equalsIgnoreCase(other.getName());
    }

}
