/*
 * A duel option for skills, displayed with a diamond sword icon. The base derives its identity key
 * "skills" from the display name, which drives equality and hashing.
 */
package net.syneren.common.modules.modules.duels.setting.type;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.duels.setting.DuelSettingType;

public class DuelSkillsSetting extends DuelSettingType {

    @Override
    public XMaterial getIcon() {
        return XMaterial.DIAMOND_SWORD;
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7Toggle whether skills are", "&7allowed in your duels."};
    }

    @Override
    public String getName() {
        return "Skills";
    }
}
