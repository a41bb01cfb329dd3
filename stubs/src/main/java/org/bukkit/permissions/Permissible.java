// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.permissions;

import java.util.Set;
import org.bukkit.plugin.Plugin;

/**
 * Declares fewer methods than Bukkit's Permissible, which also has isPermissionSet,
 * recalculatePermissions and timed addAttachment.
 */
public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
    boolean hasPermission(Permission perm);
    PermissionAttachment addAttachment(Plugin plugin, String name, boolean value);
    PermissionAttachment addAttachment(Plugin plugin);
    void removeAttachment(PermissionAttachment attachment);
    Set<PermissionAttachmentInfo> getEffectivePermissions();
}
