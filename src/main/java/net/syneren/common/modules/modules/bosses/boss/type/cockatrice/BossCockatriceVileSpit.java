/*
 * Vile Spit attack: lobs an egg from in front of the boss's eyes toward the target and trails
 * witch particles while the egg exists. It stores an ON_HIT handler in the egg's metadata. That
 * handler bursts the egg, damages, slows and poisons players within 3 blocks, removes the egg and
 * cancels the triggering damage event.
 */
package net.syneren.common.modules.modules.bosses.boss.type.cockatrice;

import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossCockatriceVileSpit implements BossAttack {

	DamageValue damage = new DamageValue(7, false, 0.4);	
	
	@Override
	public void run(Player target, ActiveBoss boss) {
		// Speed is 0.15 of the flat distance to the target, and the lift is 0.05 of that speed.
		// For example, a target 10 blocks away gives 1.5 horizontal and 0.075 upward.
		Vector forcevec = target.getLocation().toVector().subtract(boss.getEyeLocation().toVector()).setY(0).multiply(0.15);
		forcevec.setY(forcevec.length()*0.05);
		Egg egg = boss.getEntity().launchProjectile(Egg.class,forcevec);
		// The egg is moved one block ahead of the eyes along the boss's flat facing.
		egg.teleport(boss.getEyeLocation().add(boss.getLocation().getDirection().setY(0).normalize()));
		boss.applySpawnTag(egg);
		new BukkitRunnable() {
			public void run() {
				// The trail task ends once the egg is invalid, which includes after the ON_HIT
				// handler removes it.
				if(!egg.isValid()) {
					cancel();
					return;
				}
				
				ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0.005f, 2, egg.getLocation());
			}
		}.runTaskTimer(Core.getPlugin(), 0L, 0L);
		
		Metadata.provideForEntity(egg).put(BossMetadata.ON_HIT, (Consumer<EntityDamageByEntityEvent>)pre -> {
			ParticleEffect.EXPLOSION_LARGE.display(0, 0, 0, 0, 1, egg.getLocation());
			ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0.4f, 20, egg.getLocation());
			ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.4f, 20, egg.getLocation());
			for (Player p : boss.getNearbyEntities(egg.getLocation(), 3)) {
				boss.damage(p,damage,egg.getLocation());
				// Both effects last 40 ticks at amplifier 1, ambient, with their particles hidden.
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW,40,1,true,false));
				p.addPotionEffect(new PotionEffect(PotionEffectType.POISON,40,1,true,false));
			}
			
			egg.remove();
			// Cancelling the event drops the event's own damage, so only boss.damage applies.
			pre.setCancelled(true);
		});
		
	}

	@Override
	public int getDelay() {
		return 100;
	}

}
