/*
 * Implements the pirate boss's ultimate, which throws one barrel skull upward and then scatters 24
 * more that explode after resting on the ground. A per-tick task follows the first barrel and
 * triggers the scatter when it starts falling, lands, disappears or ages out. Each scattered
 * barrel gets its own per-tick task that counts its ground time, plays warning notes, and then
 * explodes, damaging players within 5.5 blocks.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pirate;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.apache.commons.lang.RandomStringUtils;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossPirateBarrelAttack implements BossUltimate {
    
    /**
     * Damage dealt by each scattered barrel's explosion to every player in range.
     */
    DamageValue damage = new DamageValue(16.0, false, 1.25);
    
    @Override
    public void run(ActiveBoss boss) {
        // The random 16-character alphanumeric suffix gives each dropped skull a unique name, so
        // dropped barrels do not merge into one stack.
        Item item = boss.getWorld().dropItemNaturally(boss.getEyeLocation(), new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME + RandomStringUtils.random(16, true, true)).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODZlYmU5Y2Y3NzFhNDNiOTYwYzVjZjMzYjdjZjgwNGU3OWFkZDhjYTExZjY1NmRjOGM1OWM2YzZmNzdjNSJ9fX0=").toItemStack());
        // A pickup delay of Integer.MAX_VALUE keeps players from picking the barrel up.
        item.setPickupDelay(Integer.MAX_VALUE);
        boss.setVelocity(item, new Vector(0, 0.5, 0));
        item.getWorld().playSound(item.getLocation(), Sound.ITEM_PICKUP, 1, 2);
        
        new BukkitRunnable() {
            @Override
            public void run() {
                // The scatter starts when the barrel is invalid, falling faster than 0.15 blocks
                // per tick, on the ground, or older than 200 ticks. The barrel is removed first,
                // but its last location is still read below.
                if(!item.isValid() || item.getVelocity().getY() < -0.15 || item.isOnGround() || item.getTicksLived() > 200) {
                    item.remove();
                    cancel();
    
                    // 24 steps of 15 degrees cover the full 360-degree circle.
                    for(double i = 0; i < 24; i++) {
                        double x = Math.cos(Math.toRadians(15 * i));
                        double z = Math.sin(Math.toRadians(15 * i));
                        
                        // The flat unit direction for this angle gets a random vector of length
                        // 1.55 added to it, with the random vector's vertical part cut to a third,
                        // so the spread is uneven but mostly horizontal.
                        Vector vec = item.getLocation().add(x, 0, z).toVector().subtract(item.getLocation().toVector()).setY(0).normalize();
                        Vector add = VectorUtils.randomVector().multiply(1.55);
                        add.setY(add.getY() / 3);
                        vec.add(add);
                        
                        // Scattered barrels are dropped from the boss's eye location, not from
                        // where the first barrel ended up.
                        Item i2 = boss.getWorld().dropItemNaturally(boss.getEyeLocation(), new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME + RandomStringUtils.random(16, true, true)).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODZlYmU5Y2Y3NzFhNDNiOTYwYzVjZjMzYjdjZjgwNGU3OWFkZDhjYTExZjY1NmRjOGM1OWM2YzZmNzdjNSJ9fX0=").toItemStack());
                        i2.setPickupDelay(Integer.MAX_VALUE);
                        // Horizontal speed is scaled to 0.3 of the combined vector, and each
                        // barrel gets a fixed upward velocity of 0.25.
                        boss.setVelocity(i2, vec.multiply(0.3).setY(0.25));
                        i2.getWorld().playSound(i2.getLocation(), Sound.ITEM_PICKUP, 0.6f, 0);
                        
                        new BukkitRunnable() {
                            // detonate counts ground ticks, not lifetime. ticks only increases
                            // while the barrel is on the ground, so it explodes on the run after
                            // 31 ground ticks.
                            int detonate = 30;
                            int ticks = 0;
                            
                            @Override
                            public void run() {
                                if(!i2.isValid() || ticks > detonate || i2.getTicksLived() > 200) {
                                    i2.remove();
                                    cancel();
                                    ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 1, i2.getLocation());
                                    i2.getWorld().playSound(i2.getLocation(), Sound.EXPLODE, 1.1f, 2f);
                                    
                                    // Every player the boss reports within 5.5 blocks of the
                                    // barrel takes the explosion damage.
                                    for(Player target : boss.getNearbyEntities(i2.getLocation(), 5.5)) {
                                        boss.damage(target, damage, i2.getLocation());
                                    }
                                    
                                    return;
                                }
                                
                                if(i2.isOnGround()) {
                                    // Post-increment makes the note play at ground ticks 0, 10, 20
                                    // and 30, warning players before detonation.
                                    if(ticks++ % 10 == 0) {
                                        i2.getWorld().playSound(i2.getLocation(), Sound.NOTE_PLING, 0.3f, 2f);
                                    }
                                }
    
                                ParticleEffect.FLAME.display(0, 0, 0, 0.002f, 1, i2.getLocation().add(0, .375, 0));
                            }
                        }.runTaskTimer(Core.getPlugin(), 0L, 1L);
                        
                    }
                    
                    return;
                }
                
                ParticleEffect.FLAME.display(0, 0, 0, 0.002f, 1, item.getLocation().add(0, .375, 0));
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 1L);
        
    }
    
    @Override
    public float getActivationHealthPercentage() {
        // The ultimate is tied to one third of the boss's health.
        return .33333334f;
    }
    
}
