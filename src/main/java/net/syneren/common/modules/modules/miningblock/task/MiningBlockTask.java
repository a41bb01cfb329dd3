/*
 * Each run calls handleTick on every mining block type the module holds, one after another in the
 * module's order.
 */
package net.syneren.common.modules.modules.miningblock.task;

import net.syneren.common.modules.modules.miningblock.MiningBlockModule;
import net.syneren.common.modules.modules.miningblock.MiningBlockType;

public class MiningBlockTask implements Runnable {

    private final MiningBlockModule module;

    public MiningBlockTask(MiningBlockModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        for (MiningBlockType blockType : module.getMiningBlockTypes()) {
            blockType.handleTick();
        }
    }
}
