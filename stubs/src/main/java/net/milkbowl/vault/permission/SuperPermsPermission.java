// Stand-in for Vault's permission connector over the server's own permissions: nodes go on a permission attachment, the group is "default".
package net.milkbowl.vault.permission;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class SuperPermsPermission implements Permission {

    private final Plugin plugin;
    private final Map<UUID, PermissionAttachment> attachments = new ConcurrentHashMap<>();

    public SuperPermsPermission(Plugin plugin) {
        this.plugin = plugin;
    }

    private PermissionAttachment attachment(Player player) {
        return attachments.computeIfAbsent(player.getUniqueId(), id -> player.addAttachment(plugin));
    }

    @Override
    public boolean playerAdd(String world, OfflinePlayer player, String permission) {
        Player online = player.getPlayer();
        if (online == null) {
            return false;
        }
        attachment(online).setPermission(permission, true);
        return true;
    }

    @Override
    public boolean playerRemove(String world, OfflinePlayer player, String permission) {
        Player online = player.getPlayer();
        if (online == null) {
            return false;
        }
        attachment(online).unsetPermission(permission);
        return true;
    }

    @Override
    public String getPrimaryGroup(Player player) {
        return "default";
    }
}
