// Stand-in for KoTH's event fired when a koth ends.
package subside.plugins.koth.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import subside.plugins.koth.adapter.Koth;
import subside.plugins.koth.adapter.RunningKoth;
import subside.plugins.koth.captureentities.Capper;

public class KothEndEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final RunningKoth runningKoth;
    private final Capper<?> winner;
    private final RunningKoth.EndReason reason;

    public KothEndEvent(RunningKoth runningKoth, Capper<?> winner, RunningKoth.EndReason reason) {
        this.runningKoth = runningKoth;
        this.winner = winner;
        this.reason = reason;
    }

    public Capper<?> getWinner() {
        return winner;
    }

    public RunningKoth.EndReason getReason() {
        return reason;
    }

    public Koth getKoth() {
        return runningKoth.getKoth();
    }

    public int getMaxTime() {
        return runningKoth.getMaxTime();
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
