// Stands in for the Minecraft server's implementation (CraftBukkit): a Projectile, which flies until it hits a block or a living entity.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.*;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.*;
import org.bukkit.entity.Skeleton.SkeletonType;
import org.bukkit.entity.Villager.Profession;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;
import org.bukkit.Material;

public abstract class CraftProjectile extends CraftEntity implements Projectile {
    private ProjectileSource shooter;
    private boolean bounce;

    protected CraftProjectile(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    /** One tick of flight (a fishing hook only lies still): the projectile moves by its velocity, which air slows and gravity pulls down; at the first
     *  living entity in its way it hits it (an arrow hurts by its speed, what is thrown does no harm), at a solid block it stops; then it is gone and ProjectileHitEvent fires. */
    @Override
    public void tick() {
        super.tick();
        // In this stub a fishing hook never moves, unlike the server, where a cast hook flies and
        // falls like other projectiles.
        if (dead || this instanceof Fish) return;
        Vector velocity = getVelocity();
        int steps = Math.max(1, (int) Math.ceil(velocity.length() / 0.25));
        for (int i = 0; i < steps; i++) {
            Location next = location.clone().add(velocity.clone().multiply(1.0 / steps));
            LivingEntity hit = null;
            for (Entity entity : world.getNearbyEntities(next, 0.6, 2.1, 0.6)) {
                if (entity instanceof LivingEntity && !entity.isDead() && (entity != shooter || getTicksLived() > 5)
                        && next.getY() >= entity.getLocation().getY() - 0.3 && next.getY() <= entity.getLocation().getY() + 2.1) hit = (LivingEntity) entity;
            }
            if (hit != null || next.getBlock().getType().isSolid() || next.getY() < 0) {
                if (hit != null) hit.damage(this instanceof Arrow ? Math.ceil(velocity.length() * 2) : 0, this);
                hit();
                setDead();
                org.bukkit.Bukkit.getPluginManager().callEvent(new org.bukkit.event.entity.ProjectileHitEvent(this));
                return;
            }
            location = next;
        }
        setVelocity(velocity.multiply(0.99).subtract(new Vector(0, this instanceof Fireball ? 0 : this instanceof Arrow ? 0.05 : 0.03, 0)));
    }

    /** What the projectile does where it hits, before it is gone. */
    protected void hit() { }

    public ProjectileSource getShooter() { return shooter; }
    public void setShooter(ProjectileSource source) { this.shooter = source; }
    public void setBounce(boolean doesBounce) { this.bounce = doesBounce; }
}
