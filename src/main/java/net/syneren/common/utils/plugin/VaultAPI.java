/*
 * Gives static access to the Vault economy, permission and chat services registered with the
 * server's services manager. The economy provider is looked up until one is found and then kept,
 * while the permission and chat getters repeat the lookup on every call and keep the last provider
 * found when none is registered. The money and permission helpers all go through these getters, so
 * they use whatever provider the getter returns at call time.
 */
package net.syneren.common.utils.plugin;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultAPI {
    private static Economy economy = null;
    private static Permission permission = null;
    private static Chat chat = null;

    public static Economy getEconomy() {
        if (economy == null) {
            RegisteredServiceProvider<Economy> economyProvider = Core.getPlugin().getServer().getServicesManager().getRegistration(Economy.class);
            if (economyProvider != null) {
                economy = economyProvider.getProvider();
            }
        }
        return economy;
    }

    /**
     * Reports false rather than calling into a service when no economy provider is registered.
     */
    public static boolean hasMoney(Player player, double amount) {
        Economy economy = getEconomy();
        if (economy == null) return false;

        return economy.has(player, amount);
    }

    public static EconomyResponse removeMoney(Player player, double amount) {
        return getEconomy().withdrawPlayer(player, amount);
    }

    public static EconomyResponse addMoney(Player player, double amount) {
        return getEconomy().depositPlayer(player, amount);
    }

    public static Permission getPermission() {
        RegisteredServiceProvider<Permission> permissionProvider = Core.getPlugin().getServer().getServicesManager().getRegistration(Permission.class);
        if (permissionProvider != null) {
            permission = permissionProvider.getProvider();
        }
        return permission;
    }

    /**
     * The null first argument is the world, asking the permission plugin to apply the node without
     * a world scope.
     */
    public static void addPerm(Member member, String permissionNode) {
        getPermission().playerAdd(null, member, permissionNode);
    }

    public static void removePerm(Member member, String permissionNode) {
        getPermission().playerRemove(null, member, permissionNode);
    }

    public static Chat getChat() {
        RegisteredServiceProvider<Chat> provider = Core.getPlugin().getServer().getServicesManager().getRegistration(Chat.class);
        if (provider != null) {
            chat = provider.getProvider();
        }
        return chat;
    }
}
