/*
 * Stands in for a stored cosmetic id that the module no longer recognises, so the id survives a
 * load and save.
 */
package net.syneren.common.modules.modules.cosmetics.model;

import lombok.Getter;

import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;

@Getter
public class FakeCosmetic implements Cosmetic {

    private final String id;

    @Override
    public String getName() {
        return id;
    }

    @Override
    public String getIdentifiableName() {
        return id;
    }

    @Override
    public CosmeticType getType() {
        // Has no type, and deserialize never selects a placeholder.
        return null;
    }

    @Override
    public ConfigItem getIcon() {
        // Builds a fresh stone icon on each call and ignores setIcon, so this icon cannot be
        // changed.
        return new ItemBuilder(Material.STONE).toConfigItem();
    }

    @Override
    public void setIcon(ConfigItem item) {}

    public FakeCosmetic(String id) {
        this.id = id;
    }

}
