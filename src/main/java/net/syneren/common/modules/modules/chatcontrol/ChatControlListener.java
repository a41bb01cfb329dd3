package net.syneren.common.modules.modules.chatcontrol;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.chatcontrol.member.ChatParticipatorMember;
import net.syneren.common.modules.modules.chatcontrol.modules.ChatSubModule;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ChatControlListener implements Listener {

    private final ChatControlModule module;

    /*
        We monitor the private message commands to filter whispers.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChatCommand(PlayerCommandPreprocessEvent e) {
        if (!module.isEnabled()) {
            return;
        }
        // Get the argument list
        String[] args = e.getMessage().toLowerCase().split(" ");
        // Nothing to inspect
        if (args.length < 1) {
            return;
        }
        // We filter out the usages we are not interested in
        if (!args[0].startsWith("/tell") && !args[0].startsWith("/whisper") && !args[0].startsWith("/whipser") && !args[0].startsWith("/msg") && !args[0].startsWith("/message")) {
            return;
        }
        // Retrieve our member instance.
        ChatParticipatorMember member = Members.getMember((Entity) e.getPlayer(), ChatParticipatorMember.class);
        if (member == null) {
            return;
        }
        // Do we have the bypass permission?
        if (member.hasPermission(module.getSettings().getBypassPermission()) || member.isOp()) {
            return;
        }
        // Create our message variable
        String message = e.getMessage().replace(args[0], "");
        boolean canSend = true;
        // Now go through every chat sub module
        for (ChatSubModule chatSubModule : module.getChatSubModules()) {
            // Skip the module if it's not toggled
            if (!chatSubModule.isEnabled()) {
                continue;
            }
            // Let the sub module handle their own logic.
            // Skip CapsLock while whispering
            boolean isAllowed = chatSubModule.getIndex().equalsIgnoreCase("capslock") || chatSubModule.canMessagePass(member, message);
            if (!isAllowed) {
                canSend = false;
                chatSubModule.sendNotAllowed(member);
                break;
            }
        }
        if (!canSend) {
            e.setCancelled(true);
            return;
        }
        // Update the last message.
        member.setLastMessage(message);
        member.setLastMessageSent(System.currentTimeMillis());
    }

    /**
     * Runs on the async chat thread, so sub module checks and member updates here happen off the
     * main server thread.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent e) {
        if (!module.isEnabled()) {
            return;
        }
        // Retrieve our member instance.
        ChatParticipatorMember member = Members.getMember((Entity) e.getPlayer(), ChatParticipatorMember.class);
        if (member == null) {
            return;
        }
        // Do we have the bypass permission?
        if (member.hasPermission(module.getSettings().getBypassPermission()) || member.isOp()) {
            return;
        }
        // Unlike whispers, public chat skips filtering for members in a bypass channel.
        if (module.isInBypassChannel(member)) {
            return;
        }
        // Create our message variable
        String message = e.getMessage();
        boolean canSend = true;
        // Now go through every chat sub module
        for (ChatSubModule chatSubModule : module.getChatSubModules()) {
            // Skip the module if it's not toggled
            if (!chatSubModule.isEnabled()) {
                continue;
            }
            // Let the sub module handle their own logic.
            boolean isAllowed = chatSubModule.canMessagePass(member, message);
            if (!isAllowed) {
                canSend = false;
                chatSubModule.sendNotAllowed(member);
                break;
            }
        }
        if (!canSend) {
            e.setCancelled(true);
            return;
        }

        // Update the last message.
        member.setLastMessage(message);
        member.setLastMessageSent(System.currentTimeMillis());
    }

    public ChatControlListener(ChatControlModule module) {
        this.module = module;
    }

}
