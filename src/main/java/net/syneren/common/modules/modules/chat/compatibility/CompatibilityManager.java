/*
 * Contract for sending formatted chat to members, plus a default pipeline that turns a chat event
 * into JSON. handleChatting renders the sender's format twice, with and without the channel, then
 * filters and rewrites the message. It passes everything to the module's chat sender, whose
 * five-argument sendChat receives both formats and the recipient set.
 */
package net.syneren.common.modules.modules.chat.compatibility;

import java.util.Collection;
import java.util.Set;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chat.ChatModule;
import net.syneren.common.modules.modules.chat.ChatUtil;
import net.syneren.common.modules.modules.chat.events.ChatEvent;
import net.syneren.common.modules.modules.chat.objects.ChatFormat;
import net.syneren.common.modules.modules.chat.replacer.ChatReplacer;
import net.syneren.common.utils.fanciful.FancyMessage;
import net.syneren.common.utils.logging.Logger;

public interface CompatibilityManager {

    void sendChat(ChatMember member, String jsonFormat, String jsonFormatWithoutChannel,
                  String jsonChatMessage, String rawChatMessage, Set<ChatMember> recipients);

    default void sendChat(String format, String jsonFormat, String jsonChatMessage) {
        // A format-only broadcast goes to every ChatMember as an important message, with
        // jsonFormat in the second slot and the plain format in the last.
        sendChat(true, jsonFormat, jsonChatMessage, Members.getMemberList(ChatMember.class), format);
    }

    void sendChat(boolean importantMessage, String jsonFormat, String jsonChatMessage, Collection<ChatMember> recipients, String format);

    void sendFancyMessage(Sender s, FancyMessage fancy);

    default void handleChatting(ChatMember member, ChatFormat format, ChatModule chatModule, ChatEvent chatEvent) {
        Set<ChatMember> players = chatEvent.getRecipients();

        FancyMessage fancy = ChatUtil.getFancyChatFormat(member, format);
        FancyMessage fancyNoChannel = ChatUtil.getFancyChatFormat(member, format, false);

        // Either is null when the format is null or has no non-empty parts; the message is then
        // dropped after logging.
        if (fancy == null || fancyNoChannel == null) {
            Logger.log("There was an error getting the chat format for member " + member.getName());
            return;
        }

        String chatMessage = ChatUtil.checkColor(member, chatEvent.getChatMessage());

        for (ChatReplacer chatReplacer : chatModule.getReplacerSet()) {
            // Each replacer works on the previous one's result and receives the color prefix the
            // message will start with.
            chatMessage = chatReplacer.replace(chatMessage, member, fancy.getLastColor() + fancy.getChatColor());
        }

        // The format's trailing color and chat color are prepended so convertMsg colors the
        // message like the end of the format.
        String rawChatMessage = fancy.getLastColor() + fancy.getChatColor() + chatMessage;
        String jsonChatMessage = chatModule.getUtil().convertMsg(member, rawChatMessage);

        chatModule.getChat().sendChat(member, fancy.toJSONString(), fancyNoChannel.toJSONString(), jsonChatMessage, rawChatMessage, players);
    }

}
