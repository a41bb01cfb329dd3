/*
 * Bukkit event carrying the level entity and the requirement that just reached its target, plus
 * the member held by the MemberEvent base. LevelRequirement fires it from
 * announceMeetRequirements, and RequirementCompleteListener turns it into chat messages.
 */
package net.syneren.common.modules.modules.playerlevel.requirements;

import net.syneren.common.events.MemberEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;

import org.bukkit.event.HandlerList;

public class RequirementCompletedEvent extends MemberEvent {

    /**
     * Bukkit looks up listeners through the static getHandlerList, so it and getHandlers must
     * return this one shared list.
     */
    private static final HandlerList handlerList = new HandlerList();


    private final LevelEntity entity;
    private final LevelRequirement requirement;

    public RequirementCompletedEvent(Member member, LevelEntity entity, LevelRequirement requirement) {
        super(member);
        this.entity = entity;
        this.requirement = requirement;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public LevelEntity getEntity() {
        return entity;
    }

    public LevelRequirement getRequirement() {
        return requirement;
    }
}
