/*
 * Relays chat between servers through Polar broadcasts on the `CHAT_MESSAGE` channel. Outgoing
 * messages join the full format, the format without the channel, and the message text with U+FEFF
 * separators. Incoming broadcasts are split on that separator and passed to the module's chat
 * implementation for display.
 */
package net.syneren.common.modules.modules.chat;

import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.chat.events.ChatJSONEvent;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class ChatPolarHook implements Listener {

    public static final String CHAT_MESSAGE = "CHAT_MESSAGE";
    public static boolean SEND_TO_POLAR = false;

    public ChatPolarHook(ChatModule chatModule) {
        // Polar messaging hooking for BroadCastMessages
        Core.getPolar().registerBroadcastListener(CHAT_MESSAGE, message -> {
            String combined = message.getBroadcast();
            // Expects exactly the three parts built in `sendChat`. A part that itself contains
            // U+FEFF would shift the parts that follow it.
            String[] split = combined.split("\uFEFF");
            String format = split[0];
            String formatNoChannel = split[1];
            String chatMessage = split[2];
            chatModule.getChat().sendChat(format, formatNoChannel, chatMessage);
        });
    }

    /**
     * Runs at MONITOR priority and skips cancelled events, so it only relays chat that every other
     * handler let through.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChatJSONEvent(ChatJSONEvent e) {
        ChatMember player = e.getPlayer();
        String format = e.getJsonFormat();
        String formatNoChannel = e.getJsonFormatNoChannel();
        String chatMessage = e.getJsonChatMessage();
        sendChat(player.getUniqueId(), format, formatNoChannel, chatMessage, e);
    }

    public void sendChat(UUID sender, String fancy, String fancyNoChannel, String chatMessage, Cancellable cancellable) {
        String broadcast = fancy + "\uFEFF" + fancyNoChannel + "\uFEFF" + chatMessage;
        // With SEND_TO_POLAR on, the message goes through the overload with an empty first
        // argument and the local event is cancelled, so local display is left to the broadcast.
        // Otherwise the local event goes ahead as well.
        if (SEND_TO_POLAR) {
            Core.getPolar().sendBroadcastMessage("", CHAT_MESSAGE, sender, broadcast);
            cancellable.setCancelled(true);
        } else
            Core.getPolar().sendBroadcastMessage(CHAT_MESSAGE, sender, broadcast);
    }
}
