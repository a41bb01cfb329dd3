/*
 * Saves and restores the quest master shop state as JSON in a "questmasterdata" file in the data
 * folder. The state is the last refresh time plus the ids of the module's active items. load
 * restores the time and appends each id the module still resolves to the active list; ids it
 * cannot resolve are dropped. Any exception in save or load is printed and not rethrown.
 * getNextReset derives the next daily reset from the last refresh.
 */
package net.syneren.common.modules.modules.quests.questmaster;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.TimeZone;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class QuestMasterData {

    /**
     * Epoch milliseconds, read by getNextReset.
     */
    private long lastShopRefresh;

    public void save() {
        final File dataFile = DataFolder.get().toPath().resolve("questmasterdata").toFile();

        try(final OutputStreamWriter writer = IOUils.createWriter(dataFile)){
            final JsonObject object = JsonBuilder.object()
                    .add("lastShopRefresh", lastShopRefresh)
                    .consume(b -> {
                        final JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                        for(QuestMasterItem activeQuestMasterItem : net.syneren.common.Core.getModuleManager().get(QuestsModule.class).getActiveQuestMasterItems()){
                            array.add(activeQuestMasterItem.getId());
                        }
                        b.add("items", array.build());
                    })
                    .build();
            GsonProvider.writeElement(writer, object);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void load() {
        final File dataFile = DataFolder.get().toPath().resolve("questmasterdata").toFile();
        final QuestsModule questsModule = net.syneren.common.Core.getModuleManager().get(QuestsModule.class);

        try(final InputStreamReader reader = IOUils.createReader(dataFile)){
            final JsonElement element = GsonProvider.readElement(reader);
            // A file that is not a JSON object throws here; the catch below prints it, so nothing
            // is loaded.
            Preconditions.checkState(element.isJsonObject());

            final JsonObject object = element.getAsJsonObject();

            if(object.has("lastShopRefresh"))
                setLastShopRefresh(object.get("lastShopRefresh").getAsLong());

            if(object.has("items")) {
                for(final JsonElement items : object.get("items").getAsJsonArray()){
                    // Items are appended to the module's current list without clearing it first.
                    final QuestMasterItem questMasterItem = questsModule.getQuestMasterItem(items.getAsInt());
                    if(questMasterItem != null)
                        questsModule.getActiveQuestMasterItems().add(questMasterItem);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public LocalDateTime getNextReset() {
        final LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastShopRefresh), TimeZone.getDefault().toZoneId());
        // The reset is 15:00:00 on the day after the last refresh, in the default zone. A refresh
        // at 09:00 or at 23:59 on one day both give 15:00 the next day.
        return dateTime.plusDays(1).withHour(15).withMinute(0).withSecond(0);
    }

    public long getLastShopRefresh() {
        return this.lastShopRefresh;
    }

    public void setLastShopRefresh(final long lastShopRefresh) {
        this.lastShopRefresh = lastShopRefresh;
    }
}
