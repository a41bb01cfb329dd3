// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.attribute;

public interface Attributable {
    AttributeInstance getAttribute(Attribute attribute);
}
