/*
 * Single-method callback for a menu item click that receives only the click type.
 */
package net.syneren.common.utils.menu.interfaces;

import org.bukkit.event.inventory.ClickType;

public interface MenuClick {
    void onItemClick(ClickType click);
}
