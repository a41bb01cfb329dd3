package net.syneren.common.modules.modules.menuinventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * A base listener for the {@link MenuInventoryModule}
 */
public class AbstractMenuInventoryListener implements Listener {

	/**
	 * Set once in the constructor and shared with subclasses for item checks.
	 */
	protected final MenuInventoryModule module;

	/**
	 * Creates a new implementation of the menu inventory listener
	 *
	 * @param module to initiate the listener
	 */
	public AbstractMenuInventoryListener(MenuInventoryModule module) {
		this.module = module;
	}

	/**
	 * Tries to cancel an event if the item is not normal
	 * @param event the event to cancel
	 * @param item the item to check
	 */
	protected void tryToCancelEvent(Cancellable event, ItemStack item) {
		// Normal items pass through untouched; only the menu item cancels the event.
		if (module.isNormalItem(item)) return;
		event.setCancelled(true);
	}
}
