// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkEffectMeta extends ItemMeta {
    void setEffect(FireworkEffect effect);
    FireworkEffect getEffect();
    FireworkEffectMeta clone();
}
