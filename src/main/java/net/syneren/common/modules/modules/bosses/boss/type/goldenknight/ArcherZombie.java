/*
 * Spawns a zombie holding a bow and drives it as a repeating task that counts down and fires
 * arrows while the zombie has a target and still holds a bow. Each shot goes through the static
 * addElements, which applies the shooter's enchantment levels and raises the shoot-bow event. It
 * then goes to the subclass's onShoot, whose return value decides whether a follow-up task deletes
 * the arrow once it lands. The task cancels itself once the zombie is no longer valid, and
 * getEntity exposes the zombie so callers can equip it further.
 */
package net.syneren.common.modules.modules.bosses.boss.type.goldenknight;

import java.util.Random;

import net.syneren.common.Core;
import net.minecraft.server.v1_8_R3.Enchantment;
import net.minecraft.server.v1_8_R3.EnchantmentManager;
import net.minecraft.server.v1_8_R3.EntityArrow;
import net.minecraft.server.v1_8_R3.EntityInsentient;
import net.minecraft.server.v1_8_R3.EntityZombie;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftArrow;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftZombie;
import org.bukkit.craftbukkit.v1_8_R3.event.CraftEventFactory;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

abstract class ArcherZombie extends BukkitRunnable {

    private Zombie zombie;
    private EntityZombie nmsZombie;

    private double damage = 2;
    /**
     * shootTicks starts at 20 and is decremented only on runs that pass the target and bow checks.
     * defaultTicks is copied in only after a shot, so setDefaultTicks changes later gaps but never
     * the first one.
     */
    private int defaultTicks = 30, shootTicks = 20;

    public ArcherZombie(Location location) {
        zombie = location.getWorld().spawn(location, Zombie.class);
        zombie.getEquipment().setItemInHand(new ItemStack(Material.BOW));

        // The casts here and in addElements assume the v1_8_R3 CraftBukkit classes.
        nmsZombie = ((CraftZombie) zombie).getHandle();

        // Scheduling happens in the constructor, so callers need no separate start call; this same
        // object is the task that later cancels itself.
        runTaskTimer(Core.getPlugin(), 0L, 0L);
    }

    public abstract boolean onShoot(Zombie zombie, Arrow arrow, LivingEntity target);

    @Override
    public void run() {
        if (!zombie.isValid()) {
            cancel();
            return;
        }

        if (zombie.getTarget() == null) return;

        if (zombie.getEquipment().getItemInHand().getType() != Material.BOW) return;

        LivingEntity target = zombie.getTarget();

        if (target.getLocation().distance(zombie.getLocation()) < 5) {

            // Hold position when the target is close
            nmsZombie.getNavigation().a(
                    zombie.getLocation().getX(),
                    zombie.getLocation().getY(),
                    zombie.getLocation().getZ(),
                    0
            );
        }

        // Post-decrement fires the shot on the run where the counter reads 0. From the initial 20
        // that is the 21st counted run, and after a reset to 30 it is 31 runs later.
        if (shootTicks-- <= 0) {
            Arrow arrow = zombie.launchProjectile(Arrow.class);
            addElements(nmsZombie, damage, ((CraftArrow) arrow).getHandle());

            // addElements removes the projectile when the shoot-bow event is cancelled, so
            // validity is checked before the arrow is handed to onShoot.
            if (arrow.isValid()) {

                if (onShoot(zombie, arrow, target)) {
                    // Cleanup starts 10 ticks after the shot and checks every 5 ticks, removing
                    // the arrow once it is on the ground. The removal makes the arrow invalid, so
                    // the same run then cancels the task.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            if (arrow.isOnGround()) arrow.remove();
                            if (!arrow.isValid()) cancel();
                        }
                    }.runTaskTimer(Core.getPlugin(), 10L, 5L);
                }
            }

            shootTicks = defaultTicks;
        }
    }

    public Zombie getEntity() {
        return zombie;
    }

    // Applies the held bow's enchantments to the arrow and fires the shoot-bow event
    public static void addElements(EntityInsentient shooter, double damage, EntityArrow arrow) {

        // Both levels stay 0 for a null shooter, so only the base value below is applied and no
        // events are raised.
        int damageLevel = 0;
        int knockbackLevel = 0;

        if (shooter != null) {
            damageLevel = EnchantmentManager.getEnchantmentLevel(Enchantment.ARROW_DAMAGE.id, shooter.bA());
            knockbackLevel = EnchantmentManager.getEnchantmentLevel(Enchantment.ARROW_KNOCKBACK.id, shooter.bA());

        }

        // A fresh Random adds Gaussian jitter with standard deviation 0.25, so a damage of 2 is
        // usually passed as something between about 1.75 and 2.25.
        arrow.b(damage + new Random().nextGaussian() * 0.25D);

        if (damageLevel > 0) {
            // At level 3 this adds 3 × 0.5 + 0.5 = 2.0 to the value read back from the arrow.
            arrow.b(arrow.j() + (double) damageLevel * 0.5D + 0.5D);
        }

        if (knockbackLevel > 0) {
            arrow.setKnockbackStrength(knockbackLevel);
        }

        if (shooter != null) {
            if (EnchantmentManager.getEnchantmentLevel(Enchantment.ARROW_FIRE.id, shooter.bA()) > 0) {
                // The combust event starts at 100, and listeners may change or cancel it; the
                // arrow burns for whatever duration the event ends with.
                EntityCombustEvent event = new EntityCombustEvent(arrow.getBukkitEntity(), 100);
                shooter.world.getServer().getPluginManager().callEvent(event);

                if (!event.isCancelled()) {
                    arrow.setOnFire(event.getDuration());
                }
            }

            // The event is built with 0.8 as its force; if a listener cancels it, the event's
            // projectile is removed.
            EntityShootBowEvent event = CraftEventFactory.callEntityShootBowEvent(shooter, shooter.bA(), arrow, 0.8F);

            if (event.isCancelled()) {
                event.getProjectile().remove();
            }
        }
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public double getDamage() {
        return damage;
    }

    public void setDefaultTicks(int defaultTicks) {
        this.defaultTicks = defaultTicks;
    }

    public int getDefaultTicks() {
        return defaultTicks;
    }
}
