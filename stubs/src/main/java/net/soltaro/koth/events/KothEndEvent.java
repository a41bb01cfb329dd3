// Stand-in for the maker's koth event fired when a koth ends.
package net.soltaro.koth.events;

import net.soltaro.koth.gamemodes.RunningKoth;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class KothEndEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final RunningKoth koth;
    private final RunningKoth.KothWinner winner;
    private final RunningKoth.EndReason reason;

    public KothEndEvent(RunningKoth koth, RunningKoth.KothWinner winner, RunningKoth.EndReason reason) {
        this.koth = koth;
        this.winner = winner;
        this.reason = reason;
    }

    public RunningKoth getKoth() {
        return koth;
    }

    public RunningKoth.KothWinner getWinner() {
        return winner;
    }

    public RunningKoth.EndReason getReason() {
        return reason;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
