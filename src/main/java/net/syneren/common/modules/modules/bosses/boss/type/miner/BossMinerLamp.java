/*
 * Places two blinking lamp heads near the boss, each on an invisible armor stand, and after a
 * countdown fires particle beams from each lamp that damage nearby players. The attack is skipped
 * while the boss's "dig" metadata flag is set. For each lamp it picks a spot with two free air
 * blocks, spawns the stand through the boss, and starts a per-lamp timer task. The task swaps the
 * lamp's helmet between an unlit and a lit skull at a quickening rate. When the countdown runs out
 * it removes the stand and strikes up to five randomly chosen players within 12 blocks.
 */
package net.syneren.common.modules.modules.bosses.boss.type.miner;

import java.util.Collections;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BossMinerLamp implements BossAttack {
    
    /**
     * Damage applied to every player a lamp's beam reaches.
     */
    DamageValue damage = new DamageValue(13.5, false, 0);
    
    @Override
    public void run(Player target, ActiveBoss boss) {
        // A missing "dig" key counts as false, so the attack only stops when the flag is
        // explicitly true.
        if((boolean)boss.getMetaData().getOrDefault("dig", false)) {
            return;
        }
    
        // The unlit skull is the starting helmet; swapping it with the lit skull below is what
        // makes the lamp blink.
        ItemStack off = new ItemBuilder(Material.SKULL_ITEM, 1, (byte) SkullType.PLAYER.ordinal()).setName("miner.lamp").setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzczYTExNTI4MzAyZjI1NDJkMTk2N2JmYzY3ZGFiM2FmNWQ1ZjFmNzZjMzYwZWI2N2I3MWIyYWU0YzNmN2IifX19").toItemStack();
        ItemStack on = new ItemBuilder(Material.SKULL_ITEM, 1, (byte) SkullType.PLAYER.ordinal()).setName("miner.lamp").setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjg0ODlhNjU1MzE5ZDY1MWFjZTdkMzdjZDEyMWFmNzVhYzJjNmQ0MDRlMDNiOTZkMDc5NTY5OGZjZDFkN2RkIn19fQ==").toItemStack();
        
        // Two lamps are placed on opposite sides of the boss: the first on the positive X/Z side,
        // the second on the negative side.
        for(int i = 0; i < 2; i++) {
            
            // FIND SPOT
            Location loc = null;
            
            if(i == 0) {
                // Offsets of 2 to 5 blocks on X and Z and 0 to 2 blocks upward keep the lamp out
                // of the boss's own space.
                loc = boss.getEntity().getLocation().add(random.nextDouble() * 3D + 2D, random.nextDouble() * 2D, random.nextDouble() * 3D + 2D);
            } else {
                loc = boss.getEntity().getLocation().subtract(random.nextDouble() * 3D + 2D, 0, random.nextDouble() * 3D + 2D).add(0, random.nextDouble() * 2D, 0);
            }
            int trys = 0;
            // The lamp needs its block and the block above to be air. After eight failed
            // placements the whole attack returns, so a failure on the first lamp also cancels the
            // second, while a lamp already started keeps running.
            while(!loc.getBlock().getType().equals(Material.AIR) || !loc.clone().add(0, 1, 0).getBlock().getType().equals(Material.AIR)) {
                trys++;
                if(trys >= 8) {
                    return;
                }
    
                if(i == 0) {
                    loc = boss.getEntity().getLocation().add(random.nextDouble() * 3D + 2D, random.nextDouble() * 2D, random.nextDouble() * 3D + 2D);
                } else {
                    loc = boss.getEntity().getLocation().subtract(random.nextDouble() * 3D + 2D, 0, random.nextDouble() * 3D + 2D).add(0, random.nextDouble() * 2D, 0);
                }
    
            }
            
            final ArmorStand stand = boss.spawn(loc, ArmorStand.class, true);
            stand.setGravity(false);
            stand.setVisible(false);
            stand.setHelmet(off);
            
            new BukkitRunnable() {
                
                // Timer state: ticks counts runs, ticksBetween is the current blink interval, and
                // hat records whether the lit skull is showing.
                int ticks = 0;
                int ticksBetween = 10;
                boolean hat = false;
                
                @Override
                public void run() {
                    if(!boss.getEntity().isValid()) {
                        cancel();
                        stand.remove();
                        return;
                    }
                    if(!stand.isValid()) {
                        cancel();
                        stand.remove();
                        return;
                    }
                    
                    // The countdown ends once ticksBetween has dropped below one, so the lamp
                    // fires on the run after the interval reaches zero.
                    if(ticksBetween < 1) {
                        cancel();
                        stand.remove();
                        
                        List<Player> list = boss.getNearbyEntities(stand.getEyeLocation(), 12);
                        
                        // At most five players are hit; shuffling first makes those five a random
                        // subset when more are in range.
                        int maxHit = list.size();
                        if(maxHit > 5) {
                            maxHit = 5;
                        }
                        // This location is shared by every beam and is not reset, so each beam
                        // after the first starts where the previous one ended, chaining from
                        // player to player.
                        Location loc = stand.getEyeLocation();
    
                        Collections.shuffle(list);
    
                        for(int hit = 0; hit < maxHit; hit++) {
                            Player player = list.get(hit);
        
                            if(!boss.getEntity().isValid()) {
                                cancel();
                                return;
                            }
        
                            // A single ineligible player, such as one who is offline, dead or not
                            // in survival or adventure mode, ends the whole volley, and any
                            // players later in the list are not hit.
                            if(player == null
                                    || !player.isOnline()
                                    || !player.isValid()
                                    || player.isDead()
                                    || (!player.getGameMode().equals(GameMode.SURVIVAL) && !player.getGameMode().equals(GameMode.ADVENTURE))) {
                                
                                cancel();
                                return;
                            }
        
                            // The beam steps 0.1 blocks toward the player's eyes until it is
                            // within 0.7 blocks, so a target 3 blocks away takes about 23 particle
                            // steps.
                            while(loc.distance(player.getEyeLocation()) > .7) {
                                loc.add(player.getEyeLocation().toVector().subtract(loc.toVector()).normalize().multiply(0.1));
    
                                ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(249, 195, 0), loc, 32);
    
                                for(int i = 0; i < 1; i++) {
                                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(200, 255, 255), loc.clone().add(VectorUtils.randomVector().multiply(.1)), 32);
                                    if(random.nextBoolean()) {
                                        ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(200, 255, 255), loc.clone().add(VectorUtils.randomVector().multiply(.1)), 32);
                                    }
                                }
                            }
        
                            boss.damage(player, damage, stand.getEyeLocation());
                        }
    
                        list.clear();
                        return;
                    }
                    
                    ticks++;
                    
                    // The interval first shrinks at tick 40, then every 20 ticks. Starting from
                    // 10, it reaches 0 at tick 220, and the lamp fires on the following run.
                    if(ticks % 20 == 0 && ticks >= 27) {
                        ticksBetween--;
                    }
                    
                    // Testing for zero first avoids a modulo by zero on the run where the interval
                    // reaches 0.
                    if(ticksBetween == 0 || ticks % ticksBetween == 0) {
                        if(hat) {
                            stand.setHelmet(off);
                            stand.getWorld().playSound(stand.getLocation(), Sound.CLICK,0.375f, 0.5f);
                        } else {
                            stand.setHelmet(on);
                            stand.getWorld().playSound(stand.getLocation(), Sound.CLICK,0.375f, 0.65f);
                        }
                        hat = !hat;
                    }
            
                }
            }.runTaskTimer(Core.getPlugin(), 0L, 0L);
            
        }
    }

    @Override
    public int getDelay() {
        // 260 ticks, which is 13 seconds at Minecraft's 20 ticks per second.
        return 13 * 20;
    }
    
}
