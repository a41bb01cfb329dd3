/*
 * Holds two unrelated listeners. An auction-house item sale calls addRequirementProgress once for
 * every auction-sell requirement on each of the seller's active level entities. Separately, use of
 * the region named bossworld_portal is cancelled, with a message, for a player who has no island
 * member record or no island.
 */
package net.syneren.common.modules.modules.playerlevel.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementAuction;
import net.syneren.common.modules.modules.regioncommand.RegionPlayerPreExecuteEvent;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.member.IslandMember;
import net.jartex.auctionhouse.events.ItemSellEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerIslandLevelListeners implements Listener {

    @EventHandler
    public void onAuctionSell(ItemSellEvent e) {
        PlayerLevelMember member = Members.getMember(e.getPlayer(), PlayerLevelMember.class);
        if(member == null)
            return;

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleAuctionSell(member, entity);
        }
    }

    /**
     * No amount is passed here, unlike the shop listener, which passes the sold quantity.
     */
    private void handleAuctionSell(PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.AUCTION_SELL))
            return;

        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.AUCTION_SELL)) {
            // The cast assumes every AUCTION_SELL entry is an auction requirement; any other class
            // throws ClassCastException.
            LevelRequirementAuction req = (LevelRequirementAuction) r;
            entity.addRequirementProgress(req, member);
        }
    }

    @EventHandler
    public void onBossWorldEnterPortal(RegionPlayerPreExecuteEvent e) {
        // The region name is compared ignoring case; events for any other region pass through
        // untouched.
        if(!e.getExecutor().getRegion().equalsIgnoreCase("bossworld_portal"))
            return;

        IslandMember member = SynerenIslandsPlugin.getInstance().getMainManager().getMemberHandler().getMember(e.getMember().getPlayer());
        if(member == null || member.getIsland() == null) {
            // The player is checked through the islands plugin's member handler, not the level
            // members, and the cancel message uses & colour codes.
            e.setCancelled(true);
            e.setCancelMessage("&c&l(!)&c In order to use this &dPortal&c you need to own an Island.");
        }

    }

}
