package net.syneren.common.modules.modules.menuinventory;

import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * The listener for the {@link MenuInventoryModule}
 *
 * @see AbstractMenuInventoryListener
 */
public class MenuInventoryListener extends AbstractMenuInventoryListener {

	/**
	 * Creates a new instance of the listener
	 *
	 * @param module of the listener
	 *
	 * @see MenuInventoryModule
	 * @see AbstractMenuInventoryListener
	 */
	public MenuInventoryListener(MenuInventoryModule module) {
		super(module);
	}

	/**
	 * Makes the player chat a predefined command
	 *
	 * @param player of the command
	 *
	 * @see MenuInventoryModule#getChat()
	 */
	private void execute(Player player) {
		// The player sends the configured chat line, so a command there runs as that player.
		player.chat(module.getChat());
	}


	/**
	 * Opens the {@link MenuInventoryModule} chat command when a player uses the menu item
	 *
	 * @param event of the player using the item
	 */
	@EventHandler
	public void onInventoryClick(PlayerInteractEvent event) {
		Action action = event.getAction();

		// Pressure-plate style physical actions never open the menu.
		if (action == Action.PHYSICAL) return;

		Player player = event.getPlayer();
		ItemStack item = player.getItemInHand();
		if (module.isNormalItem(item)) return;
		execute(player);
	}

	/**
	 * Cancels the {@link PlayerDropItemEvent} if it is the menu item
	 *
	 * @param event of the player dropping the item
	 */
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event) {
		ItemStack item = event.getItemDrop().getItemStack();
		tryToCancelEvent(event, item);
	}

	/**
	 * Cancels the {@link PlayerInteractEntityEvent} if it is the menu item
	 *
	 * @param event of the player interacting with the entity
	 */
	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
		Player player = event.getPlayer();
		ItemStack item = player.getItemInHand();
		tryToCancelEvent(event, item);
	}

	/**
	 * Cancels the {@link BlockPlaceEvent} if it is the menu item
	 *
	 * @param event of the player placing the block
	 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		ItemStack item = event.getItemInHand();
		tryToCancelEvent(event, item);
	}

	/**
	 * Cancels the {@link HangingPlaceEvent} if it is the menu item
	 *
	 * @param event of the player placing the hanging
	 */
	@EventHandler
	public void onHangingPlace(HangingPlaceEvent event) {
		Player player = event.getPlayer();
		ItemStack item = player.getItemInHand();
		tryToCancelEvent(event, item);
	}

	/**
	 * Cancels the {@link PlayerInteractAtEntityEvent} if it is the menu item
	 *
	 * @param event of the player interacting with the entity
	 */
	@EventHandler
	public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
		Player player = event.getPlayer();
		ItemStack item = player.getItemInHand();
		tryToCancelEvent(event, item);
	}

	/**
	 * Cancels the {@link InventoryClickEvent} if it is the menu item
	 *
	 * @param event of the player using the item in their inventory
	 */
	@EventHandler(ignoreCancelled = true)
	public void onInventoryClick(InventoryClickEvent event) {
		HumanEntity clicked = event.getWhoClicked();

		ClickType click = event.getClick();

		boolean numberKey = click == ClickType.NUMBER_KEY;

		// For number-key clicks the hotbar slot being swapped in is checked first, since the menu
		// item may be that stack rather than the clicked one.
		ItemStack item = numberKey ?
				clicked.getInventory().getItem(event.getHotbarButton()) :
				event.getCurrentItem();

		// If the hotbar stack is normal, fall back to the clicked slot.
		if (numberKey && module.isNormalItem(item)) item = event.getCurrentItem();

		// For a hotbar swap that still found no menu item, the clicked slot is read from the
		// player's own inventory; that index can lie outside it, so the lookup failure is ignored.
		if (event.getAction() == InventoryAction.HOTBAR_SWAP && module.isNormalItem(item)) {
			try {
				item = clicked.getInventory().getItem(event.getSlot());
			} catch (ArrayIndexOutOfBoundsException ignored) {}
		}

		if (module.isNormalItem(item)) return;

		Inventory clickedInventory = event.getClickedInventory();

		// Cancelled before any cleanup so the menu item cannot be moved by this click.
		event.setCancelled(true);

		int slot = event.getSlot();
		ItemStack itemStack = clickedInventory.getItem(slot);
		// A menu item found in any other slot is cleared, in the player's inventory or elsewhere;
		// slot 8 of the player inventory is kept because it is the item's home slot.
		if (!module.isNormalItem(itemStack)) {
			if (clickedInventory instanceof PlayerInventory) {
				if (slot != 8) clickedInventory.setItem(slot, Item.getItem(Material.AIR));
			} else clickedInventory.setItem(slot, Item.getItem(Material.AIR));
		}

		// Any click on the menu item also runs the menu command.
		if (clicked instanceof Player) execute((Player) clicked);
	}

	/**
	 * Cancels the {@link InventoryMoveItemEvent} if it is the menu item
	 *
	 * @param event of the item being moved
	 */
	@EventHandler(ignoreCancelled = true)
	public void onInventoryMoveItem(InventoryMoveItemEvent event) {
		ItemStack item = event.getItem();
		tryToCancelEvent(event, item);
	}

	/**
	 * Cancels the {@link InventoryDragEvent} if it is the menu item
	 *
	 * @param event of the player dragging the item
	 */
	@EventHandler(ignoreCancelled = true)
	public void onInventoryDrag(InventoryDragEvent event) {
		ItemStack item = event.getCursor();
		tryToCancelEvent(event, item);
	}

	/**
	 * Removes the menu item from the drops if a player dies
	 *
	 * @param event of the player dying
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		// Drops are filtered by the menu_inventory NBT key; items without NBT data stay in the
		// drops.
		event.getDrops()
				.removeIf(item -> {
					if (item != null) {
						SafeNBT nbt = SafeNBT.get(item);
						if (nbt == null) return false;
						return nbt.hasKey("menu_inventory");
					}
					return false;
				});
	}

	/**
	 * Cancels the {@link ItemSpawnEvent} if it is the menu item
	 *
	 * @param e of the item spawning
	 */
	@EventHandler
	public void onItemSpawn(ItemSpawnEvent e) {
		// Catches menu items that reach the world by any other route.
		if (!module.isNormalItem(e.getEntity().getItemStack())) {
			e.setCancelled(true);
		}
	}

	/**
	 * Gives the menu item to the player when they respawn
	 *
	 * @param event of the player respawning
	 */
	@EventHandler
	public void onRespawn(PlayerRespawnEvent event) {
		Player player = event.getPlayer();
		module.handleAndCheckMenuItem(player);
	}

	/**
	 * Gives the menu item to the player when they join, unless inventory sync handles it
	 *
	 * @param event of the player joining
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// With inventory sync active, the item is given from the sync listener after a successful
		// sync instead.
		if (module.isInventorySync()) return;
		Player player = event.getPlayer();
		module.handleAndCheckMenuItem(player);
	}


}
