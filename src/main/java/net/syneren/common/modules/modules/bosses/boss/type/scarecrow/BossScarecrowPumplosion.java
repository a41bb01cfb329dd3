/*
 * Six invisible armour stands wearing a textured head rise around the boss while spinning, and
 * each then explodes, damaging players within 4 blocks. Each stand gets its own per-tick task that
 * places it from the boss's current location, so the ring follows the boss as it moves.
 */
package net.syneren.common.modules.modules.bosses.boss.type.scarecrow;

import com.cryptomorin.xseries.XMaterial;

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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossScarecrowPumplosion implements BossAttack {

	DamageValue damage = new DamageValue(13.2, false, 0.5);

	@Override
	public int getDelay() {
		return 170;
	}

	@Override
	public void run(Player player, ActiveBoss boss) {
		for (int i = 0; i < 6; i++) {
			// Offsets are 60 degrees apart on a circle of radius 3, 1.54 below the boss's
			// location.
			Vector add = new Vector(Math.cos(Math.toRadians(60 * i)) * 3, -1.54, Math.sin(Math.toRadians(60 * i)) * 3);
			ArmorStand stand = boss.spawn(boss.getLocation().add(add), ArmorStand.class, true);
			stand.setVisible(false);
			stand.setGravity(false);
			stand.setHelmet(new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjQxYWQxNDhlMzNjODFkY2EzZjFhNmNlMTNhYTcwZTRmZTZiYzJjNzllODcxODVkOGQxNzZiZGRhMWM5OGEzIn19fQ==").toItemStack());
			new BukkitRunnable() {
				// Rise speed starts at 0.1 per tick and falls by 0.00365 each tick, so it reaches
				// zero on the 28th run. The total rise is 2.8 - 0.00365 * 378, about 1.42 blocks,
				// which ends about 0.12 below the boss's location.
				double y = 0.1, addedY = 0;
				// Spin speed starts at 16 degrees per tick and drops by 0.4 each tick, so the turn
				// slows. Over 28 runs the yaw turns about 297 degrees.
				float yaw = 16, addedYaw = 0, pitch = 0.5F;

				@Override
				public void run() {
					addedY += (y);
					addedYaw += yaw;
					Location loc = boss.getLocation().add(add);
					loc.setYaw(addedYaw);
					stand.teleport(loc.add(0, addedY, 0));
					y -= 0.00365;
					yaw = yaw - 0.40F;
					// Once the rise speed is used up, the stand is removed and the blast, sound
					// and damage centre on its eye location.
					if (y <= 0) {
						stand.remove();
						cancel();
						ParticleEffect.EXPLOSION_LARGE.display(0, 0, 0, 0, 1, stand.getEyeLocation());
						stand.getWorld().playSound(stand.getEyeLocation(), Sound.EXPLODE, 0.4F, 2);
						for (Player p : boss.getNearbyEntities(stand.getEyeLocation(), 4)) {
							boss.damage(p, damage, stand.getEyeLocation());
						}
					}
					pitch += 0.05;
				}
			}.runTaskTimer(Core.getPlugin(), 0L, 1L);
		}
	}
}
