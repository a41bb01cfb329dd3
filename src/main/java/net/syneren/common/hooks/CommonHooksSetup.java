/*
 * On enable, checks whether a plugin named Factions is loaded. It logs a warning and returns when
 * it is not, and logs the hook attempt when it is.
 */
package net.syneren.common.hooks;

import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;

public class CommonHooksSetup {

    public static void onEnable() {
        if (Bukkit.getPluginManager().getPlugin("Factions") == null) {
            Logger.red("[CommonHooksSetup] Not able to hook into Factions, not registering anything from Factions.");
            return;
        }
        Logger.info("[CommonHooksSetup] Trying to hook all Factions things.");


    }
}
