/*
 * Defines the FPS Boost member setting with id 11 and internal name fps_boost; because it reports
 * external data, its value is read from and written to the member's own fpsBoost flag rather than
 * held by the setting.
 */
package net.syneren.common.modules.modules.tntvisibility;

import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;

public class FpsBoostSetting extends Setting {

    @Override
    public Integer getId() {
        return 11;
    }

    @Override
    public String getInternalName() {
        return "fps_boost";
    }

    @Override
    public String getName() {
        return "FPS Boost";
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7When enabled it will limit TNT,", "&7sand and other entities to", "&7increase client side performance."};
    }

    @Override
    public boolean isExternalData() {
        return true;
    }

    /**
     * Writes straight to the member flag that getExternalValue reads back, so both stay in step.
     */
    @Override
    public void setExternalValue(SettingMember member, boolean value) {
        member.setFpsBoost(value);
    }

    @Override
    public boolean getExternalValue(SettingMember member) {
        return member.isFpsBoost();
    }
}
