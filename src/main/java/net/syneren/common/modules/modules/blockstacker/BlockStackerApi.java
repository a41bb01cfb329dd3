/*
 * Exposes the block stacker's containers through a static instance that starts as the empty
 * implementation and is replaced by the module while it is enabled.
 */
package net.syneren.common.modules.modules.blockstacker;

import java.util.Set;

import net.syneren.common.modules.modules.blockstacker.api.BlockStackerApiEmpty;
import net.syneren.common.modules.modules.blockstacker.block.StackedContainer;
import net.syneren.common.utils.ChunkPosition;

import org.bukkit.Chunk;
import org.jetbrains.annotations.Nullable;

public abstract class BlockStackerApi {

    /**
     * Package-private so the module in this package can swap it; get and getInstance both return
     * it.
     */
    static BlockStackerApi instance = BlockStackerApiEmpty.INSTANCE;

    public static BlockStackerApi get() {
        return instance;
    }

    public abstract Set<StackedContainer> getContainers();

    @Nullable
    public abstract StackedContainer getContainer(ChunkPosition position);

    @Nullable
    public StackedContainer getChunk(Chunk chunk) {
        return getContainer(ChunkPosition.of(chunk));
    }

    public static BlockStackerApi getInstance() {
        return instance;
    }
}
