/*
 * Keeps the in-memory list of crop boosts, loads it from a JSON array file in the data folder and
 * writes it back. Saving happens either on the calling thread or, from a copy, on an async task.
 * load must run before any save, because load registers the listener, starts the expiry timer and
 * sets the file path. The timer and addBoost both change the shared list, and getActiveCropBoosts
 * reads it for the sell listener and for the duplicate check in addBoost.
 */
package net.syneren.common.modules.modules.customcrops.cropboost;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.time.Time;

public class CropBoostHandler {

    private final CustomCropsModule module;
    /**
     * This live list is shared by the timer, addBoost, the listener's queries and both save paths,
     * and getBoosts returns this same list rather than a copy.
     */
    private final List<CropBoost> boosts = new ArrayList<>();
    private File cropBoostFile;

    public CropBoostHandler(CustomCropsModule module) {
        this.module = module;
    }

    public void load() {
        this.module.registerListener(new CropBoostListener(this));
        // Runs with a delay and a period of 20 and removes every boost whose end time has been
        // reached, so an expired entry can stay in the list until the next run.
        module.registerTask(Core.getScheduler().runTaskTimer(() -> {
            long currentTime = Time.nowSeconds();
            this.boosts.removeIf(cropBoost -> cropBoost.isExpired(currentTime));
        }, 20L, 20L));
        // The path is set before the read, so a later save still has a file to write when reading
        // fails or the file is missing.
        cropBoostFile = DataFolder.get().toPath().resolve("cropboost").toFile();
        try (InputStreamReader reader = IOUils.createReader(cropBoostFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            Preconditions.checkState(element.isJsonArray());
            JsonArray array = element.getAsJsonArray();
            long now = Time.nowSeconds();
            for (JsonElement jsonElement : array) {
                try {
                    CropBoost cropBoost = CropBoost.deserialize(jsonElement, this.module);
                    // Boosts that are already expired on disk are dropped here instead of waiting
                    // for the timer.
                    if (cropBoost.isExpired(now)) continue;
                    this.boosts.add(cropBoost);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(boolean async) {
        if (async) {
            // The async save serializes a copy taken on the calling thread, so the timer and
            // addBoost may change the shared list meanwhile.
            List<CropBoost> snapshot = new ArrayList<>(this.boosts);
            Core.getScheduler().runTaskAsynchronously(() -> writeBoosts(snapshot));
        } else {
            saveSync();
        }
    }

    public void saveSync() {
        // Serializes the live list directly on the calling thread, with no copy taken.
        writeBoosts(this.boosts);
    }

    private void writeBoosts(List<CropBoost> toWrite) {
        try (OutputStreamWriter writer = IOUils.createWriter(cropBoostFile)) {
            JsonArray object = JsonBuilder.array().addSerializables(toWrite).build();
            GsonProvider.writeElement(writer, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<CropBoost> getActiveCropBoosts(Member member) {
        return this.getActiveCropBoosts(boost -> boost.getPlayer().equals(member.getUniqueId()));
    }

    /**
     * Returns a new list, so callers can change it without touching the stored boosts. Expiry is
     * not checked here.
     */
    public List<CropBoost> getActiveCropBoosts(Predicate<CropBoost> predicate) {
        List<CropBoost> activeBoosts = new ArrayList<>();
        for (CropBoost boost : this.boosts) {
            if (predicate.test(boost)) {
                activeBoosts.add(boost);
            }
        }
        return activeBoosts;
    }

    public boolean addBoost(Member member, CustomCropType type, long durationInSeconds, double multiplier) {
        // Only one boost per player and crop type may exist at a time, and a player's boosts for
        // other types do not block a new one.
        List<CropBoost> cropBoosts = this.getActiveCropBoosts(boost -> boost.getPlayer().equals(member.getUniqueId()) && boost.getType().equals(type));
        if (!cropBoosts.isEmpty()) return false;

        long now = Time.nowSeconds();
        CropBoost cropBoost = new CropBoost();
        cropBoost.setPlayer(member.getUniqueId());
        cropBoost.setType(type);
        cropBoost.setMultiplier(multiplier);
        cropBoost.setStartTime(now);
        // With now 1000 and a duration of 3600, the end is 4600, and isExpired treats the boost as
        // expired from that second on.
        cropBoost.setEndTime(now + durationInSeconds);
        this.boosts.add(cropBoost);
        return true;
    }

    public CustomCropsModule getModule() {
        return module;
    }

    public List<CropBoost> getBoosts() {
        return boosts;
    }

    public File getCropBoostFile() {
        return cropBoostFile;
    }
}
