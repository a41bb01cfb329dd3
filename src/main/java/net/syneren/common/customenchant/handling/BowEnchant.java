/*
 * Base for bow effects, with no-op hooks that `Bows` calls at three points: when the arrow is
 * shot, when it hits anything, and when it damages a living entity. Each hook receives the enchant
 * level taken from the shot bow.
 */
package net.syneren.common.customenchant.handling;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.syneren.common.customenchant.EnchantMember;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;

public class BowEnchant extends EnchantEffect {

    public void onBowShoot(EnchantMember member, Arrow arrow, int level, EntityShootBowEvent event) {
    }

    public void onBowProjectileHit(EnchantMember member, Arrow arrow, @Nullable Entity hitEntity, int level, ProjectileHitEvent e) {
    }

    public void onArrowLandOnEntity(EnchantMember member, Arrow arrow, LivingEntity hitEntity, int level, EntityDamageByEntityEvent e) {
    }

    /**
     * Collects players whose positions fall within a box extending `radius` blocks along each axis
     * from `e`; for example, radius 5 gives a 10 × 10 × 10 box.
     */
    protected static List<Player> playerEntities(Entity e, int radius) {
        List<Player> entities = new ArrayList<>();
        for (Entity entity : e.getNearbyEntities(radius, radius, radius))
            if (entity instanceof Player)
                entities.add((Player) entity);
        return entities;
    }

}
