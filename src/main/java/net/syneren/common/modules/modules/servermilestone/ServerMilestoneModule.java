/*
 * Runs one server-wide milestone at a time and keeps its state on disk. onEnable loads the
 * settings and saved state, registers the commands and starts two asynchronous timers. One timer
 * saves every ten minutes. The other checks every 40 ticks whether the active milestone is
 * completed or should end, and if so clears it and starts a one-minute pause; once the pause is
 * over it picks a new milestone at random from MILESTONES. State is one JSON file holding the
 * active milestone's key and start time plus serialized level data, written by saveEntity and read
 * back by loadEntity.
 */
package net.syneren.common.modules.modules.servermilestone;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.servermilestone.command.MilestoneCommand;
import net.syneren.common.modules.modules.servermilestone.command.ServerMilestoneModuleCommand;
import net.syneren.common.modules.modules.servermilestone.config.ServerMilestoneConfig;
import net.syneren.common.modules.modules.servermilestone.config.ServerMilestoneSettings;
import net.syneren.common.modules.modules.servermilestone.model.ActiveMilestoneType;
import net.syneren.common.modules.modules.servermilestone.model.MilestoneLevelEntity;
import net.syneren.common.modules.modules.servermilestone.model.MilestoneType;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class ServerMilestoneModule extends CommonModule {

    /**
     * Set true at the end of onEnable and false in onDisable.
     */
    public static boolean ENABLED;

    /**
     * Null while no milestone is running, including during the pause after one ends.
     */
    @Nullable
    private ActiveMilestoneType activeMilestoneType;
    private MilestoneLevelEntity milestoneLevelEntity;
    /**
     * Keyed by milestone key: saved state refers to entries by that key, and startNewMilestone
     * chooses among the values.
     */
    public static Map<String, MilestoneType> MILESTONES = new HashMap<>();

    /**
     * In ticks: 20 ticks per second times 600 seconds gives 12000, used as both the first delay
     * and the period.
     */
    private static final int SAVE_TIME = 20 * 10 * 60; // 10 mins

    /**
     * Epoch millis before which no new milestone starts. It begins at 0, so if nothing is active
     * the first check starts one at once.
     */
    private long wait;

    private ServerMilestoneSettings settings;

    @Override
    public ModuleConfig setupConfig() {
        return new ServerMilestoneConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerCommand(new MilestoneCommand(this), new ServerMilestoneModuleCommand(this));
        // Saving also runs in onDisable, so state is written at shutdown whatever the timer's
        // position.
        this.registerTask(Core.getScheduler().runTaskTimerAsynchronously(this::saveEntity, SAVE_TIME, SAVE_TIME));

        this.registerTask(Core.getScheduler().runTaskTimerAsynchronously(() -> {
            if ( this.activeMilestoneType != null ) {
                // Completion is checked first, so a milestone that is both completed and due to
                // end gets no failed message. Both paths drop the requirements and the active
                // milestone and set a one-minute pause.
                if ( this.activeMilestoneType.isCompleted() ) {
                    this.milestoneLevelEntity.setRequirements(null);
                    this.activeMilestoneType = null;
                    this.wait = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
                    return;
                }
                if ( this.activeMilestoneType.shouldEnd() ) {
                    settings.sendMessage("failed");
                    this.wait = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
                    this.milestoneLevelEntity.setRequirements(null);
                    this.activeMilestoneType = null;
                }
            } else {
                if ( System.currentTimeMillis() < this.wait )
                    return; // wait for new milestone

                // When MILESTONES is empty nothing becomes active, so this runs again on every
                // check and resets the level data each time.
                this.startNewMilestone();
            }
        }, 40, 40));
        ENABLED = true;
    }

    public void startNewMilestone() {
        // The list is shuffled and then indexed at a random position. An empty map yields no
        // milestone.
        List<MilestoneType> values = new ArrayList<>(MILESTONES.values());
        Collections.shuffle(values);
        MilestoneType milestoneType = values.isEmpty() ? null : values.get(new Random().nextInt(values.size()));
        if ( milestoneType != null ) {
            this.activeMilestoneType = new ActiveMilestoneType(milestoneType, System.currentTimeMillis(), false);
            settings.sendMessage("started");
        }
        // Old requirement progress is cleared before fresh level data replaces it, so the new
        // milestone starts with no progress.
        if ( this.milestoneLevelEntity.getLevelData() != null && this.milestoneLevelEntity.getLevelData().getRequirementProgress() != null )
            this.milestoneLevelEntity.getLevelData().getRequirementProgress().clear();

        this.milestoneLevelEntity.setLevelData(new LevelData());
    }


    @Override
    public void onDisable() {
        saveEntity();
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        this.settings = new ServerMilestoneSettings(this);
        this.settings.load();
        // Entity state loads after the settings, and the log reports whatever MILESTONES holds by
        // then.
        loadEntity();
        log("Loaded " + MILESTONES.size() + " milestones.");

    }


    /**
     * Returns the file named milestones under the shared data folder and creates it empty when it
     * is absent. A creation failure is only printed, and the same path is returned.
     */
    private File getDataFolder() {
        File dataFile = DataFolder.get().toPath().resolve("milestones").toFile();
        if ( !dataFile.exists() ) {
            try {
                dataFile.createNewFile();
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
        return dataFile;
    }

    /**
     * Writes active and since only while a milestone is running, and levelData every time. Any
     * exception is printed and not rethrown.
     */
    public void saveEntity() {
        try ( OutputStreamWriter writer = IOUils.createWriter(this.getDataFolder()) ) {
            JsonObject object = JsonBuilder.object()
                    .consume(b -> {
                        if ( this.activeMilestoneType != null ) {
                            b.add("active", this.activeMilestoneType.getMilestoneType().getKey());
                            b.add("since", this.activeMilestoneType.getActiveSince());
                        }
                    })
                    .add("levelData", this.milestoneLevelEntity.serializeLevelData())
                    .build();
            GsonProvider.writeElement(writer, object);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public void loadEntity() {
        // The entity is always replaced with a fresh one before reading, so stale level data never
        // survives a reload.
        this.milestoneLevelEntity = new MilestoneLevelEntity(this);
        // Requirements start null; any failure while reading leaves this fresh entity with empty
        // level data.
        this.milestoneLevelEntity.setRequirements(null);
        this.milestoneLevelEntity.setLevelData(new LevelData());
        try ( InputStreamReader reader = IOUils.createReader(this.getDataFolder()) ) {
            JsonElement element = GsonProvider.readElement(reader);
            // Content that is not a JSON object throws here and is caught below, leaving the fresh
            // entity with empty level data.
            Preconditions.checkState(element.isJsonObject());
            if ( element.getAsJsonObject().has("active") ) {
                // An unknown saved key is not found in MILESTONES and starts no active milestone.
                MilestoneType savedType = MILESTONES.get(element.getAsJsonObject().get("active").getAsString());
                // A restored milestone keeps its saved start time rather than the time of loading.
                if ( savedType != null )
                    this.activeMilestoneType = new ActiveMilestoneType(savedType,
                            element.getAsJsonObject().get("since").getAsLong(), false);

            }
            // levelData is read as a string and turned back into level data by the entity.
            LevelData levelData = this.milestoneLevelEntity.deserializeLevelData(element.getAsJsonObject().get("levelData").getAsString());
            this.milestoneLevelEntity.setLevelData(levelData);

        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    @Nullable
    public ActiveMilestoneType getActiveMilestoneType() {
        return activeMilestoneType;
    }

    public MilestoneLevelEntity getMilestoneLevelEntity() {
        return milestoneLevelEntity;
    }

    public ServerMilestoneSettings getSettings() {
        return settings;
    }
}
