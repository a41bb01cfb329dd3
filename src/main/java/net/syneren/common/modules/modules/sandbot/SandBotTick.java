/*
 * Each run calls handleBotTick on every bot from the module's getActiveBots, passing the module in
 * so bots can reach shared state.
 */
package net.syneren.common.modules.modules.sandbot;

public class SandBotTick implements Runnable {

    /**
     * @param module Sand Bot module
     */
    public SandBotTick(SandBotModule module) {
        this.module = module;
    }

    private final SandBotModule module;

    @Override
    public void run() {
        module.getActiveBots().forEach(sandBot -> sandBot.handleBotTick(module));
    }
}
