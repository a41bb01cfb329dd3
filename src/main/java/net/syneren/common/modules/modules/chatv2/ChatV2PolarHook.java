/*
 * Relays chat between servers through Polar broadcasts. Outgoing: after a ChatV2PostEvent reaches
 * MONITOR priority uncancelled, its channel, prefix, suffix and chat components are serialized to
 * Gson JSON, joined with a separator character and broadcast under CHAT_MESSAGE. Incoming: the
 * constructor registers a listener that splits the broadcast back into those four components. It
 * then passes them, with the sender's member and the member list, to the module's chat handler.
 */
package net.syneren.common.modules.modules.chatv2;

import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chatv2.events.ChatV2PostEvent;
import net.raldenix.polar.common.util.TextUtils;
import net.kyori.adventure.text.Component;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class ChatV2PolarHook implements Listener {

    public static final String CHAT_MESSAGE = "CHAT_V2_MESSAGE";
    /**
     * When true, the local event is cancelled and the broadcast goes out through the overload with
     * an extra empty first argument.
     */
    public static boolean SEND_TO_POLAR = false;

    public ChatV2PolarHook(ChatV2Module chatModule) {
        Core.getPolar().registerBroadcastListener(CHAT_MESSAGE, message -> {
            String combined = message.getBroadcast();
            // parts are separated by a zero-width no-break space
            String[] split = combined.split("\uFEFF");

            // Parts are read in the fixed order sendChat writes them; a broadcast with fewer than
            // four parts throws ArrayIndexOutOfBoundsException here.
            Component channel = TextUtils.fromGson(split[0]);
            Component prefix = TextUtils.fromGson(split[1]);
            Component suffix = TextUtils.fromGson(split[2]);
            Component chat = TextUtils.fromGson(split[3]);

            // The sender is looked up from the broadcast's sender, and the message goes to every
            // member in the local list.
            chatModule.getChatHandler().sendToPlayers(
                    Members.getMember(message.getSender(), ChatMember.class),
                    Members.getMemberList(ChatMember.class),
                    channel,
                    prefix,
                    suffix,
                    chat
            );
        });
    }

    /**
     * MONITOR with ignoreCancelled means only events that no other listener cancelled are relayed.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChatJSONEvent(ChatV2PostEvent event) {
        ChatMember player = event.getMember();
        sendChat(player.getUniqueId(), event.getChannel(), event.getPrefix(), event.getSuffix(), event.getChat(), event);
    }

    public void sendChat(UUID sender, Component channel, Component prefix, Component suffix, Component chat, Cancellable cancellable) {
        // Each component is JSON-encoded before joining, so splitting relies on the separator
        // never appearing inside that JSON text.
        String broadcast = TextUtils.toGson(channel) + "\uFEFF" + TextUtils.toGson(prefix) + "\uFEFF" + TextUtils.toGson(suffix) + "\uFEFF" + TextUtils.toGson(chat);
        if(SEND_TO_POLAR) {
            Core.getPolar().sendBroadcastMessage("", CHAT_MESSAGE, sender, broadcast);
            cancellable.setCancelled(true);
        }else {
            Core.getPolar().sendBroadcastMessage(CHAT_MESSAGE, sender, broadcast);
        }
    }
}
