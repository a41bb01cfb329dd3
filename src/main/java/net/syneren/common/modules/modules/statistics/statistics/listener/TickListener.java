/*
 * Forwards Paper's tick start and tick end events to TickStatistic.onTick. At tick start it passes
 * a running tick counter, and at tick end it passes the duration of that tick.
 */
package net.syneren.common.modules.modules.statistics.statistics.listener;

import com.destroystokyo.paper.event.server.ServerTickEndEvent;
import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import net.syneren.common.modules.modules.statistics.statistics.TickStatistic;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class TickListener implements Listener {
    /**
     * Counts ticks seen since this listener was created, starting at 0.
     */
    private int tick = 0;
    private final TickStatistic tickStatistic;

    public TickListener(TickStatistic tickStatistic) {
        this.tickStatistic = tickStatistic;
    }

    @EventHandler
    public void onServerTickEvent(ServerTickStartEvent e) {
        // The counter is passed before it is incremented, so the first tick start reports 0.
        this.tickStatistic.onTick(tick);
        this.tick++;
    }

    @EventHandler
    public void onServerTickEvent(ServerTickEndEvent e) {
        this.tickStatistic.onTick(e.getTickDuration());
    }
}
