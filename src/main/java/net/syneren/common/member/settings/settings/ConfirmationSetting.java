/*
 * Declares the shop-confirmation setting: a book item with a fixed id, an internal name, a display
 * name and a description. It inherits its default value and storage from Setting.
 */
package net.syneren.common.member.settings.settings;

import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

public class ConfirmationSetting extends Setting {

    @Override
    public Integer getId() {
        return 4;
    }

    @Override
    public String getInternalName() {
        return "shop_confirmation";
    }

    @Override
    public String getName() {
        return "Shop Confirmation";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7When enabled it will give you a", "&7confirmation when buying things."};
    }

    @Override
    public Material getMaterial() {
        return Material.BOOK;
    }

}
