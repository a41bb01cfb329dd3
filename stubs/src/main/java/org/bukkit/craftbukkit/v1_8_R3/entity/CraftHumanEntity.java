// Stands in for the Minecraft server's implementation (CraftBukkit): a human with an inventory it can open and close.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final String name;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final CraftInventory enderChest = new CraftInventory(this, InventoryType.ENDER_CHEST, "container.enderchest");
    private final InventoryView defaultView;
    private InventoryView openView;
    private ItemStack cursor;
    private GameMode gameMode = GameMode.SURVIVAL;

    public CraftHumanEntity(CraftWorld world, Location location, UUID uuid, String name) {
        super(world, location, EntityType.PLAYER, uuid);
        this.name = name;
        this.defaultView = new CraftInventoryView(this, new CraftInventory(this, InventoryType.CRAFTING, "container.crafting"), inventory);
        this.openView = defaultView;
    }

    public String getName() { return name; }
    public PlayerInventory getInventory() { return inventory; }
    /** A human's equipment is its inventory's held item and armour. */
    @Override
    public org.bukkit.inventory.EntityEquipment getEquipment() { return inventory; }
    public InventoryView getOpenInventory() { return openView; }

    public InventoryView openInventory(Inventory inventory) {
        InventoryView view = new CraftInventoryView(this, inventory, this.inventory);
        openInventory(view);
        return openView == view ? view : null;
    }

    public void openInventory(InventoryView view) {
        if (openView != defaultView) closeInventory();
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        openView = view;
        if (view.getTopInventory() instanceof CraftInventory) ((CraftInventory) view.getTopInventory()).addViewer(this);
        inventoryOpened(view);
    }

    /** Called once a view is open; a player shows it to its output. */
    protected void inventoryOpened(InventoryView view) {
    }


    public void closeInventory() {
        if (openView == defaultView) return;
        InventoryView view = openView;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (view.getTopInventory() instanceof CraftInventory) ((CraftInventory) view.getTopInventory()).removeViewer(this);
        if (openView == view) openView = defaultView;
    }

    public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }
    public ItemStack getItemOnCursor() { return cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item == null ? null : item.clone(); }
    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) {
        if (mode == null) throw new IllegalArgumentException("Mode cannot be null");
        gameMode = mode;
    }

    /**
     * Always false in this stub, whereas CraftBukkit reports whether the human is actually
     * blocking.
     */
    public boolean isBlocking() { return false; }
    /**
     * A fixed 7 in this stub, the amount needed at level 0; in CraftBukkit the experience needed
     * grows with the player's level.
     */
    public int getExpToLevel() { return 7; }
    public boolean isOp() { return server.isOperator(getUniqueId()); }
    public void setOp(boolean value) { server.setOperator(getUniqueId(), value); }
}
