/*
 * Enforces the chat mute while ChatControlModule's flag is set. It cancels public chat for members
 * lacking the mute-bypass permission and outside any bypass channel, and blocks commands starting
 * with /afk or /away. It also rewrites /mutechat into /chatmute.
 */
package net.syneren.common.modules.modules.chatcontrol.addons;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chatcontrol.ChatControlModule;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ChatMuteListener implements Listener {

    private final ChatControlModule module;

    /**
     * No ignoreCancelled, so this also runs on events another handler already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        if (!module.isChatMuted()) {
            return;
        }
        // Players without a member record are not muted.
        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }
        if (member.hasPermission("syneren.chatcontrol.mute-bypass")) {
            return;
        }
        if (module.isInBypassChannel(member)) {
            return;
        }
        e.setCancelled(true);
        module.getSettings().sendMessage(e.getPlayer(), "chat-is-muted");
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPreCommand(PlayerCommandPreprocessEvent e) {
        if (!module.isChatMuted()) {
            return;
        }
        // A prefix test on the lowercased text, so "/AwayNow" is blocked as well as "/away".
        if (e.getMessage().toLowerCase().startsWith("/afk") || e.getMessage().toLowerCase().startsWith("/away")) {
            module.getSettings().sendMessage(e.getPlayer(), "chat-is-muted");
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onRemoveLitebans(PlayerCommandPreprocessEvent e) {
        // Runs whether or not chat is muted. Player.chat with a leading slash runs /chatmute as a
        // command, and anything after /mutechat, such as "server", is dropped.
        if (e.getMessage().toLowerCase().startsWith("/mutechat")) {
            e.setCancelled(true);
            e.getPlayer().chat("/chatmute");
        }
    }

    public ChatMuteListener(ChatControlModule module) {
        this.module = module;
    }

}
