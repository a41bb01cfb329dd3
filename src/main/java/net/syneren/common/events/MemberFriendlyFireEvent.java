/*
 * Member event pairing the member with a target member and an allowed flag. The flag starts false,
 * so anything reading it after dispatch sees false unless a listener sets it true.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.HandlerList;

public class MemberFriendlyFireEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();

    private final Member target;
    private boolean allowed;

    public MemberFriendlyFireEvent(final Member who, final Member target) {
        super(who);

        this.target = target;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public Member getTarget() {
        return target;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(final boolean allowed) {
        this.allowed = allowed;
    }
}
