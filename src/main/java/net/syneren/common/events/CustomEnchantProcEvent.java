/*
 * Cancellable member event whose cancel flag starts false and changes only through setCancelled.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Fired when a custom enchant of the member is about to activate; cancelling stops the activation.
 */
public class CustomEnchantProcEvent extends MemberEvent implements Cancellable {

    /**
     * Shared by every instance, because Bukkit finds listeners through the static getHandlerList
     * and getHandlers must return the same list.
     */
    private final static HandlerList handlerList = new HandlerList();

    private boolean cancelled;

    public CustomEnchantProcEvent(final Member member) {
        super(member);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
