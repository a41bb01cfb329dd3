/*
 * Looks up a player either by UUID or by name and shows the sender three clickable lines carrying
 * that player's name, UUID and user id. Both lookups are asynchronous-style calls that hand their
 * result to the same callback, displayMessage, so the output is identical whichever path found the
 * player.
 */
package net.syneren.common.commands.commands.cmds;

import java.util.UUID;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.ChatColor;

public class UUIDCommand extends Command<Member> {

    public UUIDCommand() {
        super("uuid");
        this.setPermission("grizzly.admin");
    }

    @Override
    public void onPlayerCommand(Member sender, String label, String[] args) {
        if (args.length < 1) {
            sender.msg("&cUsage: &f/" + label + " <player/uuid>");
            return;
        }

        String target = args[0];

        // UUID.fromString throws IllegalArgumentException for any text not in UUID form, so a
        // plain name such as "Steve" lands in the catch block and is looked up by name instead.
        try {
            UUID uuid = UUID.fromString(target);

            Members.getOfflinePlayer(uuid, (player ->
                    this.displayMessage(sender, player)));
        } catch (IllegalArgumentException exception) {
            Members.getOfflinePlayer(target, (player ->
                    this.displayMessage(sender, player)));
        }
    }

    private void displayMessage(Member sender, GlobalMember player) {
        // The lookup callback receives null when no stored player matches, so nothing after this
        // may assume a player exists.
        if (player == null) {
            sender.msg("&cPlayer not found.");
            return;
        }

        sender.msg("");

        // The three lines differ only in the value they carry; String.valueOf turns the UUID and
        // user id into text for the non-string argument.
        sender.sendSuggestMessage("&7► " + "&eClick to copy " + player.getName(), "&fClick to copy " + player.getName(), player.getName(), ChatColor.YELLOW);
        sender.sendSuggestMessage("&7► " + "&eClick to copy " + player.getUuid(), "&fClick to copy " + player.getUuid(), String.valueOf(player.getUuid()), ChatColor.YELLOW);
        sender.sendSuggestMessage("&7► " + "&eClick to copy " + player.getUserId(), "&fClick to copy " + player.getUserId(), String.valueOf(player.getUserId()), ChatColor.YELLOW);

        sender.msg("");
    }
}
