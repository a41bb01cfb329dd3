/*
 * Cancellable member event carrying no data besides the member. Its only listener-facing state is
 * the cancelled flag, which starts false because the field is never initialised.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class MemberEnderpearlCooldownEvent extends MemberEvent implements Cancellable {

    private final static HandlerList handlerList = new HandlerList();
    private boolean cancelled;

    public MemberEnderpearlCooldownEvent(final Member member) {
        super(member);
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
