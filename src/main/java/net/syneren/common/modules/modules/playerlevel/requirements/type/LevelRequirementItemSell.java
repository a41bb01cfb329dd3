/*
 * Declares the item-selling level requirement, bound to the ITEM_SELL type, whose text names where
 * items are sold.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

import org.bukkit.Bukkit;

public class LevelRequirementItemSell extends LevelRequirement {

    public LevelRequirementItemSell(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ITEM_SELL;
    }

    @Override
    public String getDescription() {
        // This check runs on every call, so the wording follows whether that plugin is loaded at
        // the moment the description is built.
        if (Bukkit.getServer().getPluginManager().getPlugin("JartexMines") != null) {
            return "Sell {x} items in the mine shops";
        }

        return "Sell {x} items in /shop";
    }
}
