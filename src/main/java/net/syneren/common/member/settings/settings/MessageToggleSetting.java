/*
 * Declares the private-message setting and stores its value in the Essentials User rather than in
 * the settings store, because isExternalData returns true. The setting is the inverse of
 * Essentials' ignore-messages flag: enabled means messages are accepted.
 */
package net.syneren.common.member.settings.settings;

import com.earth2me.essentials.User;

import net.syneren.common.Core;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;

public class MessageToggleSetting extends Setting {

    @Override
    public Integer getId() {
        return 2;
    }

    @Override
    public String getInternalName() {
        return "msgtoggle";
    }

    @Override
    public String getName() {
        return "Accept Private Messages";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7When enabled you will", "&7accept messages from", "&7everyone who /msg you."};
    }

    @Override
    public boolean isExternalData() {
        return true;
    }

    @Override
    public void setExternalValue(SettingMember member, boolean value) {
        // Writing does nothing when EssAPI finds no User for the member.
        User user = EssAPI.getUser(member);
        // The flag is negated: turning the setting on clears ignore-messages, and turning it off
        // sets it.
        if (user != null) user.setIgnoreMsg(!value);
    }

    @Override
    public boolean getExternalValue(SettingMember member) {
        User user = EssAPI.getUser(member);
        if (user != null) return !user.isIgnoreMsg();
        return !getDefaultValue();
    }

    @Override
    public Material getMaterial() {
        return Core.getCompatibilityAPI().getPlayerHead();
    }
}
