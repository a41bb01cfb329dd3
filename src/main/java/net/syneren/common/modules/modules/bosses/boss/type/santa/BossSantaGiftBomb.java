/*
 * Santa's gift bomb: the boss throws ten presents outward in two arcs. Each present, once it has
 * landed or lived past 140 ticks, shows a green warning ring for a short time and then explodes,
 * damaging and launching players within 4.5 blocks. The throw loop fills a shared list, and a
 * repeating task drains it; the task cancels itself once every present has exploded and left the
 * list.
 */
package net.syneren.common.modules.modules.bosses.boss.type.santa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossSantaGiftBomb implements BossAttack {

	DamageValue damage = new DamageValue(16, false, 1.5);

	@Override
	public int getDelay() {
		return 160;
	}

	@Override
	public void run(Player player, ActiveBoss boss) {
		List<Item> items = new ArrayList<>();
		// Angles step by 60 degrees, so the ten presents reuse the six directions 0 to 300 and
		// then 0 to 180 again.
		for (double i = 0; i < 10; i++) {
			double rad = Math.toRadians(60 * i);
			double x = Math.cos(rad);
			double z = Math.sin(rad);
			// Subtracting the boss location leaves the horizontal unit vector (cos, 0, sin) for
			// the angle.
			Vector vector = boss.getLocation().add(x, 0, z).toVector().subtract(boss.getLocation().toVector()).normalize();
			// Even indexes fly a flat, far arc at full horizontal speed. Odd ones get 0.4 of that
			// speed with a higher lift, so they land closer.
			if (i % 2 == 0) {
				vector.setY(0.35);
			} else {
				vector.multiply(0.4);
				vector.setY(0.6);
			}
			ItemBuilder builder = new ItemBuilder(BossSanta.PRESENTS[random.nextInt(BossSanta.PRESENTS.length)].clone());
			builder.setName(BossHandler.REMOVE_NAME + random.nextInt(1000));
			Item item = boss.getWorld().dropItem(boss.getLocation(), builder.toItemStack());
			boss.setVelocity(item, vector);
			items.add(item);
			// A pickup delay of Integer.MAX_VALUE keeps players from picking the presents up.
			item.setPickupDelay(Integer.MAX_VALUE);
		}
		new BukkitRunnable() {

			// Per-present count of checks made after the present landed or aged past 140 ticks.
			final Map<Item, Integer> tickItem = new HashMap<>();

			@Override
			public void run() {
				if (items.isEmpty()) {
					cancel();
					return;
				}
				items.removeIf(item -> {
					Location loc = item.getLocation();
					int ticks = tickItem.getOrDefault(item, 0);
					// Trace: over eleven warning runs, 2 ticks apart, the count rises from 0 to
					// 11. The twelfth run explodes the present, about 22 ticks after landing.
					if (ticks > 10) {
						item.remove();
						ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 1, loc, 64);
						loc.getWorld().playSound(loc, Sound.EXPLODE, 1F, 0F);
						// Each player in range is launched upward, with a random horizontal push
						// scaled by 0.8 and Y set to 1.
						for (Player p : boss.getNearbyEntities(loc, 4.5)) {
							boss.damage(p, damage);
							boss.setVelocity(p, VectorUtils.randomVector().multiply(0.8).setY(1));
						}
						return true;
					} else if (item.isOnGround() || item.getTicksLived() > 140) {
						tickItem.put(item, ticks + 1);
						// Draws 25 points on a circle of radius 4.5, the same radius as the blast.
						// The location is moved out and back for each point, so every point uses
						// the present's position as its centre.
						for (double i = 0; i < 25; i++) {
							double rad = Math.toRadians(360 / 25D * i);
							double x = Math.cos(rad) * 4.5;
							double z = Math.sin(rad) * 4.5;
							loc.add(x, 0, z);
							ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(Color.fromRGB(0, 100, 0)), loc, 64);
							loc.subtract(x, 0, z);
						}
					}
					return false;
				});
			}
		}.runTaskTimer(Core.getPlugin(), 2, 2);
	}

}
