/*
 * Handles the chatmodule command for players: a first argument of reload, list or test picks a
 * branch, and anything else prints usage. The test branch builds a ChatV2Event addressed only to
 * the sender, fires it through Bukkit so other listeners can change it, and then passes it to the
 * module's chat handler to format and deliver.
 */
package net.syneren.common.modules.modules.chatv2.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chatv2.ChatV2Module;
import net.syneren.common.modules.modules.chatv2.ChatV2Util;
import net.syneren.common.modules.modules.chatv2.events.ChatV2Event;
import net.syneren.common.modules.modules.chatv2.objects.ChatV2Format;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;

public class ChatV2Command extends Command {

    private final ChatV2Module chatModule;

    public ChatV2Command(ChatV2Module chatModule) {
        super("chatmodule");
        this.chatModule = chatModule;
    }

    @Override
    public void onPlayerCommand(Member sender, String label, String[] args) {
        // Senders without a ChatMember view get no reply at all, because every branch below needs
        // member to send its messages.
        ChatMember member = Members.getMember(sender, ChatMember.class);

        if (member == null) return;

        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            // The count printed next is read from the module's static map after reloadFormats
            // returns, so it reflects the newly loaded set.
            this.chatModule.reloadFormats();
            member.msg("&8&m-----------------------------------------------------");
            member.msg("&f" + ChatV2Module.getFormats().size() + " &bformats successfully loaded!");
            member.msg("&8&m-----------------------------------------------------");
            return;
        } else if (args.length > 0 && args[0].equalsIgnoreCase("list")) {
            if (ChatV2Module.getFormats() == null || ChatV2Module.getFormats().isEmpty()) {
                member.msg("&cThere are no formats loaded!");
                return;
            }

            // Only entries after the first get the aqua separator and a white name, so identifiers
            // default and staff give "default&b, &fstaff".
            final StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (ChatV2Format format : ChatV2Module.getFormats().values()) {
                if (first) {
                    first = false;
                    sb.append(format.getIdentifier());
                    continue;
                }

                sb.append("&b").append(", ").append("&f").append(format.getIdentifier());
            }

            member.msg("&7Loaded formats &e(&f" + ChatV2Module.getFormats().size() + "&e)&7: " + sb);
            return;
        } else if (args.length > 0 && args[0].equalsIgnoreCase("test")) {
            // At least a format name and one word of message are needed, so args must hold three
            // or more entries.
            if (args.length < 3) {
                member.msg("&cIncorrect usage! &7/" + label + " test <formatname> <message>");
                return;
            }

            final String format = args[1];
            final ChatV2Format cFormat = ChatV2Util.getFormat(format);
            if (cFormat == null) {
                member.msg("&cThe format &f" + format + " &cis not a loaded format!");
                return;
            }

            // The sender is the only recipient, so the test output is seen only by whoever ran the
            // command.
            Set<ChatMember> players = new HashSet<>();
            players.add(member);

            // Every argument after the format name is joined with single spaces, so /chatmodule
            // test default hello world gives format default and message hello world.
            final String message = StringUtils.join(Arrays.copyOfRange(args, 2, args.length), " ");
            // The body is wrapped in an ArrayList because ChatV2Event.insertObject sets and adds
            // entries in place.
            final ChatV2Event event = new ChatV2Event(member, players, cFormat, new ArrayList<>(Collections.singleton(message)));
            Bukkit.getPluginManager().callEvent(event);

            if (event.isCancelled()) {
                member.msg("&cChat event got cancelled.");
            }

            chatModule.getChatHandler().handleChatting(member, cFormat, event);
            return;
        }

        member.msgPrefix("&c", "&7Incorrect usage, use:");
        member.msg("&7- /chatmodule reload");
        member.msg("&7- /chatmodule test <formatname> <message>");

    }
}
