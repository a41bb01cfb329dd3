/*
 * Keeps each player's filter data in memory keyed by UUID and persists it as one JSON file per
 * UUID in the filter data folder. register resets the map, creates the folder, loads every file in
 * it and starts a repeating asynchronous save; unregister performs a final save. The map is a
 * ConcurrentHashMap because the timed save iterates it off the main thread while lookups and
 * inserts continue, which that map allows without ConcurrentModificationException.
 */
package net.syneren.common.modules.modules.itemfilter.manager;

import com.google.common.collect.Maps;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;
import net.syneren.common.modules.modules.itemfilter.data.FilterData;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@RequiredArgsConstructor
public class FilterDataManager {

    @Getter
    private final ItemFilterModule module;

    @Getter
    @Setter
    private Map<UUID, FilterData> data = new ConcurrentHashMap<>();

    @Setter
    private File filterDataFolder;


    public void register() {
        if (data != null) {
            data.clear();
        }

        this.data = new ConcurrentHashMap<>();
        this.getFilterDataFolder().mkdirs();

        this.load();

        // Delay and period are in server ticks: 6000 ticks at the normal 20 ticks per second gives
        // the five minutes, and each run calls save on a scheduler thread.
        Bukkit.getScheduler().runTaskTimerAsynchronously(Core.getInstance(), this::save, 6000, 6000); // save every 5 minutes
    }

    public void unregister() {
        save();
    }

    /**
     * Returns null for players with no loaded or created data; the pickup listener relies on this
     * to skip them.
     */
    public FilterData getFilterData(Player member) {
        return data.get(member.getUniqueId());
    }

    public FilterData getOrCreate(Member member) {
        FilterData filterData = data.get(member.getUniqueId());
        if (filterData != null) return filterData;

        filterData = new FilterData(member.getUniqueId());
        getData().put(member.getUniqueId(), filterData);

        return filterData;
    }

    private void load() {
        long time = System.currentTimeMillis();
        int loaded = 0;

        File[] files = this.getFilterDataFolder().listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // A file that fails to read or deserialize is reported and skipped; loaded counts
                // only files that deserialized, and a later file with the same UUID replaces the
                // earlier one.
                try (InputStreamReader reader = IOUils.createReader(file)) {
                    JsonObject object = GsonProvider.readObject(reader);

                    FilterData filterData = FilterData.deserialize(object);
                    loaded++;

                    data.put(filterData.getUuid(), filterData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Logger.green("[ItemFilter] Loaded " + loaded + " filter data in " + (System.currentTimeMillis() - time) + " ms.");
    }

    public void save() {
        long time = System.currentTimeMillis();
        int saved = 0;

        for (Map.Entry<UUID, FilterData> entry : data.entrySet()) {
            UUID uuid = entry.getKey();
            FilterData filterData = entry.getValue();

            // Only entries flagged as changed are written, each to its own uuid.json file.
            if (filterData != null && filterData.isNeedsSaving()) {
                saved++;

                try (OutputStreamWriter writer = IOUils.createWriter(new File(this.getFilterDataFolder().getAbsolutePath() + File.separator + uuid.toString() + ".json"))) {
                    // Clearing the flag before writing lets any change flagged during
                    // serialization survive to the next run; the catch restores it so a failed
                    // write is retried next time.
                    filterData.setNeedsSaving(false);

                    GsonProvider.writeElement(writer, filterData.serialize());
                } catch (Exception e) {
                    filterData.setNeedsSaving(true);
                    e.printStackTrace();
                }
            }
        }

        Logger.green("[ItemFilter] Saved " + saved + " filter data in " + (System.currentTimeMillis() - time) + " ms.");
    }

    public File getFilterDataFolder() {
        // Defaults lazily to an itemfilter folder under the shared data folder unless a folder was
        // set earlier through the setter.
        if (this.filterDataFolder == null) {
            this.filterDataFolder = DataFolder.get().toPath().resolve("itemfilter").toFile();
        }
        return this.filterDataFolder;
    }

}
