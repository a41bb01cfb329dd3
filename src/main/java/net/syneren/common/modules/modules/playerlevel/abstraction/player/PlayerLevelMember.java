/*
 * Adds two behaviours to members that climb the player levels. getActiveLevelEntities collects
 * every level entity that the member's progress feeds: the member itself, plus a quest entity, the
 * server milestone and an automated event entity, each only when its module flag is set. Null and
 * inactive entities are dropped. openSkipMenu opens a confirm menu; on confirm, the member is
 * moved to its next level through the same level-up calls, and the skip is announced.
 */
package net.syneren.common.modules.modules.playerlevel.abstraction.player;

import com.cryptomorin.xseries.XSound;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.events.automated.AutomatedEventManager;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.Level;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.modules.modules.servermilestone.ServerMilestoneModule;
import net.syneren.common.utils.menu.confirm.ConfirmBuilder;
import net.syneren.common.utils.menu.confirm.ConfirmItem;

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
        // The member is added first, so it leads the list whenever its own level is active.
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
        // Filtering at the end lets each getter return null. For example, with quests enabled and
        // an inactive milestone, the milestone is removed, and the quest entity stays only if it
        // is active.
        entities.removeIf(entity -> entity == null || !entity.isActiveLevel());
        return entities;
    }

    /**
     * Offers to skip the next level: on confirm the member reaches it without its tasks, in the
     * same steps as a completed level in the level menu.
     */
    default void openSkipMenu() {
        Level level = getNextLevel();
        // A null next level is taken as the top of the ladder, so the player gets a message and no
        // menu opens.
        if (level == null) {
            msg("&c&l(!)&c You already reached the max level.");
            return;
        }
        // Looked up once, before the menu opens, and captured by the confirm callback.
        PlayerLevelModule module = Core.getModuleManager().get(PlayerLevelModule.class);

        new ConfirmBuilder<Member>() {
            @Override
            public ConfirmItem<Member> getMiddleItem() {
                return new ConfirmItem<Member>(new String[]{"&7Skip the tasks of", "&7level " + level.getLevel() + "."}, null);
            }

            @Override
            public ConfirmItem<Member> getConfirm() {
                return new ConfirmItem<Member>(new String[]{"", "&a&lClick here&a to skip"}, (mm, type) -> {
                    mm.closeInventory();
                    mm.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                    PlayerLevelMember member = PlayerLevelMember.this;
                    // Steps run in this order: preLevelUp, then the announcement, then
                    // setCurrentLevel, then the stat update, with unlockLevel last. The member is
                    // passed as both arguments.
                    level.preLevelUp(member, member);
                    module.announceLevelUp(member, level);
                    member.setCurrentLevel(level);
                    // The stat is written only when the member is also a StatsMember. Otherwise
                    // the level still changes.
                    StatsMember statsMember = Members.getMember(member, StatsMember.class);
                    if (statsMember != null)
                        statsMember.setStat(CommonStats.PLAYER_LEVEL, BigDecimal.valueOf(level.getLevel()));
                    level.unlockLevel(member, member);
                });
            }

            @Override
            public ConfirmItem<Member> getDeny() {
                // Cancel only plays a click and closes the menu; the level is left unchanged.
                return new ConfirmItem<Member>(new String[]{"", "&a&lClick here&a to cancel"}, (mm, type) -> {
                    mm.playSound(XSound.UI_BUTTON_CLICK);
                    mm.closeInventory();
                });
            }
        }.apply().openConfirmMenu(this);
    }
}
