/*
 * Creates the MetaItemStack that EssAPI wraps each parsed kit item in.
 */
package net.syneren.common.utils.plugin;

import com.earth2me.essentials.MetaItemStack;

import org.bukkit.inventory.ItemStack;

public interface MetaItemStackFactory {
    MetaItemStack createMetaItemStack(ItemStack itemStack);
}
