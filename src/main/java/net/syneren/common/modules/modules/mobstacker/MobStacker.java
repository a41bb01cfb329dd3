/*
 * Runs the mob stacker module. Its settings live in static fields that listeners read through
 * static getters, and onEnable wires up the listeners and the admin command. onEnable picks a
 * DieUtils instance below 1.16 R1 and registers EntityDeath, EntitySpawn, EntityChunk, EntityOther
 * and the command. It adds EntityRemove only if the EntityRemoveEvent class is loadable, then
 * loads the settings. onDisable removes every living entity tagged with a stacked count and resets
 * part of the settings. The spawners object given to the constructor goes to EntityDeath, which
 * uses it for respawning.
 */
package net.syneren.common.modules.modules.mobstacker;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.mobstacker.listeners.EntityChunk;
import net.syneren.common.modules.modules.mobstacker.listeners.EntityDeath;
import net.syneren.common.modules.modules.mobstacker.listeners.EntityOther;
import net.syneren.common.modules.modules.mobstacker.listeners.EntityRemove;
import net.syneren.common.modules.modules.mobstacker.listeners.EntitySpawn;
import net.syneren.common.modules.modules.mobstacker.utils.DieUtils;
import net.syneren.common.modules.modules.mobstacker.utils.DieUtils_1_8;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.mob.AIUtils;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class MobStacker<T extends Spawner> extends CommonModule {
    /**
     * These are static so listeners such as EntitySpawn and EntityRemove can read them with no
     * module reference; every instance shares them, so the last loadConfig call sets them for all.
     */
    private static boolean extraName, splitDifferentLevels, extraNoAi, entityRemoveEvent;
    private static int multiplier, max;
    /**
     * Both lists stay null until loadConfig runs; the getters return these references directly.
     */
    private static List<String> blacklist, spawnReason;
    private static String mobName, mobNameExtra;
    /**
     * Handed to EntityDeath, which uses it to respawn what remains of a stack after a player kill.
     */
    private final AbstractSpawners<T> spawners;

    public MobStacker(AbstractSpawners<T> spawner) {
        this.spawners = spawner;
    }

    @Override
    public ModuleConfig setupConfig() {
        return new MobStackerConfig(this);
    }

    @Override
    public void onEnable() {
        // Setup Die Utils based on version
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            // This branch runs only below 1.16 R1. On any exception the error is logged and
            // DieUtils keeps whatever instance it already had; nothing is set here on 1.16 R1 and
            // newer.
            try {
                DieUtils.setInstance(DieUtils_1_8.getInstance());
            } catch (Exception e) {
                error("This version is not supported for Die Utils.");
                e.printStackTrace();
            }
        }

        registerListener(new EntityDeath<>(spawners), new EntitySpawn(), new EntityChunk<>(), new EntityOther());
        registerCommand(new AdminMobStackerCommand(this));
        try {
            // This only probes whether the class can be loaded. If it can, EntityRemove is
            // registered; if not, the error is logged and enabling continues. EntityRemove still
            // checks the entityRemoveEvent flag on every event.
            Class.forName("net.soltaro.events.EntityRemoveEvent");
            registerListener(new EntityRemove());
            log("Successfully hooked into SynerenSpigot EntityRemoveEvent.");
        } catch (ClassNotFoundException e) {
            error("Could not hook into SynerenSpigot EntityRemoveEvent.");
        }
        // Must run before the extra-no-ai check below, which reads the flag this call sets.
        loadConfig();

        // Remove entity ai
        if (MobStacker.isExtraNoAi()) {
            // Deferred by 20 on the scheduler, this updates the AI of every living entity in every
            // loaded world and logs the count; entities spawned later are handled by EntitySpawn.
            Core.getScheduler().runTaskLater(() -> {
                int i = 0;
                for (World w : Bukkit.getWorlds()) {
                    for (Entity e : w.getEntities()) {
                        if (e instanceof LivingEntity) {
                            AIUtils.updateAi((LivingEntity) e);
                            i++;
                        }
                    }
                }
                log("Disabled " + i + " entity AIs");
            }, 20L);
        }
        log("loaded");
    }

    @Override
    public void onDisable() {
        // Returns early when isEnabled(true) is false, leaving both the entities and the settings
        // untouched.
        if (!isEnabled(true)) return;
        int i = 0;
        for (World w : Bukkit.getWorlds()) {
            for (Entity e : w.getEntities()) {
                if (e instanceof LivingEntity) {
                    // Entities without a metadata map, or with one that lacks the stacked key, are
                    // kept. Tagged ones lose their metadata entry and are then removed, the same
                    // steps EntityChunk takes per chunk.
                    MetadataMap map = Metadata.getForEntity(e).orElse(null);
                    if (map != null) {
                        Integer level = map.get(AbstractSpawners.STACKED_KEY).orElse(null);
                        if (level != null) {
                            Metadata.remove(e);
                            e.remove();
                            i++;
                        }
                    }
                }
            }
        }
        log("Removed " + i + " entities");
        // Resets max, multiplier, mob name, blacklist and spawn reason; the four boolean flags and
        // mobNameExtra keep their last loaded values.
        setMax(0);
        setMultiplier(0);

        setMobName(null);

        // Each list is cleared, then set to null, so its getter returns null until loadConfig runs
        // again.
        getBlacklist().clear();
        setBlacklist(null);

        getSpawnReason().clear();
        setSpawnReason(null);
    }

    @Override
    public void loadConfig() {
        // Load Settings
        MobStacker.setEntityRemoveEvent(getConfig().getBoolean("options.entityRemoveEvent", false));
        // Each fallback here matches the default written by MobStackerConfig, so a missing key
        // gives the same value as a fresh file, e.g. max-stack 200 and mob-multiplier 1.
        MobStacker.setExtraName(getConfig().getBoolean("options.extra-name", false));
        MobStacker.setSplitDifferentLevels(getConfig().getBoolean("options.split-different-levels", true));
        MobStacker.setExtraNoAi(getConfig().getBoolean("options.extra-no-ai", false));
        MobStacker.setMultiplier(getConfig().getInt("options.mob-multiplier", 1));
        MobStacker.setMax(getConfig().getInt("options.max-stack", 200));
        MobStacker.setBlacklist(getConfig().getStringList("options.blacklist"));
        MobStacker.setSpawnReason(getConfig().getStringList("options.spawnreason"));
        // Util.color is applied at load time, so getMobName and getMobNameExtra return the
        // converted strings with the {stacked}, {type} and {level} placeholders still in the text.
        MobStacker.setMobName(Util.color(getConfig().getString("messages.mob-name", "&e&l{stacked}X &6&l{type}")));
        MobStacker.setMobNameExtra(Util.color(getConfig().getString("messages.mob-name-extra", "&7 LVL{level}")));
    }

    // Getter Setter
    public static boolean isExtraName() {
        return extraName;
    }

    public static boolean isSplitDifferentLevels() {
        return splitDifferentLevels;
    }

    public static boolean isExtraNoAi() {
        return extraNoAi;
    }

    public static boolean isEntityRemoveEvent() {
        return entityRemoveEvent;
    }

    public static void setExtraName(boolean extraName) {
        MobStacker.extraName = extraName;
    }

    public static void setSplitDifferentLevels(boolean splitDifferentLevels) {
        MobStacker.splitDifferentLevels = splitDifferentLevels;
    }

    public static void setExtraNoAi(boolean extraNoAi) {
        MobStacker.extraNoAi = extraNoAi;
    }

    public static void setEntityRemoveEvent(boolean entityRemoveEvent) {
        MobStacker.entityRemoveEvent = entityRemoveEvent;
    }

    public static int getMultiplier() {
        return multiplier;
    }

    public static int getMax() {
        return max;
    }

    public static void setMultiplier(int multiplier) {
        MobStacker.multiplier = multiplier;
    }

    public static void setMax(int max) {
        MobStacker.max = max;
    }

    public static List<String> getBlacklist() {
        return blacklist;
    }

    public static List<String> getSpawnReason() {
        return spawnReason;
    }

    public static void setBlacklist(List<String> blacklist) {
        MobStacker.blacklist = blacklist;
    }

    public static void setSpawnReason(List<String> spawnReason) {
        MobStacker.spawnReason = spawnReason;
    }

    public static String getMobName() {
        return mobName;
    }

    public static String getMobNameExtra() {
        return mobNameExtra;
    }

    public static void setMobName(String mobName) {
        MobStacker.mobName = mobName;
    }

    public static void setMobNameExtra(String mobNameExtra) {
        MobStacker.mobNameExtra = mobNameExtra;
    }
}
