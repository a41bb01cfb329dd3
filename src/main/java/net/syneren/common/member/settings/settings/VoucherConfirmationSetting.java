/*
 * Declares the voucher-confirmation setting: a name-tag item with a fixed id, an internal name, a
 * display name and a description. It inherits its default value and storage from Setting.
 */
package net.syneren.common.member.settings.settings;

import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

public class VoucherConfirmationSetting extends Setting {

    @Override
    public Integer getId() {
        return 23;
    }

    @Override
    public String getInternalName() {
        return "voucher_confirmation";
    }

    @Override
    public String getName() {
        return "Voucher Confirmation";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7When enabled it will give you a", "&7confirmation when redeeming vouchers."};
    }

    @Override
    public Material getMaterial() {
        return Material.NAME_TAG;
    }

}
