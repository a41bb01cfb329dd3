/*
 * Member event pairing the member from MemberEvent with a second target member and a MailDelivery.
 * The fields have getters only, so listeners cannot replace them after construction, and the event
 * is not cancellable.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.maildelivery.MailDelivery;

import org.bukkit.event.HandlerList;

public class MemberMailDeliveryEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();

    private Member target;
    private MailDelivery delivery;

    public MemberMailDeliveryEvent(Member member, Member target, MailDelivery delivery) {
        super(member);

        this.target = target;
        this.delivery = delivery;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getTarget() {
        return target;
    }

    public MailDelivery getDelivery() {
        return delivery;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
