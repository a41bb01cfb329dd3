// Stands in for the Minecraft server's API (Bukkit): permissions set on a player or sender; an op has every one.
package org.bukkit.permissions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.bukkit.plugin.Plugin;

public class PermissibleBase implements Permissible {
    private final ServerOperator opable;
    private final Permissible parent;
    private final List<PermissionAttachment> attachments = new ArrayList<>();

    public PermissibleBase(ServerOperator opable) {
        this.opable = opable;
        this.parent = opable instanceof Permissible ? (Permissible) opable : this;
    }

    public boolean isOp() { return opable != null && opable.isOp(); }//keep

    public void setOp(boolean value) {//keep
        if (opable == null) throw new UnsupportedOperationException("Cannot change op value as no ServerOperator is set");
        opable.setOp(value);
    }

    private Boolean value(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        Boolean result = null;
        synchronized (attachments) {
            for (PermissionAttachment attachment : attachments) {
                Map<String, Boolean> perms = attachment.getPermissions();
                if (perms.containsKey(lower)) result = perms.get(lower);
            }
        }
        return result;
    }

    public boolean isPermissionSet(String name) { return value(name) != null; }//keep

    public boolean hasPermission(String name) {//keep
        if (name == null) throw new IllegalArgumentException("Permission name cannot be null");
        Boolean set = value(name);
        // When no attachment sets the name, this stub falls back to op status alone, where Bukkit
        // first uses the default of a permission registered under that name.
        return set != null ? set : isOp();
    }

    public boolean hasPermission(Permission perm) {//keep
        Boolean set = value(perm.getName());
        return set != null ? set : perm.getDefault().getValue(isOp());
    }

    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {//keep
        PermissionAttachment result = addAttachment(plugin);
        result.setPermission(name, value);
        return result;
    }

    /**
     * Any plugin is accepted here, even a disabled one, unlike Bukkit, which rejects a disabled
     * plugin.
     */
    public PermissionAttachment addAttachment(Plugin plugin) {//keep
        PermissionAttachment result = new PermissionAttachment(plugin, parent);
        synchronized (attachments) {
            attachments.add(result);
        }
        return result;
    }

    public void removeAttachment(PermissionAttachment attachment) {//keep
        synchronized (attachments) {
            attachments.remove(attachment);
        }
    }

    public void recalculatePermissions() { }//keep

    public Set<PermissionAttachmentInfo> getEffectivePermissions() {//keep
        Set<PermissionAttachmentInfo> result = new LinkedHashSet<>();
        synchronized (attachments) {
            for (PermissionAttachment attachment : attachments) {
                for (Map.Entry<String, Boolean> entry : attachment.getPermissions().entrySet()) {
                    result.add(new PermissionAttachmentInfo(parent, entry.getKey(), attachment, entry.getValue()));
                }
            }
        }
        return result;
    }
}
