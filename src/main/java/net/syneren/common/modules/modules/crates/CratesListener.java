/*
 * Reacts to events from the crates plugin. When a crate opens, it records the opening on the
 * player's CratesMember and posts a log message for configured crates. Before a reward, it decides
 * whether the player gets a re-roll by trying sources in a fixed order and stopping at the first
 * that fires. Players without a CratesMember are ignored in both handlers.
 */
package net.syneren.common.modules.modules.crates;

import lombok.RequiredArgsConstructor;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.utils.Chance;
import net.jartex.crates.events.PlayerCrateOpenedEvent;
import net.jartex.crates.events.PlayerPreRerollEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class CratesListener implements Listener {

    private final CratesModule module;

    @EventHandler
    public void onCrateOpened(PlayerCrateOpenedEvent e) {
        CratesMember cratesMember = Members.getMember(e.getPlayer(), CratesMember.class);

        if (cratesMember == null) return;

        cratesMember.onCrateOpened(e);

        // The settings list is checked against the lowercased crate name, so it must hold
        // lowercase names to match.
        if (module.getSettings().getLoggedCrates().contains(e.getCrate().getName().toLowerCase()))
            Core.getModuleManager().sendDiscordMessage("crate_logs", new String[] {
                    "**" + e.getPlayer().getName() + "** has opened a " + e.getCrate().getName() + " Crate Key at " + Core.getInstance().getServerName() + "."
            }, true);
    }

    @EventHandler
    public void onPreReroll(PlayerPreRerollEvent e) {
        CratesMember cratesMember = Members.getMember(e.getPlayer(), CratesMember.class);
        if (cratesMember == null) return;

        // The global token is tried first, then the crate token; each spends one token when used,
        // and chances are rolled only if neither is available.
        if (cratesMember.doGlobalRerollFromToken()) e.setReroll(true);
        else if (cratesMember.doRerollFromToken(e.getCrate())) e.setReroll(true);

        else {
            double chance = cratesMember.getCratesMemberData().getGlobalRerollChance();

            // A global chance of 0 or less is skipped; when the roll succeeds the chance is reset
            // to 0, so it is a one-shot bonus.
            if (chance > 0) {
                if (Chance.chance(chance)) {
                    cratesMember.getCratesMemberData().setGlobalRerollChance(0);
                    e.setReroll(true);
                    return;
                }
            }

            // Players with this permission get a flat Chance.chance(5) roll that uses up nothing.
            if (cratesMember.hasPermission("syneren.crates.reroll.small")) {
                if (Chance.chance(5)) {
                    e.setReroll(true);
                    return;
                }
            }

            // Crate data is looked up by the exact crate name; a player with no data for this
            // crate gets no crate-chance roll.
            CrateMemberInfo crateMemberInfo = cratesMember.getCratesMemberData().getOpenedCratesData().get(e.getCrate().getName());

            if (crateMemberInfo == null) return;

            double crateChance = crateMemberInfo.getRerollChance();
            if (crateChance > 0) {
                if (Chance.chance(crateChance)) {
                    // Like the global chance, the crate chance is used up once it triggers.
                    crateMemberInfo.setRerollChance(0);

                    e.setReroll(true);
                }
            }
        }
    }
}
