// Stands in for the Minecraft server's implementation (CraftBukkit): an inventory a plug-in creates.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;

public class CraftInventoryCustom extends CraftInventory {
    public CraftInventoryCustom(InventoryHolder owner, InventoryType type) { this(owner, type, type.getDefaultTitle()); }
    public CraftInventoryCustom(InventoryHolder owner, InventoryType type, String title) { super(owner, type, title); }
    public CraftInventoryCustom(InventoryHolder owner, int size) { this(owner, size, "Chest"); }

    public CraftInventoryCustom(InventoryHolder owner, int size, String title) {
        super(owner, InventoryType.CHEST, check(size), title);
    }

    private static int check(int size) {
        if (size % 9 != 0 || size <= 0 || size > 54) throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return size;
    }
}
