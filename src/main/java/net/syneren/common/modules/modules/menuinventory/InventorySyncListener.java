/*
 * When an inventory sync finishes successfully, the synced player's member is looked up by UUID
 * and passed to handleAndCheckMenuItem; failed syncs are ignored. MenuInventoryListener.onJoin
 * returns early while inventory sync is enabled, so in that mode this handler covers joining
 * players.
 */
package net.syneren.common.modules.modules.menuinventory;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.raldenix.inventorysync.events.PlayerSyncDoneEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Listens for when inventory sync is done syncing a player
 *
 * @see Listener
 */
public class InventorySyncListener implements Listener {
	protected final MenuInventoryModule module;
	public InventorySyncListener(MenuInventoryModule module) {
		this.module = module;
	}

	@EventHandler
	public void onSync(PlayerSyncDoneEvent event) {
		if(!event.isSuccessful()) {
			return;
		}

		Member player = Members.getMember(event.getUser().getUuid());
		module.handleAndCheckMenuItem(player);
	}
}
