/*
 * Clamor attack: a task repeating every 10 ticks draws a widening ring of note particles around
 * the boss with a falling chicken cry. On its fourth run it damages every player within 7.5 blocks
 * and applies debuffs to them.
 */
package net.syneren.common.modules.modules.bosses.boss.type.cockatrice;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;

public class BossCockatriceClamor implements BossAttack {

	DamageValue damage = new DamageValue(12, false, 0.5);
	
	@Override
	public void run(Player target, ActiveBoss boss) {
	    new BukkitRunnable() {
	        int ticks = 0;

	        public void run() {
	            // Runs with ticks 0 to 2 only draw. At ticks 3 the task cancels and applies the
	            // hit, but with no return this run still draws one last ring and plays the sound
	            // below.
	            if(ticks >= 3) {
	                cancel();
	                for (Player nearbyPlayer : boss.getNearbyEntities(7.5d)) {
	                	boss.damage(nearbyPlayer, damage, boss.getLocation());
	                    // Each effect lasts 60 ticks at amplifier 0, with the ambient flag set and
	                    // its particles hidden.
	                    nearbyPlayer.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 0, true, false));
	                    nearbyPlayer.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 60, 0, true, false));
	                    nearbyPlayer.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 60, 0, true, false));
	                }
	                boss.getWorld().playSound(boss.getLocation(), Sound.EXPLODE, 1, 1);
	            }
	            
	            Location loc = boss.getLocation();
	            
	            for (int i = 0; i < 360; i+=15) {
	            	double rad = Math.toRadians(i);
	            	
	            	// The ring radius grows half a block per run, 1.75, 2.25, 2.75 and then 3.25,
	            	// with 24 points at 15 degree steps.
	            	double x = Math.cos(rad)*(1.75 + ticks/2d);
	            	double z = Math.sin(rad)*(1.75 + ticks/2d);
	            	// The same Location is shifted and then restored for each point rather than
	            	// cloned.
	            	loc.add(x, 0, z);
	            	// The note color is floor(ticks/4*22)+1, giving 1, 6, 12 and 17 across the
	            	// four runs.
	            	ParticleEffect.NOTE.display(new ParticleEffect.NoteColor(1+NumberConversions.floor((ticks/4d)*22d)), loc, 32);
	            	loc.subtract(x, 0, z);
	            }
	            
	            // Pitch drops by 0.2 each run: 2.0, 1.8, 1.6, 1.4.
	            boss.getWorld().playSound(boss.getLocation(), Sound.CHICKEN_HURT, 1, 2f - 0.2f * (float) ticks);
	            ticks++;
	        }
	    }.runTaskTimer(Core.getPlugin(), 0, 10);
	}
	
	@Override
	public int getDelay() {
		return 200;
	}
}
