/*
 * Keeps the module's storage in step with loaded chunks. Every loaded chunk, including those
 * already loaded when the listener is built, starts an asynchronous load whose container is bound
 * to the chunk and has its holograms refreshed on the main thread. Every unload destroys and
 * unbinds the chunk's container, drops it from storage and saves it asynchronously.
 */
package net.syneren.common.modules.modules.blockstacker.listener;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.blockstacker.BlockStackerModule;
import net.syneren.common.modules.modules.blockstacker.block.StackedBlock;
import net.syneren.common.modules.modules.blockstacker.block.StackedContainer;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

/**
 * Loads a chunk's stacked blocks when the chunk loads and saves them when it unloads.
 */
public class BlockStackerChunkListener implements Listener {

    private final BlockStackerModule module;

    public BlockStackerChunkListener(BlockStackerModule module) {
        this.module = module;

        // chunks that were loaded before the module was enabled
        for (World world : Bukkit.getWorlds()) {
            for (Chunk chunk : world.getLoadedChunks()) {
                load(chunk);
            }
        }
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        load(event.getChunk());
    }

    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent event) {
        StackedContainer container = module.getStorage().getContainer(event.getChunk());
        // Chunks that have no container in storage need nothing saved.
        if (container == null) return;

        // The container is destroyed and its chunk cleared before it leaves storage and is handed
        // to the asynchronous save.
        container.destroy();
        container.setChunk(null);
        module.getStorage().removeContainer(container);
        module.getStorage().saveAsync(container);
    }

    private void load(Chunk chunk) {
        module.getStorage().loadAsync(chunk).whenComplete((container, throwable) -> {
            // A failed load is only printed; the chunk then gets no bound container and no
            // holograms.
            if (throwable != null) {
                throwable.printStackTrace();
                return;
            }
            // holograms are made on the main thread
            Core.getScheduler().runTask(() -> {
                container.setChunk(chunk);
                for (StackedBlock block : container.getBlocks().values()) {
                    block.updateHologram();
                }
            });
        });
    }
}
