/*
 * A duel option for ender pearls, displayed with an ender pearl icon. Its identity key, derived by
 * the base from the name, is "enderpearls", so instances compare equal.
 */
package net.syneren.common.modules.modules.duels.setting.type;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.duels.setting.DuelSettingType;

public class DuelEnderpearlSetting extends DuelSettingType {

    @Override
    public XMaterial getIcon() {
        return XMaterial.ENDER_PEARL;
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7Toggle whether ender pearls are", "&7allowed in your duels."};
    }

    @Override
    public String getName() {
        return "Enderpearls";
    }
}
