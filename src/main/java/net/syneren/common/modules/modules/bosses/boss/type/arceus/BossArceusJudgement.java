/*
 * Fires a coloured plate straight up from the boss's eyes, then bursts it into falling shards that
 * explode on contact. run picks the plate, sometimes re-rolling it and dyeing the boss's boots,
 * then starts one repeating task for the rising plate. When that task ends it starts one task per
 * shard, and each shard's explode damages players within five blocks. Every task stops once the
 * boss is dead.
 */
package net.syneren.common.modules.modules.bosses.boss.type.arceus;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.FireworkUtils;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossArceusJudgement implements BossAttack {

	private DamageValue damage = new DamageValue(19.5, false, 2);

	@Override
	public void run(Player target, ActiveBoss boss) {
		BossArceus.ArceusPlate tmpPlate;
		// This keeps a plate entry for the boss that other attacks can read. tmpPlate becomes the
		// first plate even if the map already held another, unless the branch below replaces it.
		BossArceus.BOSS_PLATES.putIfAbsent(boss, tmpPlate = BossArceus.PLATES.get(0));
		boolean godmode = boss.isStrong();

		// Special boots
		if (godmode || boss.isEvolved()) {
			// Strong or evolved bosses roll a random plate on each cast, store it and show its
			// colour on the boots. The "No Plate" type gets a fixed gold colour instead.
			BossArceus.BOSS_PLATES.put(boss, (tmpPlate = BossArceus.PLATES.get(random.nextInt(BossArceus.PLATES.size()))));
			Color bootsColor = tmpPlate.getFireworkColor();

			if (tmpPlate.getType().equalsIgnoreCase(ChatColor.GRAY.toString() + ChatColor.ITALIC + "No Plate"))
				bootsColor = Color.fromRGB(255, 204, 51);

			boss.getEntity().getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(bootsColor).toItemStack());
		}

		// Launch the plate forward
		Location loc = boss.getEntity().getEyeLocation().add(boss.getLocation().getDirection());
		boss.getWorld().playSound(loc, Sound.FIREWORK_LAUNCH, 1f, 1.5f);

		// The plate is copied into a final local so the anonymous tasks can use it.
		final BossArceus.ArceusPlate plate = tmpPlate;
		new BukkitRunnable() {
			// t is the current upward speed and y the height gained so far. Each step adds t to y
			// and lowers t by 0.05, so starting from 1.8 the plate climbs about 37 steps and
			// roughly 33 blocks before t turns negative.
			double t = 1.8, y = 0;
			public void run() {
				if (boss.isDead()) {
					cancel();
					return;
				}
				for (int step = 0; step < 2; step++) {
					// When the climb ends, the height is applied to loc for good, a large firework
					// bursts and the shards are launched. cancel only stops later runs, so the
					// return is what ends this one.
					if (t < 0) {
						loc.add(0, y, 0);
						FireworkUtils.playFirework(loc, FireworkEffect.builder().with(FireworkEffect.Type.BALL_LARGE).withColor(Color.WHITE)
								.withColor(plate.getFireworkColor()).withFade(Color.fromRGB(240, 240, 240)).trail(true).build(), true);
							
						cancel();
						// Ten shards are launched, or thirteen when the boss is strong.
						for (int i = 0; i < 10 + (godmode ? 3 : 0); i++) {
							Vector vector = VectorUtils.randomVector();
							// Horizontal speed is halved and upward speed is set between 0.1 and
							// 0.55.
							vector.multiply(.5).setY(.1 + VectorUtils.randomDouble() * .45);
							new BukkitRunnable() {

								double x, y, z;

								void explode(Location loc) {
									FireworkUtils.playFirework(loc, FireworkEffect.builder().with(FireworkEffect.Type.BURST).withColor(Color.WHITE)
											.withColor(plate.getFireworkColor()).withFade(Color.fromRGB(240, 240, 240)).trail(false).build(), true);

									loc.getWorld().playSound(loc, Sound.EXPLODE, 1f, 0);
									ParticleEffect.EXPLOSION_HUGE.display(0f, 0f, 0f, 0, 1, loc);
									for (float speed : new float[] { 0.025f, 0.5f, 0.75f, 0.1f, 0.125f }) {
										ParticleEffect.CLOUD.display(0f, 0f, 0f, speed * 1.3f, 5, loc);
										ParticleEffect.SMOKE_NORMAL.display(0f, 0f, 0f, speed, 1, loc);
										ParticleEffect.EXPLOSION_NORMAL.display(0f, 0f, 0f, speed * 1.3f, 2, loc);
										if (random.nextBoolean())
											ParticleEffect.SMOKE_LARGE.display(0f, 0f, 0f, speed, 1, loc);
										ParticleEffect.EXPLOSION_NORMAL.display(0f, 0f, 0f, speed * 1.3f, 1, loc);
									}

									// Every player within five blocks of the blast point takes the
									// configured damage.
									for (Player player : boss.getNearbyEntities(loc, 5))
										boss.damage(player, damage, loc);
								}

								double t = 0;
								Location location = loc.clone();
								int ticks = 0;

								public void run() {

									// Each sub-step places the shard at the launch point plus
									// vector times t, then removes that offset again. While t
									// grows by 0.3, the horizontal parts of the vector move
									// 0.00125 toward zero, and the vertical part falls by 1/120
									// until it drops below -2, so the path arcs downward.
									for (int i = 0; i < 3; i++) {
										x = vector.getX() * t;
										y = vector.getY() * t;
										z = vector.getZ() * t;

										location.add(x, y, z);

										// The shard explodes when the boss dies, when it reaches a
										// block that is neither air nor leaves, or when any player
										// is within 1.2 blocks.
										if (boss.isDead()
												|| !(location.getBlock().getType().equals(Material.AIR) || location.getBlock().getType().name().contains("LEAVES"))
												|| !boss.getNearbyEntities(location, 1.2).isEmpty()) {
											cancel();
											explode(location.clone());
											return;
										}
										plate.getEffect().run(location.clone(), plate);
										ParticleEffect.CLOUD.display(.25f, .25f, .25f, .04f, 2, location, 128);
										ParticleEffect.SNOW_SHOVEL.display(.15f, .15f, .15f, .04f, 1, location, 128);

										if ((ticks++) % 4 == 0) {
											location.getWorld().playSound(location, Sound.ENDERDRAGON_WINGS, 1f, 1f);
										}
										location.subtract(x, y, z);
										if (vector.getX() != 0)
											vector.setX(vector.getX() + (vector.getX() < 0 ? 0.00125 : -0.00125));
										if (vector.getZ() != 0)
											vector.setZ(vector.getZ() + (vector.getZ() < 0 ? 0.00125 : -0.00125));
										if (vector.getY() > -2)
											vector.setY(vector.getY() - 0.008333333333333333);
										t += .3;
									}
								}

							}.runTaskTimer(Core.getPlugin(), 0, 1);
						}
						return;
					}
					// y is added only while the particles are drawn and is removed afterwards,
					// because the next step adds the new total height.
					loc.add(0, y, 0);

					ParticleEffect.CLOUD.display(.25f, .25f, .25f, .04f, 6, loc, 128);
					ParticleEffect.SNOW_SHOVEL.display(.15f, .15f, .15f, .04f, 6, loc, 128);

					int[] rgb = new int[] { plate.getFireworkColor().getRed(), plate.getFireworkColor().getGreen(), plate.getFireworkColor().getBlue() };

					for (int i = 0; i < 4; i++)
						ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(.2)), 128);

					loc.subtract(0, y, 0);

					y += t;
					t -= .05;
				}
			}
		}.runTaskTimer(Core.getPlugin(), 0, 0);
	}

	@Override
	public boolean requiresTarget(ActiveBoss boss) {
		return false;
	}

	@Override
	public int getDelay() {
		return 200;
	}

}
