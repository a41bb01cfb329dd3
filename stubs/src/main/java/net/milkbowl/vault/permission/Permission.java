// Stand-in for Vault's permission service.
package net.milkbowl.vault.permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * In Vault, Permission is an abstract class with many more methods than this stub.
 */
public interface Permission {

    boolean playerAdd(String world, OfflinePlayer player, String permission);

    boolean playerRemove(String world, OfflinePlayer player, String permission);

    String getPrimaryGroup(Player player);
}
