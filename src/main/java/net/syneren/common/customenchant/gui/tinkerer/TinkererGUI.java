/*
 * Inventory holder for the tinkerer menu. It creates its 54-slot (9 × 6) inventory on first
 * request, with this object as holder and the title abbreviated to at most 32 characters.
 */
package net.syneren.common.customenchant.gui.tinkerer;

import net.syneren.common.utils.menu.AbstractInventory;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;

public class TinkererGUI extends AbstractInventory {

    private final String name;
    private transient Inventory inventory;

    public TinkererGUI(String name) {
        this.name = name;
    }

    @Override
    public Inventory getInventory() {
        if (inventory == null)
            inventory = Bukkit.createInventory(this, 9 * 6, StringUtils.abbreviate(name, 32));

        return inventory;
    }

    @Override
    public String getName() {
        return name;
    }
}
