// Stand-in for Sparky's event fired when a player fails a check.
package ac.sparky.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SparkyViolationEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final String checkName;
    private final String checkType;
    private final String category;
    private final String description;
    private final String debug;
    private final int violation;
    private final boolean experimental;
    private boolean cancelled;

    public SparkyViolationEvent(Player player, String checkName, String checkType, String category, String description, String debug, int violation, boolean experimental) {
        this.player = player;
        this.checkName = checkName;
        this.checkType = checkType;
        this.category = category;
        this.description = description;
        this.debug = debug;
        this.violation = violation;
        this.experimental = experimental;
    }

    public Player getPlayer() {
        return player;
    }

    public String getCheckName() {
        return checkName;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getDebug() {
        return debug;
    }

    public int getViolation() {
        return violation;
    }

    public boolean isExperimental() {
        return experimental;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
