/*
 * Inventory holder for the repairer menu. It creates its 36-slot (9 × 4) inventory on first
 * request, with itself as holder and the title abbreviated to at most 32 characters.
 */
package net.syneren.common.customenchant.gui.repairer;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.menu.SynerenMenu;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;

public class RepairerGUI extends SynerenMenu<Member> {

    private final String name;
    private transient Inventory inventory;

    public RepairerGUI(String name) {
        super(name, 4);
        this.name = name;
    }

    @Override
    public Inventory getInventory() {
        if (inventory == null)
            inventory = Bukkit.createInventory(this, 9 * 4, StringUtils.abbreviate(name, 32));

        return inventory;
    }

    public String getName() {
        return name;
    }
}
