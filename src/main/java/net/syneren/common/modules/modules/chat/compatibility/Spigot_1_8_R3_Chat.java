/*
 * Sends chat to members on the 1.8 R3 server by building chat packets directly. The five-argument
 * sendChat fires a ChatJSONEvent so listeners may cancel or replace the JSON. It then hands the
 * results to the packet-building sendChat, which sends each recipient one of two packets.
 * sendFancyMessage does the same for a single FancyMessage.
 */
package net.syneren.common.modules.modules.chat.compatibility;

import java.util.Collection;
import java.util.Set;
import java.util.logging.Level;

import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.member.interfaces.nms.v1_8_R3_Member;
import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chat.ChatModule;
import net.syneren.common.modules.modules.chat.events.ChatJSONEvent;
import net.syneren.common.utils.fanciful.FancyMessage;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;

public class Spigot_1_8_R3_Chat extends AbstractCompatibility {

    public Spigot_1_8_R3_Chat(ChatModule module) {
        super(module);
    }

    @Override
    public void sendChat(ChatMember member, String jsonFormat, String jsonFormatWithoutChannel, String jsonChatMessage, String rawChatMessage, Set<ChatMember> recipients) {
        if(recipients == null)
            return;

        ChatJSONEvent e = new ChatJSONEvent(member, jsonFormat, jsonFormatWithoutChannel, jsonChatMessage, rawChatMessage);
        Bukkit.getPluginManager().callEvent(e);

        // Listeners can cancel the send or clear the format or message, and any of these stops the
        // message.
        if(e.isCancelled()
                || e.getJsonFormat() == null
                || e.getJsonChatMessage() == null
                || e.getJsonFormat().isEmpty())
            return;

        // The event's no-channel format goes in the second slot and its channel format in the
        // last, matching the parameter order of the method below.
        sendChat(member.sendingChatMessagesAreImportant(), e.getJsonFormatNoChannel(), e.getJsonChatMessage(), recipients, e.getJsonFormat());
    }

    @Override
    public void sendChat(boolean importantMessage, String formatNoChannel, String chatMessageJson, Collection<ChatMember> recipients, String format) {
        IChatBaseComponent channel = IChatBaseComponent.ChatSerializer.a(format);
        IChatBaseComponent noChannel = IChatBaseComponent.ChatSerializer.a(formatNoChannel);
        IChatBaseComponent chatMessage = IChatBaseComponent.ChatSerializer.a(chatMessageJson);

        // Both packets are built once before the loop, each appending the message component as a
        // sibling of its format.
        Packet pChannel = new PacketPlayOutChat(channel.addSibling(chatMessage));
        Packet p = new PacketPlayOutChat(noChannel.addSibling(chatMessage));

        for(ChatMember m : recipients) {
            // Recipients that are not v1_8_R3_Member are skipped.
            if(!(m instanceof v1_8_R3_Member)) continue;

            v1_8_R3_Member members = (v1_8_R3_Member) m;
            if(skipMember(m, importantMessage)) continue;

            // displayChannel picks whether the member sees the channel part.
            if(m.displayChannel()) members.sendPacket(pChannel);
            else members.sendPacket(p);
        }
    }

    @Override
    public void sendFancyMessage(Sender s, FancyMessage fancy) {
        if(!(s instanceof ChatMember)) {
            // Senders that are not chat members get the legacy text form instead of JSON.
            s.sendMessage(fancy.toOldMessageFormat());
            return;
        }

        ChatMember member = (ChatMember) s;

        try {
            IChatBaseComponent component = IChatBaseComponent.ChatSerializer.a(fancy.toJSONString());
            PacketPlayOutChat packet = new PacketPlayOutChat(component);

            if(member instanceof v1_8_R3_Member)
                ((v1_8_R3_Member) member).sendPacket(packet);
        } catch (IllegalArgumentException e) {
            // A JSON string rejected with IllegalArgumentException is logged as a warning and the
            // message is dropped.
            Bukkit.getLogger().log(Level.WARNING, "Argument could not be passed.", e);
        }
    }
}
