/*
 * Contract shared by currency logs: a timestamp and a display item.
 */
package net.syneren.common.modules.modules.globalcurrency.models.logs;

import org.bukkit.inventory.ItemStack;

public interface ICurrencyLog {

    long getEpochTimestamp();

    ItemStack buildItemStack();

}
