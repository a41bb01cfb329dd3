/*
 * Passes every player join to the module's handleLogin, so queued offline payouts are delivered
 * when the player joins.
 */
package net.syneren.common.currency.core;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoginListener implements Listener {

    private final CurrencyModule module;

    public LoginListener(CurrencyModule module) {
        this.module = module;
    }

    @EventHandler
    public void onLogin(PlayerJoinEvent event) {
        module.handleLogin(event.getPlayer());
    }
}
