/*
 * Holds one configured rank color: its rank and name color codes, display and rank names, menu
 * item, menu slot and default flag, with the key as identifier.
 */
package net.syneren.common.modules.modules.rankcolor;

import lombok.Data;

import net.syneren.common.core.NamedIdentifiable;

import org.bukkit.inventory.ItemStack;

@Data
public class RankColor implements NamedIdentifiable {

    private String key;

    private String rankColor;

    private String nameColor;

    private String name;

    private String rankName;

    private ItemStack material;

    private int slot;

    private boolean standard;

    @Override
    public String getIdentifiableName() {
        return key;
    }
}
