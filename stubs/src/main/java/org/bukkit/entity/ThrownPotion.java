// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.potion.PotionEffect;
import org.bukkit.inventory.ItemStack;

public interface ThrownPotion extends Projectile {
    Collection<PotionEffect> getEffects();
    ItemStack getItem();
    void setItem(ItemStack item);
}
