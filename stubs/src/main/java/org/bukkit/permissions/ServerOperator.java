// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();
    void setOp(boolean value);
}
