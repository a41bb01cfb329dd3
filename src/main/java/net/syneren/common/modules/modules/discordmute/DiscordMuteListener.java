package net.syneren.common.modules.modules.discordmute;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.DiscordMember;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Soft-mutes unlinked members: public chat is cancelled and private-message commands are blocked
 * until Discord is linked.
 */
public class DiscordMuteListener implements Listener {

    private final DiscordMuteModule module;

    /**
     * LOWEST priority runs this before other chat handlers, so they see the message already
     * cancelled. ignoreCancelled skips messages another plugin has already dropped.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent e) {
        // Members that are not DiscordMember instances are never muted.
        DiscordMember member = Members.getMember((Entity) e.getPlayer(), DiscordMember.class);

        // No discord member available
        if (member == null) {
            return;
        }
        if (!DiscordMuteModule.ENABLED) {
            return;
        }

        // Account linked
        if (member.isDiscordLinked()) {
            return;
        }

        // Cancel message
        if (cancelChat(member)) {
            e.setCancelled(true);
        }

    }

    /**
     * Runs on every command but only acts on the private-message aliases below, so a muted member
     * cannot bypass the mute by whispering.
     */
    @EventHandler(ignoreCancelled = true)
    public void onChat(PlayerCommandPreprocessEvent e) {
        DiscordMember member = Members.getMember((Entity) e.getPlayer(), DiscordMember.class);

        // No discord member available
        if (member == null) {
            return;
        }

        // Get command
        String[] args = e.getMessage().toLowerCase().split(" ");
        if (args.length < 1) {
            return;
        }

        // Alias
        if (!args[0].startsWith("/tell")
                && !args[0].startsWith("/whisper")
                && !args[0].startsWith("/whipser")
                && !args[0].startsWith("/msg")
                && !args[0].startsWith("/message")) {
            return;
        }

        // Cancel message
        if (cancelChat(member)) {
            e.setCancelled(true);
        }

    }

    /**
     * Sends the mute message to the member if the module is enabled
     * and the account is not linked, and returns if the chat should be cancelled
     *
     * @param member the member
     * @return should be cancelled
     */
    public boolean cancelChat(DiscordMember member) {

        // Module disabled
        if (!DiscordMuteModule.ENABLED) {
            return false;
        }

        // Account linked
        if (member.isDiscordLinked()) {
            return false;
        }

        // Message player
        for (String msg : module.getConfig().getStringList("message")) {
            member.msg(msg);
        }

        return true;
    }

    public DiscordMuteListener(DiscordMuteModule module) {
        this.module = module;
    }
}
