/*
 * Handles /itemflip. A player with a running game gets its inventory reopened. Otherwise the first
 * argument either sends a request to a named player or, as "accept <name>", accepts one. Sending
 * records a pending request and gives the target a clickable line that runs the accept form with
 * the sender's name, and accepting opens two linked flip GUIs.
 */
package net.syneren.common.modules.modules.itemflip;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.itemflip.gui.ItemFlipGui;
import net.syneren.common.modules.modules.roam.RoamModule;
import net.syneren.common.utils.Lang;

import org.bukkit.ChatColor;

public class ItemFlipCommand extends Command {
    private final ItemFlipModule module;
    
    public ItemFlipCommand(ItemFlipModule module) {
        super("itemflip");
        this.module = module;
    }
    
    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // This check comes before argument parsing, so any use of the command, even with no
        // arguments, brings a player back into their current game.
        if (module.getGameHandler().hasActiveGame(member)) {
            member.openInventory(module.getGameHandler().getActiveGame(member).getInventory());
            return;
        }
        
        if (args.length < 1) {
            member.msg("&e/" + label + " <username> &f - send an itemflip request");
            member.msg("&e/" + label + " accept <username> &f - accepts an itemflip request");
            return;
        }
        
        if (args[0].equalsIgnoreCase("accept")) {
            if (args.length < 2) {
                member.msg("&eUsage: &f/" + label + " accept <username>");
                return;
            }
            
            // Here args[1] is the player who sent the request, which matches the command put in
            // the clickable message.
            Member target = Members.getMember(args[1]);
            
            if (target == null || member.equals(target)) {
                member.msgPrefix("&c", "This itemflip request is invalid or no longer available.");
                return;
            }
            
            // This passes when any pending request involves either player, not only one between
            // these two. Expired requests still count until the module's timer sweep removes them.
            if (!module.isActiveRequest(member, target)) {
                member.msgPrefix("&c", "This itemflip request is invalid or no longer available.");
                return;
            }
            
            RoamModule roamModule = Core.getModuleManager().get(RoamModule.class);
            
            if (roamModule != null && roamModule.isEnabled()) {
                if (roamModule.isRoaming(target)) {
                    member.msgPrefix("&c", "You can not itemflip this player right now.");
                    return;
                }
            }
            
            
            // The request is removed before the GUIs open, which also drops every other pending
            // request of either player.
            module.removeRequest(member, target);
            
            // The requester's GUI gets true and the accepter's gets false. Each is given the other
            // as its target flip before either menu opens.
            ItemFlipGui starterFlip = new ItemFlipGui(module, target, true);
            ItemFlipGui accepterFlip = new ItemFlipGui(module, member, false);
            
            accepterFlip.setTargetFlip(starterFlip);
            starterFlip.setTargetFlip(accepterFlip);
            
            starterFlip.openMenu(target);
            accepterFlip.openMenu(member);
        } else {
            Member target = Members.getMember(args[0]);
            
            if (!(target != null && member.canSee(target))) {
                member.msg(Lang.TARGET_NOT_ONLINE);
                return;
            }
            
            // Because this check runs before the self check, a player who names themselves while
            // holding any pending request gets the pending message.
            if (module.isActiveRequest(member, target)) {
                member.msgPrefix("&c", "There is already a pending itemflip request.");
                return;
            }
            
            if (member.equals(target)) {
                member.msgPrefix("&c", "You cannot itemflip with yourself.");
                return;
            }
            
            member.msgPrefix("&a", "You've successfully send an itemflip request to " + target.getName());
            
            module.addRequest(member, target);
            String msg = "&a&lClick here&f to accept the itemflip request of &6&l" + member.getName();
            
            target.sendHoverClickCommandMessage(msg, msg, "/itemflip accept " + member.getName(), ChatColor.WHITE);
        }
    }
}
