// Stand-in for KoTH's event fired when the capper leaves the area.
package subside.plugins.koth.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import subside.plugins.koth.adapter.Koth;
import subside.plugins.koth.captureentities.Capper;

public class KothLeftEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Koth koth;
    private final Capper<?> capper;
    private final int amountSecondsCapped;

    public KothLeftEvent(Koth koth, Capper<?> capper, int amountSecondsCapped) {
        this.koth = koth;
        this.capper = capper;
        this.amountSecondsCapped = amountSecondsCapped;
    }

    public Koth getKoth() {
        return koth;
    }

    public Capper<?> getCapper() {
        return capper;
    }

    public int getAmountSecondsCapped() {
        return amountSecondsCapped;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
