/*
 * Turns one currency queue entry into a menu item: a gold ingot for the GLOBAL type and an iron
 * ingot otherwise, named Queue Log. The lore shows the creation time, the creator, the queue
 * command and its value, whether and when the entry was given, and the entry's optional context
 * and expiry. For the shared log timestamp the entry reports its creation time, not the time it
 * was given.
 */
package net.syneren.common.modules.modules.globalcurrency.models.logs;

import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyType;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueResult;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.time.Time;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GlobalCurrencyQueueLog implements ICurrencyLog {
    private final GlobalCurrencyQueueResult result;
    private final String createdBy;
    private final long createdAtEpoch;
    private final long givenAtEpoch;

    public GlobalCurrencyQueueLog(GlobalCurrencyQueueResult result, String createdBy, long createdAtEpoch, long givenAtEpoch) {
        this.result = result;
        this.createdBy = createdBy;
        this.createdAtEpoch = createdAtEpoch;
        this.givenAtEpoch = givenAtEpoch;
    }

    @Override
    public long getEpochTimestamp() {
        // Log views order or date this entry by when it was queued; givenAtEpoch stays available
        // separately.
        return getCreatedAtEpoch();
    }

    @Override
    public ItemStack buildItemStack() {
        ItemBuilder itemBuilder;
        // Type GLOBAL selects both the gold ingot and the &6 Gold value text; any other type uses
        // iron and &f Iron.
        boolean gold = result.getType() == GlobalCurrencyType.GLOBAL;

        if (gold) {
            itemBuilder = new ItemBuilder(Material.GOLD_INGOT);
        } else {
            itemBuilder = new ItemBuilder(Material.IRON_INGOT);
        }
        itemBuilder.setName("&6&lQueue Log");

        String command = result.getCommand();
        itemBuilder.addLoreLines("&7Logged at: &a" + Time.formatEpoch(getCreatedAtEpoch()),
                "&7Created by: &a" + getCreatedBy(),
                "&7Command: &a" + command,
                "&7Value: " + (gold ? "&6" + Util.format(result.getValue()) + " Gold" : "&f" + Util.format(result.getValue()) + " Iron")
        );

        // A given time of 0 or less means the entry has not been applied yet, which matches how
        // the queue leaves unapplied records pending.
        if (givenAtEpoch > 0) {
            itemBuilder.addLoreLine("&7Given at: &a" + Time.formatEpoch(givenAtEpoch));
        } else {
            itemBuilder.addLoreLine("&7Given at: &cNot given yet");
        }

        itemBuilder.addLoreLine("");
        itemBuilder.addLoreLine("&7Queue Values");
        // Context and expiry are optional on the queue result; a missing value shows a red
        // placeholder text instead of being left out.
        if (result.getContext() != null) {
            itemBuilder.addLoreLine(" &7Context: &a" + result.getContext());
        } else {
            itemBuilder.addLoreLine(" &7Context: &cNo context");
        }
        if (result.getExpire() != null) {
            itemBuilder.addLoreLine(" &7Expire: &a" + Time.formatEpoch(result.getExpire()));
        } else {
            itemBuilder.addLoreLine(" &7Expire: &cNo expire");
        }

        return itemBuilder.toItemStack();
    }

    public GlobalCurrencyQueueResult getResult() {
        return result;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public long getCreatedAtEpoch() {
        return createdAtEpoch;
    }

    public long getGivenAtEpoch() {
        return givenAtEpoch;
    }
}
