/*
 * Stores competition points and values per player UUID in memory and persists them as a JSON array
 * in the data folder. Entries appear the first time a player is requested and carry the name last
 * seen. Load replaces the map with the file's contents and save writes every entry back, so load
 * must run before save or the file is overwritten with whatever the map holds.
 */
package net.syneren.common.modules.modules.competitions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.entity.Player;

/**
 * The competition's own entries: one per player, kept in "competitionentities" under the data
 * folder.
 */
public class MemberCompetitionAPI implements CompetitionAPI {

    /**
     * A concurrent map, so lookups, snapshots and saves can overlap without a
     * ConcurrentModificationException.
     */
    private final Map<UUID, Entry> entries = new ConcurrentHashMap<>();

    @Override
    public CompetitionEntity getCompetitionEntityByPlayer(Player player) {
        // A player not yet in the map gets a new entry with 0 points and a value of 0.
        Entry entry = entries.computeIfAbsent(player.getUniqueId(), uuid -> new Entry());
        // The name is refreshed on every lookup, so a renamed player is shown and saved under the
        // new name.
        entry.name = player.getName();
        return entry;
    }

    @Override
    public List<CompetitionEntity> getCompetitionEntities() {
        // A snapshot copy; adding to or removing from it does not change the stored entries.
        return new ArrayList<>(entries.values());
    }

    private File getDataFile() {
        return DataFolder.get().toPath().resolve("competitionentities").toFile();
    }

    public void load() {
        entries.clear();
        // No file leaves the map empty.
        if (!getDataFile().exists()) return;
        try (InputStreamReader reader = IOUils.createReader(getDataFile())) {
            for (JsonElement element : GsonProvider.readElement(reader).getAsJsonArray()) {
                JsonObject object = element.getAsJsonObject();
                Entry entry = new Entry();
                entry.name = object.get("name").getAsString();
                entry.points = object.get("points").getAsLong();
                entry.value = object.get("value").getAsLong();
                // Each record needs uuid, name, points and value; a bad record throws and ends the
                // load, keeping only the records read before it.
                entries.put(UUID.fromString(object.get("uuid").getAsString()), entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save() {
        JsonArray array = new JsonArray();
        // Every entry is written, including ones with zero points.
        entries.forEach((uuid, entry) -> {
            JsonObject object = new JsonObject();
            object.addProperty("uuid", uuid.toString());
            object.addProperty("name", entry.name);
            object.addProperty("points", entry.getPoints());
            object.addProperty("value", entry.getCurrentCompetitionValue());
            array.add(object);
        });
        try (OutputStreamWriter writer = IOUils.createWriter(getDataFile())) {
            GsonProvider.writeElement(writer, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutable record handed to callers as a CompetitionEntity; values set through it are what save
     * writes.
     */
    private static class Entry implements CompetitionEntity {

        private String name;
        private long points;
        private long value;

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public Long getPoints() {
            return points;
        }

        @Override
        public void setPoints(Long points) {
            this.points = points;
        }

        @Override
        public Long getCurrentCompetitionValue() {
            return value;
        }

        @Override
        public void setCurrentCompetitionValue(Long value) {
            this.value = value;
        }
    }
}
