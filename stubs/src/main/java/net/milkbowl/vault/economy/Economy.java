// Stand-in for Vault's economy service.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * This stub holds only a few of Vault's many Economy methods.
 */
public interface Economy {

    boolean has(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
