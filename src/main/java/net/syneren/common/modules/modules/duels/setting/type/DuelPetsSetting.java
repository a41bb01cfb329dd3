/*
 * A duel option for pets, displayed with a donkey spawn egg icon. The base derives its identity
 * key "pets" from the display name, so equality depends only on that name.
 */
package net.syneren.common.modules.modules.duels.setting.type;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.duels.setting.DuelSettingType;

public class DuelPetsSetting extends DuelSettingType {

    @Override
    public XMaterial getIcon() {
        return XMaterial.DONKEY_SPAWN_EGG;
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7Toggle whether pets are", "&7allowed in your duels."};
    }

    @Override
    public String getName() {
        return "Pets";
    }
}
