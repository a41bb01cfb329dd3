/*
 * Subcommand that sends a text message to a player named by username, user id or UUID, by posting
 * a send-to-player message through the shared hook.
 */
package net.syneren.common.polar.grizzlypolar;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.polar.CommonPolarHook;
import net.raldenix.polar.common.messages.collection.bukkit.MessageSendToPlayer;

public class GrizzlyPolarSendMessageSub extends SubCommand<Member> {

    public GrizzlyPolarSendMessageSub(PermissionBase base) {
        super("sendmessage", base);

        // Requires an identifier and at least one word, so args[0] and args[1] exist in onCommand.
        setMinArgs(2);
        setUsage("<username | user id | uuid> <message>");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String userIdentifier = args[0];

        StringBuilder message = new StringBuilder();

        // Rejoins the words with single spaces. For example, args [bob, hi, there] gives "hi there
        // " before the trailing space is cut.
        for(int i = 1; i < args.length; i++) {
            message.append(args[i]).append(" ");
        }

        String msg = message.toString();
        if(msg.endsWith(" ")) {
            msg = msg.substring(0, msg.length() - 1);
        }
        MessageSendToPlayer messageSendToPlayer = new MessageSendToPlayer(userIdentifier, msg);
        // The sender name is attached only for members; other senders leave it unset.
        if(sender instanceof Member) {
            messageSendToPlayer.setSenderName(sender.getName());
        }
        CommonPolarHook.sendMessage(messageSendToPlayer);
    }

}
