/*
 * Holds one player's staked item stacks and a location. giveReward drops the stacks at that
 * location when the winner is offline.
 */
package net.syneren.common.modules.modules.itemflip.gui;

import java.util.List;

import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

@Getter
public class ItemFlipData {

    private final Location location;
    private final List<ItemStack> itemStacks;

    public ItemFlipData(Location location, List<ItemStack> itemStacks) {
        this.location = location;
        this.itemStacks = itemStacks;
    }


}
