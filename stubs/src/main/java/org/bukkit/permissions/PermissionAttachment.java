// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();
    private final Plugin plugin;
    private final Permissible permissible;

    public PermissionAttachment(Plugin plugin, Permissible permissible) {
        this.plugin = plugin;
        this.permissible = permissible;
    }

    public Plugin getPlugin() { return plugin; }
    public Map<String, Boolean> getPermissions() { return new LinkedHashMap<>(permissions); }//keep
    public void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(java.util.Locale.ROOT), value); }
    public void unsetPermission(String name) { permissions.remove(name.toLowerCase(java.util.Locale.ROOT)); }
    /**
     * Always true here, where Bukkit gives false when the permissible does not hold this
     * attachment.
     */
    public boolean remove() { permissible.removeAttachment(this); return true; }
}
