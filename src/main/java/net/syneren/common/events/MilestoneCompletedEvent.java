/*
 * Bukkit event carrying one ActiveMilestoneType that is final and set in the constructor. It
 * extends Event directly, has no member and cannot be cancelled, so listeners only read the
 * milestone.
 */
package net.syneren.common.events;

import net.syneren.common.modules.modules.servermilestone.model.ActiveMilestoneType;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MilestoneCompletedEvent extends Event {

    private final static HandlerList handlerList = new HandlerList();

    private final ActiveMilestoneType milestone;

    public MilestoneCompletedEvent(final ActiveMilestoneType milestone) {
        this.milestone = milestone;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public ActiveMilestoneType getMilestone() {
        return milestone;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
