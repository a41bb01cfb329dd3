// Stands in for the Minecraft server's implementation of the console sender (CraftBukkit's CraftConsoleCommandSender): prints to the server output.
package org.bukkit.craftbukkit.v1_8_R3.command;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.conversations.Conversation;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;
    private final Set<PermissionAttachment> attachments = new LinkedHashSet<>();
    private Conversation conversation;

    public CraftConsoleCommandSender(CraftServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        sendRawMessage(message);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public void sendRawMessage(String message) {
        server.print("[server] " + ChatColor.stripColor(message));
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }

    /**
     * Always true, ignoring attachments; in CraftBukkit an attachment set to false denies the
     * console that permission.
     */
    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean hasPermission(Permission perm) {
        return true;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment attachment = addAttachment(plugin);
        attachment.setPermission(name, value);
        return attachment;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment(plugin, this);
        attachments.add(attachment);
        return attachment;
    }

    /**
     * An unknown attachment is ignored here; CraftBukkit throws IllegalArgumentException for it.
     */
    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        attachments.remove(attachment);
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Set<PermissionAttachmentInfo> result = new LinkedHashSet<>();
        for (PermissionAttachment attachment : attachments) {
            for (Map.Entry<String, Boolean> entry : attachment.getPermissions().entrySet()) {
                result.add(new PermissionAttachmentInfo(this, entry.getKey(), attachment, entry.getValue()));
            }
        }
        return result;
    }

    @Override
    public boolean isConversing() {
        return conversation != null;
    }

    @Override
    public void acceptConversationInput(String input) {
        if (conversation != null) {
            conversation.acceptInput(input);
        }
    }

    /**
     * A second conversation is refused; CraftBukkit queues it and starts it when the current one
     * ends.
     */
    @Override
    public boolean beginConversation(Conversation conversation) {
        if (this.conversation != null) {
            return false;
        }
        this.conversation = conversation;
        conversation.outputNextPrompt();
        return true;
    }

    @Override
    public void abandonConversation(Conversation conversation) {
        if (this.conversation == conversation) {
            this.conversation = null;
        }
    }
}
