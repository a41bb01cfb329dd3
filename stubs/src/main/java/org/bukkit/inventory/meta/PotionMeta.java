// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface PotionMeta extends ItemMeta {
    List<PotionEffect> getCustomEffects();
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);
    boolean setMainEffect(PotionEffectType type);
    boolean clearCustomEffects();
    PotionMeta clone();
}
