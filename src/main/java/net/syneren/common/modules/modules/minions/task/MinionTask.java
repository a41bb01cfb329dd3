/*
 * Runnable that calls handleTick once on each minion returned by the module's getTickableMinions
 * every time it runs.
 */
package net.syneren.common.modules.modules.minions.task;

import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionsModule;

public class MinionTask implements Runnable {

    private final MinionsModule module;

    public MinionTask(MinionsModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        for (Minion minion : module.getTickableMinions()) {
            minion.handleTick();
        }
    }

}
