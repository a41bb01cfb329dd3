// Stand-in for the Vault plug-in: registers an economy over Essentials' balances and a permission service.
package net.milkbowl.vault;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

import net.milkbowl.vault.economy.EssentialsEconomy;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;
import net.milkbowl.vault.permission.SuperPermsPermission;

public class Vault extends JavaPlugin {

    @Override
    public void onEnable() {
        // Registered without checking that Essentials is present, unlike Vault, which hooks only
        // the economy plug-ins it finds.
        getServer().getServicesManager().register(Economy.class, new EssentialsEconomy(), this, ServicePriority.Normal);
        getServer().getServicesManager().register(Permission.class, new SuperPermsPermission(this), this, ServicePriority.Normal);
    }
}
