/*
 * Holds one recorded shop purchase and turns it into a paper menu item. buildItemStack reads the
 * stored values through the getters and renders the log time, the balance before and after and the
 * cost in the currency's colour. When item data is present, each executed command follows as a
 * numbered, wrapped entry. The raw and polar JSON values are stored and returned but never read by
 * buildItemStack.
 */
package net.syneren.common.modules.modules.globalcurrency.models.logs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import javax.annotation.Nullable;

import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.time.Time;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GlobalCurrencyLog implements ICurrencyLog {
    private final long costs;
    private final long newBalance;
    private final String itemName;
    private final String loggedAt;
    private final String currency;
    private final @Nullable JsonElement itemData;
    private final @Nullable JsonElement rawData;
    private final @Nullable JsonElement polarData;
    private final long epochTimestamp;

    public GlobalCurrencyLog(long costs, long newBalance, String itemName, String loggedAt, String currency, @Nullable JsonElement itemData, @Nullable JsonElement rawData, @Nullable JsonElement polarData, long epochTimestamp) {
        this.costs = costs;
        this.newBalance = newBalance;
        this.itemName = itemName;
        this.loggedAt = loggedAt;
        this.currency = currency;
        this.itemData = itemData;
        this.rawData = rawData;
        this.polarData = polarData;
        this.epochTimestamp = epochTimestamp;
    }

    @Override
    public long getEpochTimestamp() {
        return epochTimestamp;
    }

    @Override
    public ItemStack buildItemStack() {
        ItemBuilder itemBuilder = new ItemBuilder(Material.PAPER);
        itemBuilder.setName(getItemName());
        // The balance before the purchase is rebuilt by adding the cost back, e.g. cost 500 and
        // new balance 1500 give 2000.
        long balanceDuringPurchase = getCosts() + getNewBalance();
        // Only the currency string GLOBAL, in any letter case, renders as gold (&6 ... Gold);
        // every other value renders as white Iron.
        boolean gold = getCurrency().equalsIgnoreCase("GLOBAL");
        itemBuilder.addLoreLines("&7Logged at: &a" + Time.formatEpoch(getEpochTimestamp()) + "&7 on " + getLoggedAt(),
                "&7Balance during purchase: " + (gold ? "&6" + Util.format(balanceDuringPurchase) + " Gold" : "&f" + Util.format(balanceDuringPurchase) + " Iron"),
                "&7New Balance: " + (gold ? "&6" + Util.format(getNewBalance()) + " Gold" : "&f" + Util.format(getNewBalance()) + " Iron"),
                "&7Costs: " + (gold ? "&6" + Util.format(getCosts()) + " Gold" : "&f" + Util.format(getCosts()) + " Iron"));
        // Blank lore line that separates the balance block from the command list.
        itemBuilder.addLoreLine("");

        JsonElement itemData = getItemData();

        if (itemData != null) {
            // itemData must be a JSON array, or Gson throws here; each element must be an object
            // with a string executed_command field.
            JsonArray asJsonArray = itemData.getAsJsonArray();

            int i = 1;

            for (JsonElement element : asJsonArray) {
                String executed_command = element.getAsJsonObject().get("executed_command").getAsString();
                // The \G lookbehind splits after every 45 characters, so a 100-character command
                // becomes lore lines of 45, 45 and 10 characters, each indented and white.
                String[] results = executed_command.split("(?<=\\G.{45})");
                // Numbering starts at 1 and goes up by one per array element, not per wrapped
                // line.
                itemBuilder.addLoreLine("&7Executed Command #" + i++ + ":");
                for (String result : results) {
                    itemBuilder.addLoreLine(" &f" + result);
                }
            }
        }

        return itemBuilder.toItemStack();
    }

    public long getCosts() {
        return costs;
    }

    public long getNewBalance() {
        return newBalance;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLoggedAt() {
        return loggedAt;
    }

    public String getCurrency() {
        return currency;
    }

    public @Nullable JsonElement getItemData() {
        return itemData;
    }

    public @Nullable JsonElement getRawData() {
        return rawData;
    }

    public @Nullable JsonElement getPolarData() {
        return polarData;
    }
}
