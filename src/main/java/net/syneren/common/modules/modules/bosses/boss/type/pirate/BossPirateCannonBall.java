/*
 * Fires a cannonball skull from in front of the pirate boss toward the target's eyes and explodes
 * it on a solid block or a nearby player. The ball is an invisible armor stand without gravity. A
 * per-tick task moves it by teleporting along a vector that loses 0.05 of its Y component each
 * tick to imitate a falling arc. The explosion damages and knocks back players within 3 blocks; a
 * ball alive for more than 120 ticks fizzles out in smoke.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pirate;

import com.cryptomorin.xseries.XMaterial;

import java.util.Random;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossPirateCannonBall implements BossAttack {
    
    DamageValue damage = new DamageValue(14.0, false, 1.0);
    
    @Override
    public void run(Player player, ActiveBoss boss) {
        // The ball spawns half a block ahead of the boss along its horizontal facing.
        ArmorStand stand = boss.spawn(boss.getLocation().add(boss.getLocation().getDirection().setY(0).multiply(0.5)), ArmorStand.class, true);
        stand.setGravity(false);
        stand.setVisible(false);
        stand.setHelmet(new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjI1MjNlMTVlOTk4NjM1NWExZjg1MWY0M2Y3NTBlZTNmMjNjODlhZTEyMzYzMWRhMjQxZjg3MmJhN2E3ODEifX19").toItemStack());
        stand.setRemoveWhenFarAway(false);
    
        // Speed grows with distance as 0.9 + length × 0.031. A target 10 blocks away gives 1.21
        // blocks per tick, plus 0.2 upward for the arc.
        Vector vec = player.getEyeLocation().toVector().subtract(stand.getEyeLocation().clone().toVector());
        double length = vec.clone().length();
        vec.normalize().multiply(.9 + (length / 100D * 3.1));
        vec.setY(vec.getY() + 0.2);
        boss.setVelocity(stand, vec);
    
        new BukkitRunnable() {
        
            // exploded becomes true only if at least one player was inside the blast radius.
            boolean exploded = false;
            void explode() {
                for(Player player : boss.getNearbyEntities(stand.getEyeLocation(), 3)) {
                    exploded = true;
                
                    boss.damage(player, damage, stand.getEyeLocation());
                
                    Vector vec = player.getLocation().toVector().subtract(stand.getLocation().toVector());
                    // The receiver chain runs before the argument, so the Y value read here is
                    // already normalized and scaled. Knockback Y is therefore 0.8 × the unit Y +
                    // 0.3.
                    vec.normalize().multiply(0.8).setY(vec.getY() + 0.3);
                
                    boss.setVelocity(player, vec);
                }
                ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 1, stand.getEyeLocation());
                stand.getWorld().playSound(stand.getLocation(), Sound.EXPLODE, .7f, 2.0f);
                stand.remove();
            }
        
            @Override
            public void run() {
                if(!boss.isDead() && stand.isValid() && !exploded) {
    
                    // After 120 ticks of flight the ball is removed with smoke and does no damage.
                    if(stand.getTicksLived() > 120) {
                        ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.035f, 8, stand.getEyeLocation().clone().add(0, 0.1, 0));
                        ParticleEffect.SMOKE_LARGE.display(0, 0, 0, 0.015f, 4, stand.getEyeLocation().clone().add(0, 0.1, 0));
                        stand.remove();
                        cancel();
                        return;
                    }
                
                    // setY changes vec itself, so the drop accumulates: each tick moves the ball
                    // 0.05 blocks further down than the last.
                    Location loc = stand.getLocation().clone().add(vec.setY(vec.getY() - 0.05D));
    
                    if(stand.getEyeLocation().getBlock().getType().isSolid()) {
                        explode();
                        cancel();
                        return;
                    }
                
                    // any player close to the ball sets it off
                    for(Player player : boss.getNearbyEntities(stand.getEyeLocation(), 1.4)) {
                        explode();
                        cancel();
                        return;
                    }
    
                    // Movement is done by teleport each tick because gravity is off on the stand.
                    stand.teleport(loc, PlayerTeleportEvent.TeleportCause.PLUGIN);
                    ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.035f, 1, stand.getEyeLocation().clone().add(0, 0.1, 0));
                    if(new Random().nextBoolean()) {
                        ParticleEffect.SMOKE_LARGE.display(0, 0, 0, 0.015f, 1, stand.getEyeLocation().clone().add(0, 0.1, 0));
                    }
                }else {
                    cancel();
                    stand.remove();
                    if(stand.isValid() && exploded) {
                        ParticleEffect.FLAME.display(0, 0, 0, .35f, 5, stand.getEyeLocation());
                    }
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 0L);
    }
    
    @Override
    public int getDelay() {
        // 55 ticks, a little under 3 seconds at 20 ticks per second.
        return 55;
    }
    
}
