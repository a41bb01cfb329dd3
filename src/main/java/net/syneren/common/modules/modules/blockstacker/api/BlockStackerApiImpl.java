/*
 * Answers BlockStackerApi queries by reading the given module's storage at the moment of each
 * call.
 */
package net.syneren.common.modules.modules.blockstacker.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.syneren.common.modules.modules.blockstacker.BlockStackerApi;
import net.syneren.common.modules.modules.blockstacker.BlockStackerModule;
import net.syneren.common.modules.modules.blockstacker.block.StackedContainer;
import net.syneren.common.utils.ChunkPosition;

import org.jetbrains.annotations.Nullable;

public class BlockStackerApiImpl extends BlockStackerApi {

    private final BlockStackerModule module;

    public BlockStackerApiImpl(BlockStackerModule module) {
        this.module = module;
    }

    public @Override Set<StackedContainer> getContainers() {
        // The values are copied into a new HashSet before wrapping, so later storage changes do
        // not show up in the returned set and callers cannot modify it.
        return Collections.unmodifiableSet(new HashSet<>(module.getStorage().getContainers().values()));
    }

    public @Override @Nullable StackedContainer getContainer(ChunkPosition position) {
        return module.getStorage().getContainer(position);
    }

}
