package net.syneren.common.modules.modules.minions;

import com.google.common.collect.Sets;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.Core;
import net.syneren.common.core.CoreUtils;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.ServerModule;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.minions.commands.AdminMinionsCommand;
import net.syneren.common.modules.modules.minions.commands.FragmentCombinerCommand;
import net.syneren.common.modules.modules.minions.commands.MinionShopCommand;
import net.syneren.common.modules.modules.minions.listener.MinionChunkListener;
import net.syneren.common.modules.modules.minions.listener.MinionInteractListener;
import net.syneren.common.modules.modules.minions.listener.MinionPlaceListener;
import net.syneren.common.modules.modules.minions.task.MinionTask;
import net.syneren.common.modules.modules.minions.type.DreamMinionType;
import net.syneren.common.modules.modules.minions.type.MinionServerType;
import net.syneren.common.modules.modules.minions.type.OpSkyBlockMinionType;
import net.syneren.common.modules.modules.minions.types.AbstractMinionType;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;

/**
 * Keeps every loaded minion in three views at once: the full set, the set the per-tick task walks,
 * and a per-chunk index. addMinion and removeMinion are the only places that update all three
 * together, so direct edits to one view leave the others stale.
 */
public class MinionsModule extends ServerModule {

    /**
     * The folder where all minions will be stored.
     */
    private File minionsFolder;

    /**
     * All the available minions.
     */
    private final Set<Minion> allMinions = Sets.newConcurrentHashSet();

    /**
     * All the available tick-able minions
     */
    private final Set<Minion> tickableMinions = Sets.newConcurrentHashSet();

    /**
     * A mapping containing all
     * the minions of a chunk.
     */
    private final Map<ChunkPosition, Set<Minion>> minions = new ConcurrentHashMap<>();

    /**
     * All the registered minion types.
     */
    private final Map<Integer, AbstractMinionType> minionsTypes = new HashMap<>();

    /**
     * The api for all the minions
     */
    private MinionsAPI minionsAPI = new MinionsAPI() {
    };

    /**
     * The module which contains
     * fragments.
     */
    private FragmentsModule fragmentsModule;

    /**
     * The name every minion should have
     * when spawned.
     */
    private String minionName;

    /**
     * The server minion type
     * for default minion types &
     * definitions.
     */
    private MinionServerType minionServerType;

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        // The folder has to exist before loadAll lists it and before the first save writes into
        // it; mkdirs does nothing if it is already there.
        getMinionsFolder().mkdirs();

        // The config key is read as "load-harcoded" here, while FragmentCombinerCommand reads
        // "load-hardcoded", so one setting does not switch both.
        if (getConfig().getBoolean("load-harcoded", true)) {
            // On server types other than the two named here, minionServerType stays null unless
            // setMinionServerType is called, and then no default types or saved minions are
            // loaded.
            if (Core.getType() == ServerType.JARTEX) this.minionServerType = new DreamMinionType();
            else if (Core.getType() == ServerType.PIKA) this.minionServerType = new OpSkyBlockMinionType();
        }

        // Types must be registered before loadAll, because deserializing a minion looks its type
        // up in this module.
        if (minionServerType != null) {
            // Loading default minion types.
            minionServerType.load(this);
            loadAll();
        }

