/*
 * Wraps a command sender so that its target can be swapped later. Each CommandSender call reads
 * the current cs field and forwards to it. After completeSetup, all calls reach the new sender,
 * including calls from code that already held this wrapper.
 */
package net.syneren.common.member.core.bukkit;

import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

/**
 * A CommandSender that hands every call on to the sender it wraps, once completeSetup or the
 * constructor has given it one.
 */
public class BukkitCommandSender implements CommandSender {

    /**
     * Read on every call and never checked, so it must be non-null before any method is used. The
     * constructor stores whatever it is given, null included, until completeSetup supplies a
     * sender.
     */
    private CommandSender cs;

    public BukkitCommandSender(CommandSender cs) {
        this.cs = cs;
    }

    /**
     * Replaces the target outright. Attachments and op changes made through the old sender stay on
     * that sender.
     */
    public void completeSetup(CommandSender cs) {
        this.cs = cs;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        return cs.addAttachment(plugin, name, value);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        return cs.addAttachment(plugin);
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return cs.getEffectivePermissions();
    }

    @Override
    public String getName() {
        return cs.getName();
    }

    @Override
    public Server getServer() {
        return cs.getServer();
    }

    @Override
    public boolean hasPermission(String name) {
        return cs.hasPermission(name);
    }

    @Override
    public boolean hasPermission(Permission perm) {
        return cs.hasPermission(perm);
    }

    @Override
    public boolean isOp() {
        return cs.isOp();
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        cs.removeAttachment(attachment);
    }

    @Override
    public void sendMessage(String[] messages) {
        cs.sendMessage(messages);
    }

    @Override
    public void sendMessage(String message) {
        cs.sendMessage(message);
    }

    @Override
    public void setOp(boolean value) {
        cs.setOp(value);
    }
}
