/*
 * A member-level toggle for receiving duel requests. It hands the Setting base a fixed numeric id,
 * an internal key, a display name and two description lines carrying & colour codes.
 */
package net.syneren.common.modules.modules.duels.setting;

import net.syneren.common.member.settings.Setting;

public class DuelsRequestSetting extends Setting {
    @Override
    public Integer getId() {
        return 45326;
    }

    @Override
    public String getInternalName() {
        return "duel-requests";
    }

    @Override
    public String getName() {
        return "Duel Requests";
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7Toggle whether you want", "&7to receive duel requests"};
    }
}
