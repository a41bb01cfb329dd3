/*
 * Every cosmetic provides a type and an icon that can be replaced, and a preview flag that is
 * false unless overridden.
 */
package net.syneren.common.modules.modules.cosmetics.model;

import net.syneren.common.core.Nameable;
import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.utils.config.ConfigItem;

public interface Cosmetic extends Nameable, NamedIdentifiable {

    CosmeticType getType();
    ConfigItem getIcon();
    void setIcon(ConfigItem icon);

    default boolean preview() {
        return false;
    }

}
