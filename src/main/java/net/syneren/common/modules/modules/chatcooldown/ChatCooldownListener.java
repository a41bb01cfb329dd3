/*
 * Cancels a chat message sent within three seconds of the member's last accepted one and tells
 * them how long to wait. Members with the bypass permission, and players without a member record,
 * are not checked.
 */
package net.syneren.common.modules.modules.chatcooldown;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatCooldownListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent e) {
        Member member = Members.getMember(e.getPlayer());

        if(member == null) return;
        if(member.hasPermission("chatcooldown.bypass")) return;

        // The stored value is the time at which chatting is allowed again, not the time of the
        // last message.
        long ticked = member.getLastTickedNew("CHAT_COOLDOWN");

        if(ticked > System.currentTimeMillis()) {
            // Example: 1250 ms remaining gives 1.25 before formatting.
            float seconds = ((float)(ticked - System.currentTimeMillis())) / 1000;

            member.msg("&c&l(!)&c You may chat again in " + Util.formatDouble(seconds) + "s.");
            e.setCancelled(true);
        }else{
            // Only accepted messages restart the window, so blocked attempts do not extend it.
            member.setLastTicked("CHAT_COOLDOWN", System.currentTimeMillis() + 3000L);
        }
    }

}
