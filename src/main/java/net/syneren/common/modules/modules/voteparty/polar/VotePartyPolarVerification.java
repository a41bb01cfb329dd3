/*
 * Intercepts "/vpconfirm <id>" chat commands to let players claim a vote party reward once per
 * verification. It compares the typed id with the VoteParty's active VotePolarVerify and records
 * the player as confirmed. The crate key is then given by console command, or sent to the master
 * server when this server is not the master and lacks the named crates plugin.
 */
package net.syneren.common.modules.modules.voteparty.polar;

import lombok.RequiredArgsConstructor;
import net.syneren.common.modules.modules.voteparty.VoteParty;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

@RequiredArgsConstructor
public class VotePartyPolarVerification implements Listener {

    private final VoteParty voteParty;

    @EventHandler
    public void onVotePartyVerify(PlayerCommandPreprocessEvent e) {
        final String command = e.getMessage();
        // The trailing space means a bare "/vpconfirm" is not caught and passes through unchanged.
        if (!command.startsWith("/vpconfirm ")) {
            return;
        }
        // The event is cancelled before any check, so a matched "/vpconfirm " message is never run
        // as a normal command, even when there is no active verification.
        e.setCancelled(true);
        final VotePolarVerify verify = voteParty.getPolarVerify();

        // Without an active verification the command is swallowed silently.
        if (verify == null) {
            return;
        }

        // The confirmed list is checked first, so a second correct confirmation gets the warning
        // and no second key.
        if (verify.didConfirm(e.getPlayer())) {
            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l(!)&c You already confirmed this VoteParty."));
            return;
        }

        // The whole message must equal the prefix plus the id, ignoring case. With id "abc",
        // "/vpconfirm ABC" matches but "/vpconfirm abc x" does not.
        if (command.equalsIgnoreCase("/vpconfirm " + verify.getId())) {
            verify.confirmVote(e.getPlayer());
            voteParty.claimedParty(e.getPlayer().getName());

            // Only a non-master server without the crates plugin forwards the key. Otherwise the
            // key is given locally as a virtual key, with the verification's key name and amount.
            if(!voteParty.isPolarMasterServer()) {
                if (Bukkit.getServer().getPluginManager().getPlugin("JartexCrates") == null) {
                    voteParty.sendKeyToMaster(verify.getKey(), e.getPlayer(), verify.getAmount());
                } else {
                    Util.console("crates givekey " + e.getPlayer().getName() + " " + verify.getKey() + " " + verify.getAmount() + " virtual");
                }
            } else {
                Util.console("crates givekey " + e.getPlayer().getName() + " " + verify.getKey() + " " + verify.getAmount() + " virtual");
            }
        } else {
            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l(!)&c Invalid Vote Party verification."));
        }
    }

}
