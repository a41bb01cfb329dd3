/*
 * Base for cosmetics whose identity is their identifiable name and which hold a replaceable icon.
 */
package net.syneren.common.modules.modules.cosmetics.model;

import net.syneren.common.utils.config.ConfigItem;

public abstract class AbstractCosmetic implements Cosmetic {

    private ConfigItem icon;

    @Override
    public int hashCode() {
        return getIdentifiableName().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Matches any Cosmetic, including ones not extending this class, by comparing identifiable
        // names while ignoring case.
        if (obj instanceof Cosmetic) {
            Cosmetic that = (Cosmetic) obj;
            return that.getIdentifiableName().equalsIgnoreCase(this.getIdentifiableName());
        }
        return false;
    }

    @Override
    public ConfigItem getIcon() {
        return icon;
    }

    @Override
    public void setIcon(ConfigItem icon) {
        this.icon = icon;
    }

}
