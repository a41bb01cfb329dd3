/*
 * Sets every player's join message to null, so no join broadcast is shown when anyone enters the
 * server.
 */
package net.syneren.common.modules.modules.patches.patches.server;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Hides the server's join message.
 */
public class AntiJoinMessage extends Patch {

	public AntiJoinMessage() {
		super("AntiJoinMessage");
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		e.setJoinMessage(null);
	}
}
