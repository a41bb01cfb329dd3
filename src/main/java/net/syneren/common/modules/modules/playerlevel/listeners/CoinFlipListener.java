/*
 * Listens for won coin flips and gives WIN_COINFLIP progress to the winning player. Each of the
 * winner's active level entities that has an active requirement of that type gets progress.
 */
package net.syneren.common.modules.modules.playerlevel.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.jartex.coinflip.events.CoinFlipWonEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Turns coin flip wins into WIN_COINFLIP progress for the winner.
 */
public class CoinFlipListener implements Listener {

    @EventHandler
    public void onCoinFlipWin(CoinFlipWonEvent e) {
        // The member is looked up from the winner of the event's game. A null result means there
        // is no level data to update, so the win is dropped.
        PlayerLevelMember member = Members.getMember(e.getGame().getWinner(), PlayerLevelMember.class);
        if (member == null)
            return;

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            // The type is checked first so entities without the requirement are left alone. No
            // amount is passed here, unlike the sell listener, so the entity's own one-argument
            // form sets the step.
            if (entity.hasActiveRequirement(RequirementTypeImpl.WIN_COINFLIP)) {
                entity.addRequirementProgress(RequirementTypeImpl.WIN_COINFLIP, member);
            }
        }
    }
}
