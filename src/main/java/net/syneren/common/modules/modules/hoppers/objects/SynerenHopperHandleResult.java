/*
 * Mutable result holder with a handled count, a full flag and a collection of item stacks, all
 * exposed through Lombok getters and setters.
 */
package net.syneren.common.modules.modules.hoppers.objects;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class SynerenHopperHandleResult {

    private int handled;
    private boolean full;
    private Collection<ItemStack> items;

}
