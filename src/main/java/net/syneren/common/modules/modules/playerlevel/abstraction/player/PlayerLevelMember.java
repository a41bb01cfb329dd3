package net.syneren.common.modules.modules.playerlevel.abstraction.player;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.events.automated.AutomatedEventManager;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.modules.modules.servermilestone.ServerMilestoneModule;

/**
 * A member that climbs the player levels; its level data is stored in the member row.
 */
public interface PlayerLevelMember extends Member, LevelEntity {

    /**
     * Everything this member's actions count towards: its own level, its quest, the server
     * milestone and its automated event, each when that module is running.
     */
    default List<LevelEntity> getActiveLevelEntities() {
        List<LevelEntity> entities = new ArrayList<>();
        entities.add(this);
        if (QuestsModule.ENABLED) {
            entities.add(Core.getModuleManager().get(QuestsModule.class).getOrCreateEventEntity(this));
        }
        if (ServerMilestoneModule.ENABLED) {
            entities.add(Core.getModuleManager().get(ServerMilestoneModule.class).getMilestoneLevelEntity());
        }
        if (AutomatedEventManager.ENABLED) {
            entities.add(Core.getModuleManager().get(EventsModule.class).getAutomatedEventManager().getOrCreateEventEntity(this));
        }
        entities.removeIf(entity -> entity == null || !entity.isActiveLevel());
        return entities;
    }
}
