/*
 * On each coin flip win event, adds the game's winnings to the winner's win total and the same
 * amount to the loser's loss total, keyed by flip type. It can then broadcast the configured lines
 * with the winner, the loser and the formatted amount filled in. The broadcast settings come from
 * CoinFlipSettings through the module, and the totals live in each member's CoinFlipMemberData.
 */
package net.syneren.common.modules.modules.coinflip;

import java.text.NumberFormat;

import lombok.RequiredArgsConstructor;

import net.syneren.common.member.Members;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.jartex.coinflip.events.CoinFlipWonEvent;
import net.jartex.coinflip.flip.enums.FlipType;
import net.jartex.coinflip.flip.enums.FlipTypeAction;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class CoinFlipListener implements Listener {

    private final CoinFlipModule module;

    @EventHandler
    public void onCoinFlipWin(CoinFlipWonEvent e) {
        CoinFlipSettings settings = module.getSettings(CoinFlipSettings.class);
        String winner = e.getGame().getWinner();
        // The loser is whichever of owner and player did not win: if the owner won, the player
        // lost, otherwise the owner lost.
        String loser = e.getGame().getWinner().equals(e.getGame().getOwner()) ? e.getGame().getPlayer() : e.getGame().getOwner();
        CoinFlipMember winnerMember = Members.getMember(winner, CoinFlipMember.class);
        // Either side may have no member found by Members.getMember; that side's totals are then
        // skipped, and the other side is still updated.
        if (winnerMember != null) {
            winnerMember.getCoinFlipMemberData().addWin(e.getGame().getGame().getType(), e.getGame().getWinnings());
        }

        CoinFlipMember loserMember = Members.getMember(loser, CoinFlipMember.class);
        if (loserMember != null) {
            loserMember.getCoinFlipMemberData().addLost(e.getGame().getGame().getType(), e.getGame().getWinnings());
        }

        // Exits when broadcasts are off or empty, after the win and loss stats above are recorded.
        if (!settings.isBroadcastWins() || settings.getWinBroadcast().isEmpty()) return;
        for (String s : settings.getWinBroadcast()) {
            Util.broadcast(Util.placeholder(s, new PlaceholderBuilder()
                    .append("{winner}", winner)
                    .append("{loser}", loser)
                    .append("{price}", format(e.getGame().getGame().getType(), e.getGame().getWinnings()))
                    .getPlaceholders()));
        }
    }

    /**
     * Uses the flip type's own formatter when it has an action; otherwise it falls back to the
     * default-locale NumberFormat, where 1500.5 prints as "1,500.5" in an English locale.
     */
    private String format(FlipType type, double value) {
        FlipTypeAction action = type.getAction();
        if (action != null) return action.format(value);
        return NumberFormat.getInstance().format(value);
    }
}
