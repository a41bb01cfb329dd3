package net.syneren.common.modules.modules.menuinventory;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.jartex.auctionhouse.events.ItemSellEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * A listener which stops the menu inventory item from being sold on the auction house
 *
 * @see Listener
 */
public class MenuInventoryItemListener implements Listener {

	private final MenuInventoryModule module;

	private MenuInventoryModule inventoryModule;
	private MenuInventorySetting inventorySetting;

	/**
	 * Gets the current instance of {@link MenuInventoryModule}
	 * @return the current instance of the module
	 */
	public MenuInventoryModule getInventoryModule() {
		// Looked up lazily on first use and cached.
		if(inventoryModule == null) {
			inventoryModule = Core.getModuleManager().get(MenuInventoryModule.class);
		}

		return inventoryModule;
	}

	/**
	 * Gets the current instance of {@link MenuInventorySetting}
	 * @return the current instance of the setting
	 */
	public MenuInventorySetting getInventorySetting() {
		if(inventorySetting == null) {
			inventorySetting = Core.getSettingManager().getSetting(MenuInventorySetting.class);
		}

		return inventorySetting;
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onAuctionItem(ItemSellEvent e) {
		Member member = Members.getMember(e.getPlayer());
		
		// Sales by players with no member record are always blocked.
		if(member == null) {
			e.setCancelled(true);
			return;
		}
		
		// Only selling from hotbar slot 8, where the menu item is kept, is checked.
		if(member.getInventory().getHeldItemSlot() == 8) {
			SettingMember settingMember = Members.getMember(member, SettingMember.class);

			if(settingMember == null) {
				return;
			}

			// When the module or setting is unavailable, the sale goes ahead.
			if(getInventoryModule() == null || !getInventoryModule().isEnabled() || getInventorySetting() == null) {
				return;
			}

			// Blocks the sale only while the player's menu inventory setting is on.
			if(settingMember.getSetting(getInventorySetting())) {
				member.msg("&c&l(!)&c This item can not be sold.");
				e.setCancelled(true);
			}
		}
	}

	/**
	 * Creates a new instance of {@link MenuInventoryItemListener}
	 * @param module the menu inventory module
	 */
	public MenuInventoryItemListener(MenuInventoryModule module) {
		this.module = module;
	}

}
