/*
 * Toggles the module's chat-muted flag and announces the new state to every member, using the
 * chat-muted or chat-unmuted message with {player} filled in.
 */
package net.syneren.common.modules.modules.chatcontrol.addons;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chatcontrol.ChatControlModule;
import net.syneren.common.utils.PlaceholderBuilder;

public class ChatMuteCommand extends Command<Member> {

    private final ChatControlModule module;

    public ChatMuteCommand(ChatControlModule module) {
        super("chatmute");
        setPermission("syneren.chatcontrol.mute-chat");
        this.module = module;
        addAliases("mutechat");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // The first argument "server", in any case, makes the announcement read "Server" instead
        // of the sender's display name; other arguments are ignored.
        boolean anonymous = args.length >= 1 && args[0].equalsIgnoreCase("server");
        PlaceholderBuilder pb = new PlaceholderBuilder();
        pb.append("{player}", anonymous ? "Server" : member.getDisplayName(true));
        // A pure toggle: running the command twice restores the previous state.
        module.setChatMuted(!module.isChatMuted());

        for (Member m : Members.getMemberList(Member.class)) {
            module.getSettings().sendMessage(m, module.isChatMuted() ? "chat-muted" : "chat-unmuted", pb);
        }
    }


}
