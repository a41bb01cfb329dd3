/*
 * Declares the payment-acceptance setting and keeps its value in the Essentials User's
 * accepting-pay flag rather than in the settings store. The setting maps directly onto that flag,
 * with no inversion.
 */
package net.syneren.common.member.settings.settings;

import com.earth2me.essentials.User;

import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;

public class PayToggleSetting extends Setting {

    @Override
    public Integer getId() {
        return 1;
    }

    @Override
    public String getInternalName() {
        return "paytoggle";
    }

    @Override
    public String getName() {
        return "Accept Payments";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7When enabled you will", "&7accept payments from", "&7everyone who /pay you."};
    }

    @Override
    public boolean isExternalData() {
        return true;
    }

    @Override
    public void setExternalValue(SettingMember member, boolean value) {
        User user = EssAPI.getUser(member);
        // Writing does nothing when EssAPI returns no User for the member.
        if (user != null) user.setAcceptingPay(value);
    }

    @Override
    public boolean getExternalValue(SettingMember member) {
        User user = EssAPI.getUser(member);
        if (user != null) return user.isAcceptingPay();
        // With no Essentials User available, reads fall back to the setting's default value.
        return getDefaultValue();
    }

    @Override
    public Material getMaterial() {
        return Material.EMERALD;
    }

}
