/*
 * Listens for crate rewards and gives KEYS_OPEN progress to the player who got them. Each of the
 * player's active level entities that has an active requirement of that type gets progress.
 */
package net.syneren.common.modules.modules.playerlevel.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.jartex.crates.events.PlayerCrateRewardEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Turns crate openings into KEYS_OPEN progress.
 */
public class JartexCratesListener implements Listener {

    @EventHandler
    public void onPlayerCrateReward(PlayerCrateRewardEvent e) {
        // The player is passed to getMember as an Entity. A null member means there is no level
        // data, so the opening is not counted.
        PlayerLevelMember member = Members.getMember((Entity) e.getPlayer(), PlayerLevelMember.class);
        if (member == null)
            return;

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            // Only entities with an active KEYS_OPEN requirement are updated. No amount is passed,
            // so the entity's one-argument form sets the step.
            if (entity.hasActiveRequirement(RequirementTypeImpl.KEYS_OPEN)) {
                entity.addRequirementProgress(RequirementTypeImpl.KEYS_OPEN, member);
            }
        }
    }
}
