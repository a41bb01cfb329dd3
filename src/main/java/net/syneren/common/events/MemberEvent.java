/*
 * Abstract base for events tied to one member, held in a protected field that subclasses may
 * reassign even though the getter is final.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Event;

public abstract class MemberEvent extends Event {
    protected Member member;

    public MemberEvent(Member who) {
        member = who;
    }

    public final Member getMember() {
        return member;
    }
}
