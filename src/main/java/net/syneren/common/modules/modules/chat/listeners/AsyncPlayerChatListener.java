/*
 * Routes player chat through the plugin in two Bukkit handlers. At LOWEST priority it cancels
 * messages with invalid characters from players lacking chat.utf. At HIGHEST, when formats are
 * loaded, it builds a ChatEvent from the ChatMember views of the sender and recipients and a
 * copied format. If no listener cancels that event or nulls its recipients, vanilla delivery is
 * emptied and the module's chat handler sends the message.
 */
package net.syneren.common.modules.modules.chat.listeners;

import java.util.Set;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chat.ChatModule;
import net.syneren.common.modules.modules.chat.ChatUtil;
import net.syneren.common.modules.modules.chat.events.ChatEvent;
import net.syneren.common.modules.modules.chat.objects.ChatFormat;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatListener implements Listener {

    private final ChatModule chatModule;

    public AsyncPlayerChatListener(ChatModule chatModule) {
        this.chatModule = chatModule;
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onAsyncPlayerChatEventCheckInvalidChars(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        String text = e.getMessage();

        // This runs first, so a message cancelled here is skipped by the HIGHEST handler, which
        // has ignoreCancelled set.
        if (ChatUtil.containsInvalidChars(text) && !p.hasPermission("chat.utf")) {
            Util.msg(p, "&c&l(!)&c You can't use special characters in chat!");
            e.setCancelled(true);
        } else
            e.setMessage(text);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent e) {
        // With no formats loaded, vanilla chat passes through unchanged.
        if (ChatModule.getFormats() == null || ChatModule.getFormats().isEmpty())
            return;
        handleChatMessage(e);
    }

    private void handleChatMessage(AsyncPlayerChatEvent e) {
        // ChatEvent is asynchronous, so when chat arrives on the main thread the handling is moved
        // to an async task instead of firing there, and the vanilla event is cancelled.
        if(Bukkit.isPrimaryThread()) {
            e.setCancelled(true);
            // The lambda calls handleChatMessage directly, so the cancellation set above does not
            // stop the async rerun.
            Core.getScheduler().runTaskAsynchronously(() -> handleChatMessage(e));
            return;
        }
        ChatMember member = Members.getMember((Entity) e.getPlayer(), ChatMember.class);

        // A player without a ChatMember returns here, leaving the vanilla event as it is.
        if(member == null) return;

        // A null setting disables the per-member chat toggle check.
        if (chatModule.getChatSetting() != null && !member.getSetting(chatModule.getChatSetting())) {
            e.setCancelled(true);
            member.msg("&c&l(!)&c Your chat is disabled in /settings.");
            return;
        }

        String message = e.getMessage();
        message = Util.color(message);
        // Listeners receive a fresh ChatFormat, so their setters never touch the object
        // getPlayerFormat returned. The tooltip list is still the same reference.
        ChatFormat format = ChatFormat.newInstance(ChatUtil.getPlayerFormat(member));

        // Each vanilla recipient is mapped to its ChatMember, so listeners work with member
        // objects.
        ChatEvent chatEvent = new ChatEvent(member, e.getRecipients().stream().map(m -> Members.getMember((Entity) m, ChatMember.class)).collect(Collectors.toSet()), format, message);
        Bukkit.getPluginManager().callEvent(chatEvent);

        if (chatEvent.isCancelled()) {
            e.setCancelled(true);
            return;
        }

        Set<ChatMember> players = chatEvent.getRecipients();
        if (players == null) {
            e.setCancelled(true);
            return;
        }

        // Picks up any format a listener set on the event.
        format = chatEvent.getRawFormat();
        // no vanilla recipients; handleChatting delivers the message
        e.getRecipients().clear();

        chatModule.getChat().handleChatting(member, format, chatModule, chatEvent);
    }
}
