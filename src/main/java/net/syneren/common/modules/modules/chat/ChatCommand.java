/*
 * Admin command "chatmodule" for chat formats: "reload" reloads them and reports how many loaded,
 * "list" shows their identifiers, and no argument or any other argument prints the usage.
 */
package net.syneren.common.modules.modules.chat;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chat.objects.ChatFormat;

/**
 * Admin command for the chat formats: reload and list; anything else prints the usage text.
 */
public class ChatCommand extends Command {

    private final ChatModule chatModule;

    public ChatCommand(ChatModule chatModule) {
        super("chatmodule");
        this.chatModule = chatModule;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // Subcommands match regardless of case.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            chatModule.reloadFormats();
            // The count is read after reloading, so it reflects the new formats.
            member.msg("&f" + ChatModule.getFormats().size() + " &bformats successfully loaded!");
            return;
        } else if (args.length > 0 && args[0].equalsIgnoreCase("list")) {
            if (ChatModule.getFormats().isEmpty()) {
                member.msg("&cThere are no formats loaded!");
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (ChatFormat format : ChatModule.getFormats().values()) {
                // The separator goes before every identifier but the first, e.g. "a&b, &fb".
                if (sb.length() > 0) sb.append("&b, &f");
                sb.append(format.getIdentifier());
            }
            member.msg("&7Loaded formats &e(&f" + ChatModule.getFormats().size() + "&e)&7: " + sb);
            return;
        }

        // Reached with no arguments or an unknown first argument.
        member.msgPrefix("&c", "&7Incorrect usage, use:");
        member.msg("&7- /" + label + " reload");
        member.msg("&7- /" + label + " list");
    }
}
