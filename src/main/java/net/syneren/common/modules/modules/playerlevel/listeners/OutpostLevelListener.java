/*
 * Listens for outpost captures and gives WIN_OUTPOST progress to the capturing player. Each of the
 * player's active level entities that has an active requirement of that type gets progress.
 */
package net.syneren.common.modules.modules.playerlevel.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.jartex.outpost.event.OutpostPlayerCappedEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Turns outpost captures into WIN_OUTPOST progress.
 */
public class OutpostLevelListener implements Listener {

    @EventHandler
    public void onOutpostPlayerCapped(OutpostPlayerCappedEvent e) {
        // The player is passed to getMember as an Entity. A null member means there is no level
        // data, so the capture is not counted.
        PlayerLevelMember member = Members.getMember((Entity) e.getPlayer(), PlayerLevelMember.class);
        if (member == null)
            return;

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            // Only entities with an active WIN_OUTPOST requirement are updated. No amount is
            // passed, so the entity's one-argument form sets the step.
            if (entity.hasActiveRequirement(RequirementTypeImpl.WIN_OUTPOST)) {
                entity.addRequirementProgress(RequirementTypeImpl.WIN_OUTPOST, member);
            }
        }
    }
}
