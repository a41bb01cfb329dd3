// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void addEffect(FireworkEffect effect) throws IllegalArgumentException;
    List<FireworkEffect> getEffects();
    int getPower();
    void setPower(int power) throws IllegalArgumentException;
    FireworkMeta clone();
}
