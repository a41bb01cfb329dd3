/*
 * Cancellable member event for an amount of experience in a Skill, stored as a long. The skill is
 * fixed, while the amount can be replaced through setAmount and the whole event cancelled. It
 * starts from the constructor values with cancelled false.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.skills.entity.Skill;

import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class MemberEarnSkillsExp extends MemberEvent implements Cancellable {

    private final static HandlerList handlerList = new HandlerList();
    private final Skill skill;
    /**
     * Held as a long rather than an int, so values above the int range fit here. setAmount accepts
     * any value, including zero or negatives.
     */
    private long amount;

    private boolean cancelled = false;

    public MemberEarnSkillsExp(Member who, Skill skill, long amount) {
        super(who);

        this.skill = skill;
        this.amount = amount;

    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Skill getSkill() {
        return skill;
    }

    public long getAmount() {
        return amount;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public void setAmount(final long amount) {
        this.amount = amount;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


}
