/*
 * Scarecrow boomerang: an invisible armour stand holding a hoe flies one full circle that starts
 * and ends at the boss and reaches past the target player. It damages players within 3 blocks on
 * each tick. The player's horizontal offset sets the circle's centre and radius, and a 32-point
 * search picks the circle point nearest the boss as the start. A per-tick task then moves the
 * stand around the circle and removes it after one lap or when the boss entity is no longer valid.
 */
package net.syneren.common.modules.modules.bosses.boss.type.scarecrow;

import com.google.common.util.concurrent.AtomicDouble;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.AtomicObject;
import net.syneren.common.utils.helper.metadata.Metadata;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public class BossScarecrowBoomerang implements BossAttack {

	DamageValue damage = new DamageValue(10, false, 0);

	@Override
	public int getDelay() {
		return 90;
	}

	@Override
	public void run(Player player, ActiveBoss boss) {
		// Horizontal offset from the boss to the player. The multiply below changes this vector in
		// place, so its length afterwards is 0.55 of the distance.
		Vector vector = player.getLocation().toVector().subtract(boss.getLocation().toVector()).setY(0);
		Location loc = boss.getLocation();
		loc.add(vector.multiply(0.55).setY(0));
		// Example: a player 10 blocks away gives a radius of 5.5 centred 5.5 from the boss. The
		// circle then passes through the boss and reaches 11 blocks out, and upper becomes 18 +
		// 4.5 * 3 = 31.5 steps per lap.
		double radX = vector.length();
		double upper = 18 + ((radX - 1) * 3);
		ArmorStand stand = boss.spawn(boss.getLocation().subtract(0.28, 0, 0), ArmorStand.class, true);
		Metadata.provideForEntity(stand).put(BossMetadata.BOSS_ATTACK_ENTITY, true);
		stand.setArms(true);
		stand.setItemInHand(new ItemStack(Material.STONE_HOE));
		stand.setVisible(false);
		stand.setGravity(false);
		Metadata.provideForEntity(stand).put(BossMetadata.BOSS_NO_EDIT, true);
		stand.setRightArmPose(new EulerAngle(Math.toRadians(0), Math.toRadians(180), Math.toRadians(90)));

		AtomicObject<Location> closest = new AtomicObject<>(null);
		AtomicDouble finalRad = new AtomicDouble(0);

		// Samples 32 points, one every 11.25 degrees, and keeps the one closest to the boss.
		// (i/32) * upper turns that sample into a step count, because the task's angle is radial *
		// 2π / upper.
		for (int i = 0; i < 32; i++) {
			final double rad = i * Math.PI / 16;
			Location npcClone = loc.clone().add(Math.cos(rad) * radX, 0, Math.sin(rad) * radX);
			if (closest.get() == null || npcClone.distance(boss.getLocation()) < closest.get().distance(boss.getLocation())) {
				closest.set(npcClone);
				finalRad.set((i / 32D) * upper);
			}
		}
		new BukkitRunnable() {

			// The lap runs from the start step to the start step plus upper, so the stand ends
			// where it started.
			double pose, radial = finalRad.get(), maxRadial = upper;
			double x, z, angle;

			@Override
			public void run() {
				if (!boss.getEntity().isValid()) {
					stand.remove();
					cancel();
					return;
				}
				if (!boss.getEntity().isValid()) {
					cancel();
					return;
				}
				if (radial > maxRadial + finalRad.get()) {
					cancel();
					stand.remove();
					return;
				}
				angle = radial * Math.PI / (maxRadial / 2);
				x = Math.cos(angle) * radX;
				z = Math.sin(angle) * radX;
				// The centre is moved out and back so that it stays fixed for the next tick.
				loc.add(x, 0, z);
				stand.teleport(loc);
				loc.subtract(x, 0, z);
				radial++;
				for (Player p : boss.getNearbyEntities(stand.getLocation(), 3)) {
					boss.damage(p, damage, stand.getLocation());
				}
				// The arm turns 15 degrees per tick and wraps at 360, which is one spin every 24
				// ticks.
				stand.setRightArmPose(new EulerAngle(Math.toRadians(-pose), Math.toRadians(180), Math.toRadians(90)));
				pose += 15;
				if (pose >= 360) {
					pose = 0;
				}
			}
		}.runTaskTimer(Core.getPlugin(), 0, 0);
	}

}
