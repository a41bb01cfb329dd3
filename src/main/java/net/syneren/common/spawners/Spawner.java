package net.syneren.common.spawners;

import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.entity.EntityType;

/**
 * A tracked spawner block: its mob type, its level (how many spawners are stacked in it) and the
 * state the spawn listeners keep on it.
 */
public interface Spawner {

    MobType getType();

    int getLevel();

    /**
     * Also marks the spawner for the next save.
     */
    void setLevel(int level);

    LazyLocation getLazyLocation();

    void setLazyLocation(LazyLocation lazyLocation);

    /**
     * Time in ms before which the spawner does not spawn.
     */
    long getLastTicked();

    /**
     * Set this to a later time to keep the spawner from spawning until then.
     */
    void setLastTicked(long lastTicked);

    /**
     * Mobs left over from a pre-spawn that hit the stack maximum; added to the next spawn.
     */
    int getSpawnerSpawnOverflow();

    /**
     * Leftover mobs are carried over here and added to the next spawn.
     */
    void setSpawnerSpawnOverflow(int spawnerSpawnOverflow);

    boolean isNeedsSaving();

    /**
     * False after reading from file; setLevel and setLazyLocation set it to true again.
     */
    void setNeedsSaving(boolean needsSaving);

    /**
     * Writes the spawner to its file in the spawners folder.
     */
    void save(boolean async);

    /**
     * Deletes the spawner's file.
     */
    void remove(boolean async);

    /**
     * The name and entity type all come from the MobType, so they change only with it.
     */
    default EntityType getEntityType() {
        return getType().getType();
    }

    default String getName() {
        return getType().getName();
    }

    default String getDisplayName() {
        return getType().getDisplayName();
    }
}
