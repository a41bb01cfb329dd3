/*
 * Holds the loaded dungeons and per-mob-type settings, and drives spawning on a repeating server
 * task. loadConfiguration reads one dungeon per YAML file and builds a configuration for each mob
 * type, start schedules the spawn timer, and stop cancels it and removes every live mob. The
 * module must be set before loadConfiguration, because mob configs load through it. All access
 * goes through the lazily created shared instance.
 */
package net.syneren.common.modules.modules.dungeons;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.dungeons.dungeon.Dungeon;
import net.syneren.common.modules.modules.dungeons.dungeon.DungeonConfig;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobConfiguration;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobType;
import net.syneren.common.modules.modules.dungeons.spawner.DungeonSpawner;
import net.syneren.common.modules.modules.dungeons.spawner.DungeonSpawner_1_8;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class DungeonHandler {

    private static final Random RANDOM = new Random();

    @Setter
    private DungeonModule module;

    /**
     * Holds the single handler; the holder object itself doubles as a marker for a stored null.
     */
    private static final AtomicReference<Object> instance = new AtomicReference<>();

    private BukkitTask task;

    @Setter
    @Getter
    private DungeonSpawner dungeonSpawner;

    /**
     * Only touched from the server thread in the shown calls: the timer, stop and
     * loadConfiguration.
     */
    private final List<Dungeon> dungeons = new ArrayList<>();

    /**
     * Keyed by mob type and refilled on each load; put replaces the entry for a type, so reloading
     * does not duplicate entries.
     */
    @Getter
    private final Map<DungeonMobType, DungeonMobConfiguration> configuration = new HashMap<>();

    /**
     * Set by the module at enable from settings.health-modifier, with 1.0 as the default.
     */
    @Getter
    @Setter
    private double healthModifier;

    @Getter
    @Setter
    private boolean combatTag;

    /**
     * On servers older than 1.16_R1 the 1.8 spawner is installed here; on newer versions the
     * spawner stays null until setDungeonSpawner is called.
     */
    public DungeonHandler() {
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            this.dungeonSpawner = new DungeonSpawner_1_8();
        }
    }

    public void start() {
        // Runs every 100 ticks after an initial 100-tick wait, so each delay unit equals one run
        // of this loop.
        task = new BukkitRunnable() {
            @Override
            public void run() {
                for (Dungeon dungeon : dungeons) {
                    Integer delay = dungeon.getDelay();
                    // A dungeon that was never scheduled is treated as due immediately.
                    if(delay == null) delay = 0;
                    if (delay <= 0) {
                        // If spawn returns false, the delay is not reset and keeps going negative,
                        // so the dungeon retries on every run.
                        if(dungeon.spawn()) {
                            // Picks a delay in the range min to max inclusive, which requires max
                            // to be at least min, otherwise nextInt throws. With min 2 and max 4
                            // this yields 2, 3 or 4.
                            delay = RANDOM.nextInt(dungeon.getConfig().getMaxSpawnDelay() - dungeon.getConfig().getMinSpawnDelay() + 1) + dungeon.getConfig().getMinSpawnDelay();
                        }
                    }
                    // The decrement happens on every run, so a chosen delay of 3 is stored as 2
                    // and the next spawn comes three runs later.
                    dungeon.setDelay(delay - 1);
                }
            }
        }.runTaskTimer(Core.getPlugin(), 100L, 100L);
    }

    public void stop() {
        task.cancel();
        // Removes each mob entity, zeroes its health, then drops the dungeon itself, leaving the
        // list empty.
        dungeons.removeIf(dungeon -> {
            for (DungeonEntity<?> mob : dungeon.getMobs()) {
                mob.getEntity().remove();
                mob.getEntity().setHealth(0D);
            }
            return true;
        });
    }

    public void loadConfiguration() {
        // Clears existing dungeons and their mobs first, so a reload does not leave duplicates or
        // orphaned entities.
        dungeons.removeIf(dungeon -> {
            for (DungeonEntity<?> mob : dungeon.getMobs()) {
                mob.getEntity().remove();
                mob.getEntity().setHealth(0D);
            }
            return true;
        });
        try {
            Path path = Core.getPlugin().getDataFolder().toPath().resolve("dungeons");
            if (!Files.exists(path))
                Files.createDirectories(path);

            // Writes a default example file once; that file is skipped when dungeons are
            // registered below.
            if (!Files.exists(path.resolve("example.yml"))) {
                DungeonConfig config = new DungeonConfig("example");
                config.loadDefaultConfig();
                config.saveConfig();
            }

            Files.list(path).forEach(file -> {
                if (Files.isDirectory(file)) return;
                // Ignores non-YAML files and the example, so "crypt.yml" yields a dungeon named
                // "crypt".
                if (!file.toString().endsWith("yml") || file.toString().endsWith("example.yml"))
                    return;
                String name = file.getFileName().toString().replace(".yml", "");
                dungeons.add(new Dungeon(name));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try block, so a failure while listing dungeon files does not stop the mob
        // configurations from loading.
        try {
            for (DungeonMobType bossType : DungeonMobType.CACHE) {
                DungeonMobConfiguration config = new DungeonMobConfiguration(bossType);
                // Defaults are applied first, then overridden by values read through the module.
                config.loadDefaultConfig();
                config.loadConfig(module);
                configuration.put(bossType, config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Lazily creates the shared handler on first access.
    public static DungeonHandler getInstance() {
        Object value = DungeonHandler.instance.get();
        if (value == null) {
            // Rechecks under the lock so that threads racing on first access create only one
            // handler.
            synchronized (DungeonHandler.instance) {
                value = DungeonHandler.instance.get();
                if (value == null) {
                    final DungeonHandler actualValue = new DungeonHandler();
                    value = (actualValue == null ? DungeonHandler.instance : actualValue);
                    DungeonHandler.instance.set(value);
                }
            }
        }
        // Maps the marker back to null; otherwise returns the stored handler.
        return (DungeonHandler) ((value == DungeonHandler.instance) ? null : value);
    }

}
