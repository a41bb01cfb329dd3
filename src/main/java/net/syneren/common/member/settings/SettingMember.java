/*
 * Gives a member yes/no settings held in a SettingMemberData, plus conversion between that data
 * and a stored string. Reads and writes go through the data's map, except for settings that keep
 * their value externally; those settings handle the value themselves. A stored string is parsed as
 * the JSON array form first, then as a comma-and-semicolon list keyed by numeric id.
 */
package net.syneren.common.member.settings;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.GsonProvider;

public interface SettingMember extends Member {

    SettingMemberData getSettingMemberData();

    void setSettingMemberData(SettingMemberData settingMemberData);

    default Map<Setting, Boolean> getSettings() {
        return getSettingMemberData().getSettings();
    }

    default boolean isFpsBoost() {
        return getSettingMemberData().isFpsBoost();
    }

    default void setFpsBoost(boolean fpsBoost) {
        getSettingMemberData().setFpsBoost(fpsBoost);
    }

    default void setSetting(Setting setting, boolean bb) {

        // External settings never enter the map and skip postSet; setExternalValue does all the
        // work.
        if (setting.isExternalData()) {
            setting.setExternalValue(this, bb);
            return;
        }

        getSettings().put(setting, bb);

        // postSet runs after the map update, so it sees the new value.
        setting.postSet(this);

    }

    default boolean getSetting(Setting setting) {
        if (setting == null)
            return false;
        if (setting.isExternalData()) {
            return setting.getExternalValue(this);
        }


        // A null setting reads as false. A setting missing from the map reads as its default,
        // which is true unless overridden.
        return getSettings().getOrDefault(setting, setting.getDefaultValue());

    }


    /**
     * Produces the stored JSON string; deserializeSettingMemberData parses it.
     */
    default String serializeSettingMemberData() {
        return GsonProvider.toString(getSettingMemberData().serialize());
    }

    default SettingMemberData deserializeSettingMemberData(String str) {
        // The literal text null counts as empty, so a missing value yields fresh data with no
        // settings.
        if (str == null || str.isEmpty() || str.equals("null")) {
            return new SettingMemberData();
        }
        try {
            return SettingMemberData.deserialize(GsonProvider.readElement(str));
        } catch (Exception ex) {
            // Fall back to the legacy "id;value,id;value" format
            SettingMemberData smd = new SettingMemberData();
            smd.setSettings(deserializeSettings(str));
            return smd;
        }
    }

    default Map<Setting, Boolean> deserializeSettings(String settings) {
        Map<Setting, Boolean> ret = new HashMap<>();
        if (settings == null || settings.isEmpty() || settings.equals("null")) {

            return ret;

        }
        // Example: "3;1,7;0" maps the setting the manager returns for id 3 to true and id 7 to
        // false. Any number other than 1 means false. Unknown ids and external settings are
        // dropped, and a malformed part throws out of this method.
        String[] parts = settings.split(",");
        for (String part : parts) {
            String[] subParts = part.split(";");
            Setting setting = Core.getSettingManager().getSetting(Integer.valueOf(subParts[0]));
            boolean bb = Integer.parseInt(subParts[1]) == 1;
            if (setting != null && !setting.isExternalData()) {
                ret.put(setting, bb);
            }
        }
        return ret;
    }

}
