/*
 * Implements both hooks against the factions API. Build checks, relations and TNT banking delegate
 * straight to that API, and every sand bot permission goes through sandBotInteraction. That helper
 * resolves the player's FPlayer and asks the player's own faction whether it grants the requested
 * action. The faction arguments passed to the sand bot checks are not consulted.
 */
package net.soltaro.grizzly.compatibility.factions.v1_7_0;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.iface.RelationParticipator;
import com.massivecraft.factions.integration.Econ;
import com.massivecraft.factions.listeners.FactionsBlockListener;
import com.massivecraft.factions.perms.PermissibleAction;
import com.massivecraft.factions.util.RelationUtil;

import net.soltaro.grizzly.compatibility.factions.api.IFactionsHook;
import net.soltaro.grizzly.compatibility.factions.api.SandBotHook;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class FactionsHook implements IFactionsHook, SandBotHook {

    @Override
    public boolean playerCanBuildDestroyBlock(Player player, Location location, boolean justCheck) {
        // Always checks the DESTROY action, whatever block operation the caller means.
        return FactionsBlockListener.playerCanBuildDestroyBlock(player, location, PermissibleAction.DESTROY, justCheck);
    }

    @Override
    public boolean isAlly(RelationParticipator me, RelationParticipator that) {
        // RelationUtil resolves the relation of me toward that, and these methods only read its
        // ally or enemy flag.
        return RelationUtil.getRelationTo(me, that).isAlly();
    }

    @Override
    public boolean isEnemy(RelationParticipator me, RelationParticipator that) {
        return RelationUtil.getRelationTo(me, that).isEnemy();
    }

    @Override
    public int getTNT(Faction faction) {
        return faction.getTNTBank();
    }

    @Override
    public int getMaximumTNT(Faction faction) {
        return faction.getMaximumTNT();
    }

    @Override
    public void addTNT(Faction faction, int tnt) {
        faction.addTNT(tnt);
    }

    @Override
    public boolean canPlaceSandBot(Player member, Faction faction) {
        return sandBotInteraction(member, PermissibleAction.PLACE_SANDBOTS);
    }

    @Override
    public boolean canInteractWithSandBot(Player member, Faction faction) {
        return sandBotInteraction(member, PermissibleAction.USE_SANDBOTS);
    }

    @Override
    public boolean canWithdrawSandBotMoney(Player member) {
        return sandBotInteraction(member, PermissibleAction.WITHDRAW_SANDBOTS);
    }

    @Override
    public boolean canDepositSandBotMoney(Player member) {
        return sandBotInteraction(member, PermissibleAction.DEPOSIT_SANDBOTS);
    }

    @Override
    public boolean canPickupSandBot(Player member, Faction faction) {
        return sandBotInteraction(member, PermissibleAction.PICKUP_SANDBOTS);
    }

    @Override
    public void onSandBotRemoval(double balance, Faction faction) {
        // Passes the removed bot's balance to Econ.modifyMoney for the given faction, with no
        // player argument and a fixed reason text.
        Econ.modifyMoney(faction, balance, null, "for picking up a sand bot");
    }

    private boolean sandBotInteraction(Player member, PermissibleAction ptNormal) {
        FPlayer fPlayer = FPlayers.getInstance().getByPlayer(member.getPlayer());
        // Players with no FPlayer record are denied.
        if (fPlayer == null) {
            return false;
        }
        // Players without a faction, or whose faction is wilderness, are denied; otherwise the
        // faction's access rules decide for the given action.
        if (fPlayer.hasFaction() && !fPlayer.getFaction().isWilderness()) {
            return fPlayer.getFaction().hasAccess(fPlayer, ptNormal);
        }
        return false;
    }

}
