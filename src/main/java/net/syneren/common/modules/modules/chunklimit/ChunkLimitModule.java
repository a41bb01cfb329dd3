/*
 * Limits how many chests a chunk may hold. It reads the limit from config on enable and registers
 * the reload command and the placement listener that enforces it.
 */
package net.syneren.common.modules.modules.chunklimit;

import net.syneren.common.modules.core.types.ServerModule;

public class ChunkLimitModule extends ServerModule {

    /**
     * Stays -1 until loadConfig runs.
     */
    private int maxChestsPerChunk = -1;

    @Override
    public ChunkLimitModuleConfig setupConfig() {
        return new ChunkLimitModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Loads config before the listener is registered, so the listener never sees the -1
        // starting value.
        loadConfig();
        registerCommand(new AdminChunkLimitCommand(this));
        registerListener(new ChunkListener(this));
        log("loaded");
    }

    @Override
    public void loadConfig() {
        // Reads only this one key.
        maxChestsPerChunk = getConfig().getInt("max-chests-per-chunk");
    }

    public int getMaxChestsPerChunk() {
        return maxChestsPerChunk;
    }
}
