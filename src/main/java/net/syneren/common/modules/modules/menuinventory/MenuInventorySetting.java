/*
 * A player setting that shows the module's menu item material as its icon and, after each change,
 * makes the module re-check that member's menu item.
 */
package net.syneren.common.modules.modules.menuinventory;

import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;

import org.bukkit.Material;

public class MenuInventorySetting extends Setting {

    private final MenuInventoryModule module;

    public MenuInventorySetting(MenuInventoryModule module) {
        this.module = module;
    }

    @Override
    public Integer getId() {
        // Returns null instead of a numeric id; the setting is otherwise identified by its
        // internal name.
        return null;
    }

    @Override
    public String getInternalName() {
        return "menu_inventory_setting";
    }

    @Override
    public String getName() {
        return "Menu in Inventory";
    }

    @Override
    public String[] getDescription() {
        return new String[]{
                "&7When enabled you will have",
                "&7a menu item in your inventory."
        };
    }

    @Override
    public Material getMaterial() {
        // Delegates to the module, whose material is cached after the first call.
        return module.getItemMaterial();
    }

    @Override
    public void postSet(SettingMember member) {
        // Re-runs the slot-8 placement or removal right after the member's value changes.
        this.module.handleAndCheckMenuItem(member);
    }
}
