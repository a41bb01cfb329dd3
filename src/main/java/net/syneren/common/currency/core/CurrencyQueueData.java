/*
 * Saves and loads the module's offline payout queue as a JSON array in a file named
 * currencyqueuedata in the data folder. save writes each item's serialized form. load parses the
 * array, skips entries that fail to deserialize, and hands the module a new list.
 */
package net.syneren.common.currency.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class CurrencyQueueData {

    public void save(CurrencyModule module) {
        File dataFile = DataFolder.get().toPath().resolve("currencyqueuedata").toFile();
        try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            List<OfflineCurrencyQueueItem> queueItems = module.getQueueItems();
            JsonArray array = JsonBuilder.array().addSerializables(queueItems).build();
            GsonProvider.writeElement(writer, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(CurrencyModule module) {
        File dataFile = DataFolder.get().toPath().resolve("currencyqueuedata").toFile();
        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            // A root that is not an array throws here. The exception is caught below and leaves
            // the module's existing queue as it was.
            Preconditions.checkState(element.isJsonArray());
            JsonArray array = element.getAsJsonArray();
            List<OfflineCurrencyQueueItem> queueItems = Lists.newArrayList();
            for (JsonElement jsonElement : array) {
                // Each element has its own try, so one malformed entry drops only itself and not
                // the whole queue.
                try {
                    OfflineCurrencyQueueItem item = OfflineCurrencyQueueItem.deserialize(jsonElement);
                    queueItems.add(item);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            module.setQueueItems(queueItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
