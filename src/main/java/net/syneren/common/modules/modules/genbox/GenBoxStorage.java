/*
 * Keeps genboxes in memory, grouped by an owner string, and mirrors each box to its own JSON file,
 * named by its id, in a genboxes folder under the data folder. loadGenBoxes parses every file in
 * that folder into its owner's list. It then drops boxes whose sign location no longer holds a
 * sign, a wall sign or bedrock. saveGenBoxes rewrites every box in memory. removeGenBox deletes
 * the box's file and its list entry.
 */
package net.syneren.common.modules.modules.genbox;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Material;

@Getter
public class GenBoxStorage {

    private final GenBoxModule module;

    /**
     * Keyed by owner. A list can become empty after removals, and saveGenBoxes skips empty lists.
     */
    private final Map<String, List<GenBox>> genBoxes = Maps.newHashMap();

    /**
     * Entries expire one minute after they are written.
     */
    private final Cache<LazyLocation, GenBox> genBoxCache = CacheBuilder.newBuilder().expireAfterWrite(1, TimeUnit.MINUTES).build();

    private static File genBoxFolder;

    /**
     * Resolved once and then cached in a static field shared by all instances.
     */
    public static File getGenBoxFolder() {
        if (genBoxFolder == null) {
            genBoxFolder = DataFolder.get().toPath().resolve("genboxes").toFile();
        }
        return genBoxFolder;
    }

    public void loadGenBoxes() {
        long time = System.currentTimeMillis();
        int loadedBoxes = 0;
        // listFiles returns null when the folder does not exist, so a first run loads nothing and
        // logs 0.
        File[] files = getGenBoxFolder().listFiles();
        if (files != null && files.length > 0) {
            for(File file : files) {
                try (InputStreamReader reader = IOUils.createReader(file)) {
                    JsonObject object = GsonProvider.readObject(reader);
                    // This inner catch covers only deserialization, so a bad file is logged by
                    // name and skipped. Read errors reach the outer catch, which only prints a
                    // stack trace.
                    try {
                        GenBox genBox = GenBox.deserialize(object);
                        loadedBoxes ++;
                        // Creates the owner's list for the first box; for example, two files with
                        // the same owner end up in one list of size 2.
                        genBoxes.putIfAbsent(genBox.getOwner(), new ArrayList<>());
                        genBoxes.get(genBox.getOwner()).add(genBox);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getModule().error("Skipping invalid GenBox. " + file.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        getModule().log("Loaded " + loadedBoxes + " GenBoxes in " + (System.currentTimeMillis() - time) + " ms.");

        // Drop boxes whose sign location is gone or no longer holds a sign or bedrock.
        int removedInvalid = 0;
        for (List<GenBox> value : genBoxes.values()) {
            Iterator<GenBox> iterator = value.iterator();
            while (iterator.hasNext()) {
                GenBox next = iterator.next();
                // The checks short-circuit, so getBlock and getType never run on a null value. A
                // box dropped here keeps its file on disk, since only removeGenBox deletes files.
                if(next.getSignLocation() == null || next.getSignLocation().getLocation() == null || next.getSignLocation().getLocation().getBlock() == null
                        || (next.getSignLocation().getLocation().getBlock().getType() != Material.SIGN
                        && next.getSignLocation().getLocation().getBlock().getType() != Material.WALL_SIGN
                        && next.getSignLocation().getLocation().getBlock().getType() != Material.BEDROCK)) {
                    iterator.remove();
                    removedInvalid++;
                }
            }
        }

        if(removedInvalid > 0) {
            getModule().log("Removed " + removedInvalid + " invalid GenBoxes that were still in memory.");
        }

    }

    private void deleteBoxFile(GenBox next) {
        // Must build the same id plus .json path that saveGenBox writes, or the box's file would
        // remain.
        File file = new File(getGenBoxFolder().getAbsolutePath() + File.separator + next.getId().toString() + ".json");
        try {
            if(file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Logger.red("Could not delete genbox " + next.getId() + ": " + next.getOwner());
        }
    }

    public void saveGenBoxes() {
        long time = System.currentTimeMillis();
        int savedBoxes = 0;
        for (Map.Entry<String, List<GenBox>> entry : genBoxes.entrySet()) {
            List<GenBox> boxes = entry.getValue();
            // Every box in a non-empty list is written, whether or not it changed, and it is
            // counted even if its write failed inside saveGenBox.
            if(boxes.isEmpty()) {
                continue;
            }
            for (GenBox box : boxes) {
                saveGenBox(box);
                savedBoxes++;
            }
        }
        getModule().log("Saved " + savedBoxes + " GenBoxes in " + (System.currentTimeMillis() - time) + " ms.");
    }

    public void saveGenBox(GenBox box) {
        // Loading never creates the folder, so the first save creates it here.
        if(!getGenBoxFolder().exists()) {
            getGenBoxFolder().mkdirs();
        }
        File file = new File(getGenBoxFolder().getAbsolutePath() + File.separator + box.getId().toString() + ".json");
        // A failure here is only printed, and the write below is still attempted.
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Writes the box's serialized JSON to its file; errors are printed and not rethrown.
        try (OutputStreamWriter writer = IOUils.createWriter(file)) {
            GsonProvider.writeElement(writer, box.serialize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeGenBox(GenBox box) {
        deleteBoxFile(box);
        // Precondition: the owner must have a list in the map, or get returns null and this
        // throws. By then the file has already been deleted.
        genBoxes.get(box.getOwner()).remove(box);
    }

    public GenBoxStorage(GenBoxModule module) {
        this.module = module;
    }
}
