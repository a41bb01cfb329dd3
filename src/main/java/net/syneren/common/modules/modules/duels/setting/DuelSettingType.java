/*
 * Base type for duel options that each supply an icon, description lines and a display name.
 * Identity is taken from the display name alone, so two separate instances with the same name are
 * equal and hash alike.
 */
package net.syneren.common.modules.modules.duels.setting;

import com.cryptomorin.xseries.XMaterial;

import java.util.Locale;
import java.util.Objects;

import net.syneren.common.core.NamedIdentifiable;

public abstract class DuelSettingType implements NamedIdentifiable {

    public abstract XMaterial getIcon();

    public abstract String[] getDescription();

    public abstract String getName();

    @Override
    public String getIdentifiableName() {
        // Lowercases with the root locale and removes only spaces, so "Custom Enchantments"
        // becomes "customenchantments"; other punctuation is kept.
        return getName().toLowerCase(Locale.ROOT).replace(" ", "");
    }

    @Override
    public int hashCode() {
        return Objects.hash(getIdentifiableName());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DuelSettingType)) return false;
        return ((DuelSettingType) obj).getIdentifiableName().equals(getIdentifiableName());
    }

}
