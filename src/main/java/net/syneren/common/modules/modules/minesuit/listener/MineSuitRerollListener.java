/*
 * Gives members wearing RE_ROLL or CHRISTMAS boosted mine suit pieces a chance to turn a crate
 * pre-reroll into a reroll. The RE_ROLL roll happens first and the CHRISTMAS roll is only tried if
 * the event is not already set to reroll.
 */
package net.syneren.common.modules.modules.minesuit.listener;

import lombok.AllArgsConstructor;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minesuit.MineSuitBoostType;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.utils.Chance;
import net.jartex.crates.events.PlayerPreRerollEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@AllArgsConstructor
public class MineSuitRerollListener implements Listener {

    private final MineSuitModule module;

    @EventHandler
    public void onPreReroll(PlayerPreRerollEvent event) {
        Member member = Members.getMember(event.getPlayer());
        if (member == null) {
            return;
        }

        // The chance grows by 3.5 per RE_ROLL piece, so four pieces give 14; the positive check
        // means members with no such pieces never trigger it, whatever Chance.chance returns for
        // 0.
        double chance = 3.5 * module.getPiecesWearing(member, MineSuitBoostType.RE_ROLL);
        if (Chance.chance(chance) && chance > 0D) {
            event.setReroll(true);
        }

        // CHRISTMAS pieces add only 0.5 each, so four give 2.
        double christmasChance = 0.5 * module.getPiecesWearing(member, MineSuitBoostType.CHRISTMAS);
        // Skipped when the event is already a reroll, whether from the roll above or from state
        // the event already had.
        if (!event.isReroll() && (Chance.chance(christmasChance) && christmasChance > 0D)) {
            event.setReroll(true);
        }
    }
}
