// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attributable;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Attributable, Damageable, ProjectileSource {
    double getEyeHeight();
    double getEyeHeight(boolean ignoreSneaking);
    Location getEyeLocation();
    Block getTargetBlock(Set<Material> transparent, int maxDistance);
    Player getKiller();
    boolean addPotionEffect(PotionEffect effect);
    boolean addPotionEffect(PotionEffect effect, boolean force);
    boolean addPotionEffects(Collection<PotionEffect> effects);
    boolean hasPotionEffect(PotionEffectType type);
    void removePotionEffect(PotionEffectType type);
    Collection<PotionEffect> getActivePotionEffects();
    void setRemoveWhenFarAway(boolean remove);
    EntityEquipment getEquipment();
    void setCanPickupItems(boolean pickup);
    void setSaveOnDisk(boolean saveOnDisk);
    void setForceMobAI(boolean forceMobAI);
    boolean isForceMobAI();
    org.bukkit.Sound getHurtSound();
    void setAI(boolean ai);
}
