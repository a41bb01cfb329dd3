/*
 * Lets other code supply a prestige loot item for a given mob type.
 */
package net.syneren.common.modules.modules.mobmastery;

import net.syneren.common.utils.mob.MobType;

import org.bukkit.inventory.ItemStack;

public interface MobMasteryPrestigeHook {

    ItemStack getPrestigedLoot(MobType mobType);

}
