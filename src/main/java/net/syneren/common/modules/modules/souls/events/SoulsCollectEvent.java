/*
 * Bukkit event carrying the member who collected souls and the amount collected; SoulsListener
 * handles it to add booster souls on top. The static handler list is shared by all instances, as
 * Bukkit event registration requires.
 */
package net.syneren.common.modules.modules.souls.events;

import net.syneren.common.modules.modules.souls.SoulsMember;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SoulsCollectEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    private final SoulsMember member;
    private final long amount;

    public SoulsCollectEvent(SoulsMember member, long amount) {
        this.member = member;
        this.amount = amount;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public SoulsMember getMember() {
        return member;
    }

    public long getAmount() {
        return amount;
    }
    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
