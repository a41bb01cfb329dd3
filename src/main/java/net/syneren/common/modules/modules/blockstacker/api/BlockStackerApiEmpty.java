/*
 * A no-op BlockStackerApi that reports no stacked containers: getContainers returns an empty
 * immutable set and getContainer returns null for every position. The private constructor leaves
 * the shared INSTANCE as the only object.
 */
package net.syneren.common.modules.modules.blockstacker.api;

import java.util.Collections;
import java.util.Set;

import net.syneren.common.modules.modules.blockstacker.BlockStackerApi;
import net.syneren.common.modules.modules.blockstacker.block.StackedContainer;
import net.syneren.common.utils.ChunkPosition;

import org.jetbrains.annotations.Nullable;

public class BlockStackerApiEmpty extends BlockStackerApi {

    public static final BlockStackerApiEmpty INSTANCE = new BlockStackerApiEmpty();

    private BlockStackerApiEmpty() {
    }

    public @Override Set<StackedContainer> getContainers() {
        return Collections.emptySet();
    }

    public @Override @Nullable StackedContainer getContainer(ChunkPosition position) {
        return null;
    }

}