        // The combiner and shop depend on fragments, so they are registered only when that module
        // exists; the admin command and the tasks below are registered either way.
        this.fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);

        if (fragmentsModule == null) {
            error("Could not load minionshop & combiner command because fragmentsModule is not present");
        } else {
            if (getConfig().getBoolean("load-harcoded", true)) {
                registerCommand(new FragmentCombinerCommand(this, fragmentsModule));
                registerCommand(new MinionShopCommand(this));
            }
        }

        // With 20 ticks per second, 20 * 200 ticks means an asynchronous save every 200 seconds,
        // first run after 200 seconds.
        registerTask(Core.getScheduler().runTaskTimerAsynchronously(this::saveAll, 20 * 200, 20 * 200));
        // MinionTask runs on the main thread every tick, starting one tick after enable.
        registerTask(Core.getScheduler().runTaskTimer(new MinionTask(this), 1L, 1L));
        registerListener(new MinionInteractListener(this));
        registerListener(new MinionPlaceListener(this));
        registerCommand(new AdminMinionsCommand(this));
        registerListener(new MinionChunkListener(this));

        // Saving minion name
        minionName = getConfig().getString("minion-name", "Minion");

        log("enabled");
    }

    @Override
    public void onDisable() {
        // The final save runs before despawning, so it records the state minions had while still
        // spawned.
        saveAll();

        for (Minion tickableMinion : tickableMinions) {
            tickableMinion.despawn();
        }
    }

    /**
     * Registers the given {@link AbstractMinionType}
     * and loads it for minions.
     *
     * @param type The type that is being registered.
     */
    public void registerType(AbstractMinionType type) {
        // A type with an ID that is already registered replaces the earlier one.
        minionsTypes.put(type.getId(), type);
    }

    /**
     * Saves all the available
     * {@link Minion}s.
     */
    private void saveAll() {
        long time = System.currentTimeMillis();
        int savedMinions = 0;

        // This runs on the asynchronous save task while the main thread can add or remove minions;
        // each write holds the lock on allMinions and skips minions that are no longer registered.
        for (Minion minion : getAllMinions()) {
            if (minion == null) continue;

            synchronized (allMinions) {
                if (!allMinions.contains(minion)) continue;

                try (OutputStreamWriter writer = IOUils.createWriter(new File(getMinionsFolder().getAbsolutePath() + File.separator + minion.toFileName() + ".json"));) {
                    GsonProvider.writeElement(writer, minion.serialize());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            savedMinions++;
        }


        log("Saved " + savedMinions + " minions in " + (System.currentTimeMillis() - time) + " ms.");
    }

    /**
     * Loads all the available minions.
     */
    public void loadAll() {
        long time = System.currentTimeMillis();
        int loadedMinions = 0;

        File[] files = getMinionsFolder().listFiles();

        // listFiles returns null if the folder is missing or cannot be read; that case loads
        // nothing.
        if (files != null) {
            for (File file : files) {

                try (InputStreamReader reader = IOUils.createReader(file)) {
                    JsonObject object = GsonProvider.readObject(reader);

                    try {
                        Minion deserialize = Minion.deserialize(object, this);

                        // The counter is increased before addMinion, so a failure inside addMinion
                        // is still counted as loaded.
                        loadedMinions++;
                        addMinion(deserialize);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        log("Loaded " + loadedMinions + " minions in " + (System.currentTimeMillis() - time) + " ms.");
    }

    /**
     * @return The collection which contains all
     * the available minions.
     */
    public Collection<Minion> getAllMinions() {
        return allMinions;
    }

    /**
     * Adds the given {@link Minion}
     * and registers it.
     *
     * @param minion The minion that is being registered.
     */
    public void addMinion(Minion minion) {
        // The chunk key comes from the minion's location when it is added. removeMinion computes
        // the key the same way, so the location must not change while the minion is registered.
        ChunkPosition chunkPosition = minion.getLocation().toChunk();

        Set<Minion> minions = this.minions.get(chunkPosition);

        // The get-then-put here is not atomic on the concurrent map, so it relies on being called
        // from one thread at a time.
        if (minions == null) {
            minions = Sets.newConcurrentHashSet();
            this.minions.put(chunkPosition, minions);
        }

        minions.add(minion);
        allMinions.add(minion);
        tickableMinions.add(minion);
    }

    /**
     * Removes the given {@link Minion}
     * and unregisters it.
     *
     * @param minion The minion that is being un registered.
     */
    public void removeMinion(Minion minion) {
        ChunkPosition chunkPosition = minion.getLocation().toChunk();

        Set<Minion> minions = this.minions.get(chunkPosition);

        // If no set exists for that chunk, the method returns before the file and the full and
        // tickable sets are touched, so the minion stays registered there.
        if (minions == null) return;

        minions.remove(minion);
        File minionFile = new File(getMinionsFolder().getAbsolutePath() + File.separator + minion.toFileName() + ".json");

        synchronized (allMinions) {
            try {
                Files.deleteIfExists(minionFile.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            allMinions.remove(minion);
        }
        tickableMinions.remove(minion);
    }

    /**
     * @return The folder where all the minion
     * data should be stored in.
     */
    public File getMinionsFolder() {
        // Resolved lazily and cached, so changes to DataFolder after the first call are not picked
        // up.
        if (minionsFolder == null) minionsFolder = DataFolder.get().toPath().resolve("minions").toFile();

        return minionsFolder;
    }

    /**
     * @return A collection which contains all the
     * registered {@link AbstractMinionType}s.
     */
    public Collection<AbstractMinionType> getTypes() {
        return minionsTypes.values();
    }

    /**
     * Gets the {@link AbstractMinionType}
     * with the given ID, or null.
     *
     * @param type The ID of the type.
     * @return The type with the given ID, or null.
     */
    public AbstractMinionType getMinionsType(int type) {
        return minionsTypes.get(type);
    }

    /**
     * Gets the {@link AbstractMinionType}
     * with the given name, or null.
     *
     * @param name The name of the type.
     * @return The type with the given name, or null.
     */
    public AbstractMinionType getMinionsType(String name) {
        Collection<AbstractMinionType> values = getTypes();

        // Returning if found in CoreUtils#getNameable()
        AbstractMinionType type = CoreUtils.getNameable(name, values);

        if (type == null) {

            for (AbstractMinionType candidate : values) {

                if (candidate.getName().equalsIgnoreCase(name)) {
                    return candidate;
                }
            }
        }

        return type;
    }

    /**
     * Checks if a {@link Minion}
     * instance exists.
     *
     * @param minion The minion instance.
     * @return If the minion instance exists.
     */
    public boolean doesMinionExist(Minion minion) {
        return allMinions.contains(minion);
    }

    /**
     * @return All the tick-able minions.
     */
    public Set<Minion> getTickableMinions() {
        return tickableMinions;
    }

    /**
     * @return The minions grouped by the chunk.
     */
    public Map<ChunkPosition, Set<Minion>> getMinions() {
        return minions;
    }

    /**
     * @return The registered minions types.
     */
    public Map<Integer, AbstractMinionType> getMinionsTypes() {
        return minionsTypes;
    }

    /**
     * @return The api for the minions.
     */
    public MinionsAPI getMinionsAPI() {
        return minionsAPI;
    }

    /**
     * @return The module which contains
     * all the fragments.
     */
    public FragmentsModule getFragmentsModule() {
        return fragmentsModule;
    }

    /**
     * @return The name every minion should have
     * when spawned.
     */
    public String getMinionName() {
        return minionName;
    }

    /**
     * @return The server minion type
     * for default minion types &
     * definitions.
     */
    public MinionServerType getMinionServerType() {
        return minionServerType;
    }

    /**
     * Sets the api for the minions.
     *
     * @param minionsAPI The api of the minions.
     */
    public void setMinionsAPI(MinionsAPI minionsAPI) {
        this.minionsAPI = minionsAPI;
    }

    /**
     * Sets the default type that
     * should be used for minions.
     *
     * @param minionServerType The server minion type.
     */
    public void setMinionServerType(MinionServerType minionServerType) {
        this.minionServerType = minionServerType;
    }
}
