/*
 * Holds the magician screen's title and creates its 27-slot inventory on the first getInventory
 * call, with this object as holder. The listeners recognise the screen by that holder type, and
 * the title is abbreviated to 32 characters.
 */
package net.syneren.common.customenchant.gui.magician;

import net.syneren.common.utils.menu.AbstractInventory;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;

public class MagicianGUI extends AbstractInventory {
    
    private final String name;

  private transient Inventory inventory;

  public MagicianGUI(String name) {
        this.name = name;
        
    }
    
    @Override
    public Inventory getInventory() {
        if (inventory == null)
            inventory = Bukkit.createInventory(this, 27, StringUtils.abbreviate(name, 32));

        return inventory;
    }

    @Override
    public String getName() {
        return name;
    }
}
