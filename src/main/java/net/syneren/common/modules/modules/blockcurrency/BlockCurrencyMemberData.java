/*
 * Holds one member's balances, keyed by currency, and converts them to and from a JSON array of
 * objects with material, id and balance fields. Deserializing maps entries back to currencies by
 * material through the enabled module, so the stored id is not read back. Entries whose material
 * no longer maps to a currency are dropped.
 */
package net.syneren.common.modules.modules.blockcurrency;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Material;

public class BlockCurrencyMemberData implements GsonSerializable {

    /**
     * A concurrent map, which accepts neither null keys nor null values.
     */
    private final Map<BlockCurrency, Long> balance = Maps.newConcurrentMap();

    public static BlockCurrencyMemberData deserialize(JsonElement element) {
        // Non-array input throws IllegalArgumentException.
        // BlockCurrencyMember.deserializeBlockCurrencyMemberData catches it and returns empty
        // data.
        Preconditions.checkArgument(element.isJsonArray());
        JsonArray jsonArray = element.getAsJsonArray();

        BlockCurrencyMemberData data = new BlockCurrencyMemberData();

        Map<BlockCurrency, Long> map = data.getBalance();
        BlockCurrencyModule module = Core.getModuleManager().get(BlockCurrencyModule.class);

        // With the module missing or disabled, every stored entry is ignored and empty data is
        // returned.
        if (module == null || !module.isEnabled()) return data;

        for (JsonElement e : jsonArray) {
            JsonObject object = e.getAsJsonObject();

            try {
                // Material names are upper-cased, so "beacon" reads as BEACON. An unknown name
                // throws, and the entry is logged and skipped.
                BlockCurrency currency = module.fromMaterial(Material.valueOf(object.get("material").getAsString().toUpperCase()));
                // A valid material that no longer maps to a currency is skipped without logging.
                if (currency == null) continue;
                map.put(currency, object.get("balance").getAsLong());
            } catch (Exception ex) {
                Logger.red("Invalid material for BlockCurrency: " + object.get("material").getAsString());
                ex.printStackTrace();
            }
        }

        return data;
    }

    @Override
    @Nonnull
    public JsonElement serialize() {
        JsonBuilder.JsonArrayBuilder currencyData = JsonBuilder.array();
        for (Map.Entry<BlockCurrency, Long> entry : balance.entrySet()) {
            JsonBuilder.JsonObjectBuilder object = JsonBuilder.object();
            object.add("material", entry.getKey().getMaterial().name())
                    .add("id", entry.getKey().getId())
                    .add("balance", entry.getValue());
            currencyData.add(object.build());
        }
        return currencyData.build();
    }

    public long getBalance(BlockCurrency currency) {
        return this.balance.getOrDefault(currency, 0L);
    }

    public void addBalance(BlockCurrency currency, long amount) {
        this.balance.putIfAbsent(currency, 0L);
        // Unlike removeBalance, no floor is applied: a balance of 10 plus 5 stores 15.
        this.balance.put(currency, getBalance(currency) + amount);
    }

    public void setBalance(BlockCurrency currency, long amount) {
        this.balance.putIfAbsent(currency, 0L);
        // Replaces the balance with the given value as is; no floor is applied.
        this.balance.put(currency, amount);
    }

    public void removeBalance(BlockCurrency currency, long amount) {
        long current = this.balance.getOrDefault(currency, 0L);
        // The floor at zero means a balance of 7 minus 10 stores 0, not -3. An entry is written
        // even for a currency the member never held.
        long newValue = Math.max(0, current - amount);
        this.balance.put(currency, newValue);
    }

    /**
     * Returns the live map; deserialize fills it directly through this getter.
     */
    public Map<BlockCurrency, Long> getBalance() {
        return balance;
    }
}
