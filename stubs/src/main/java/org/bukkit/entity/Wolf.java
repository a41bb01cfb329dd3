// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Wolf extends Animals, Tameable {
    void setAngry(boolean angry);
    boolean isSitting();
    void setSitting(boolean sitting);
}
