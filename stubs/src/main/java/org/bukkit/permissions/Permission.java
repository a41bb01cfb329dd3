// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.permissions;

public class Permission {
    private final String name;
    private final PermissionDefault defaultValue;

    public Permission(String name) { this(name, PermissionDefault.OP); }

    public Permission(String name, PermissionDefault defaultValue) {
        this.name = name;
        // A null default stays null in this stub, where Bukkit keeps OP.
        this.defaultValue = defaultValue;
    }

    public String getName() { return name; }
    public PermissionDefault getDefault() { return defaultValue; }
}
