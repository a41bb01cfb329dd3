/*
 * A duel option for custom enchantments, shown with an enchanted book icon. Because the base
 * derives identity from the name, its key is "customenchantments", and renaming it changes
 * equality.
 */
package net.syneren.common.modules.modules.duels.setting.type;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.duels.setting.DuelSettingType;

public class DuelCustomEnchantsSetting extends DuelSettingType {

    @Override
    public XMaterial getIcon() {
        return XMaterial.ENCHANTED_BOOK;
    }

    @Override
    public String[] getDescription() {
        return new String[]{"&7Toggle whether custom enchantments", "&7are allowed in your duels."};
    }

    @Override
    public String getName() {
        return "Custom Enchantments";
    }
}
