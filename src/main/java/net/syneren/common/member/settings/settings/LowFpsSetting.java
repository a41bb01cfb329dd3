/*
 * Declares the low-FPS setting as a nether-star item. Unlike the other plain settings, it
 * overrides getDefaultValue so that it starts disabled.
 */
package net.syneren.common.member.settings.settings;

import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

public class LowFpsSetting extends Setting {

    @Override
    public Integer getId() {
        return 21;
    }

    @Override
    public String getInternalName() {
        return "boss_lowfps_mode";
    }

    @Override
    public String getName() {
        return "Low Fps Mode";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7When enabled you will", "&7see less particles."};
    }

    @Override
    public Material getMaterial() {
        return Material.NETHER_STAR;
    }

    @Override
    public boolean getDefaultValue() {
        return false;
    }

}
