package net.syneren.common.modules.modules.dungeons.events.custom;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;

/**
 * Fired when a dungeon entity kills a member; the dungeon is taken from the entity, so the entity
 * must already have a dungeon set.
 */
public class DungeonEntityKillPlayerEvent extends DungeonEvent {
    private final Member member;
    private final DungeonEntity<?> entity;

    /**
     * Instantiates a new Dungeon entity kill player event.
     *
     * @param member the killed member
     * @param entity the entity
     */
    public DungeonEntityKillPlayerEvent(Member member, DungeonEntity<?> entity) {
        // The dungeon comes from the entity, not from the member who died.
        super(entity.getDungeon());
        this.member = member;
        this.entity = entity;
    }

    public Member getMember() {
        return member;
    }

    public DungeonEntity<?> getEntity() {
        return entity;
    }
}
