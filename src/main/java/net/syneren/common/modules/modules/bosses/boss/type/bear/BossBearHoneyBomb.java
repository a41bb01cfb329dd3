/*
 * This is the bear's honey bomb attack. After a wolf death sound, a task running every 10 ticks
 * throws honey pots toward the target: three for a strong boss, one otherwise. Each pot gets its
 * own per-tick task that detonates it and damages players within 4 blocks. The detonation then
 * sends every online player fake yellow clay blocks in rings on the floor around the pot. Each
 * player's view reverts on its own random timer.
 */
package net.syneren.common.modules.modules.bosses.boss.type.bear;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossBearHoneyBomb implements BossAttack {

	DamageValue	damage;

	public BossBearHoneyBomb() {
		damage = new DamageValue( 10.7D,
								  false,
								  0.5D );
	}

	@Override
	public void run( Player player, ActiveBoss boss ) {
		boss.getWorld().playSound( boss.getLocation(), Sound.WOLF_DEATH, 1.8F, 0.7F );

		new BukkitRunnable() {

			int max = boss.isStrong() ? 3 : 1;
			int time = 0;
			// radius is 1 or 2 rings. It is picked once per attack and shared by all of that
			// attack's pots.
			int radius = new Random().nextInt( 2 ) + 1;
			// j counts ring points across every pot of this attack. Only the first point of the
			// first detonation has j == 0, so only that point sits on the pot itself rather than
			// on the ring.
			int j = 0;
			final List< Block > bList = new ArrayList<>();

			@Override
			public void run() {
				// With max 3, the first three runs each throw a pot and the fourth run cancels, so
				// the pots leave 10 ticks apart.
				if ( time++ >= max ) {
					cancel();
					return;
				}

				final Item item = boss.getWorld().dropItemNaturally( boss.getEyeLocation(),
																		 BossBear.HONEY_POT );
				// A pickup delay of Integer.MAX_VALUE keeps players from collecting the pot.
				item.setPickupDelay( Integer.MAX_VALUE );
				item.getWorld().playSound( item.getLocation(), Sound.ITEM_PICKUP, 1F, 2F );

				final Vector velocity = player.getLocation().toVector().subtract( item.getLocation().toVector() ).setY( 0 );
				// The horizontal aim is the gap to the player times 0.095, plus the player's own
				// horizontal velocity, with a fixed upward 0.2. For example, a player 10 blocks
				// away gives a push of 0.95 toward them before that lead is added.
				boss.setVelocity( item, velocity.multiply( 0.095 ).setY( 0.2 ).add( player.getVelocity().setY( 0 ) ) );

				new BukkitRunnable() {

					int detonate = 10;
					int ticks = 0;

					@Override
					public void run() {
						// The pot detonates when it is no longer valid, once ticks passes 10
						// (ticks only rises while the pot is on the ground), or once it has lived
						// more than 200 ticks.
						if ( !item.isValid() || ticks > detonate || item.getTicksLived() > 200 ) {
							item.remove();
							cancel();
							ParticleEffect.EXPLOSION_HUGE.display( 0f, 0f, 0f, 0f, 1, item.getLocation() );
							item.getWorld().playSound( item.getLocation(), Sound.EXPLODE, 1.1F, 2F );

							for ( Player nearbyEntity : boss.getNearbyEntities( item.getLocation(), 4 ) ) {
								boss.damage( nearbyEntity,
											 damage,
											 item.getLocation() );
							}

							//FLOOR CHANGE

							for ( int rad = 1; rad <= radius; rad++ ) {
								for ( int i = 0; i < 16; i++ ) {
									// Each ring has 16 points, π/8 radians (22.5°) apart. For
									// example, at rad 2 and i 4 the angle is π/2, which gives x 2
									// and z 0.
									double angle = ( (double) i * Math.PI / 8.0D );

									double x = Math.sin( angle ) * rad;
									double z = Math.cos( angle ) * rad;

									// getLocation returns a new Location. The offset added to it
									// is removed again after the player loop, before j moves on.
									final Location loc = item.getLocation();
									if ( j > 0 ) loc.add( x, 0, z );

									for ( Player e : Bukkit.getOnlinePlayers() ) {
										// The probe is a copy 0.05 below loc, so every online
										// player sees the change on the same block.
										final Location l = loc.clone().subtract( 0.0D, 0.05D, 0.0D );
										final Block b = l.getBlock();

										// When the probe block's type matches one of the listed
										// materials or numeric type ids, the block is left alone
										// for this player.
										if ( l.getBlock()
												 .getType()
												 .equals( Material.YELLOW_FLOWER )
												 || l.getBlock()
													 .getTypeId() == 38
												 || l.getBlock()
													 .getTypeId() == 0
												 || l.getBlock()
													 .getTypeId() == 39
												 || l.getBlock()
													 .getTypeId() == 40
												 || l.getBlock()
													 .getTypeId() == 111
												 || l.getBlock()
													 .getType()
													 .equals( Material.WATER )
												 || l.getBlock()
													 .getTypeId() == 31
												 || l.getBlock()
													 .getTypeId() == 175 ) continue;

										// sendBlockChange only changes what this player's client
										// shows; the block in the world stays the same.
										e.sendBlockChange( l,
														   Material.STAINED_CLAY,
														   DyeColor.YELLOW.getWoolData() );
										bList.add( b );

										// The fake block is reverted by resending the block's real
										// type and data 20 to 34 ticks later (nextInt(15) + 20).
										// The delay is picked separately for each player and
										// point.
										Core.getScheduler()
												.scheduleSyncDelayedTask( () -> e.sendBlockChange( b.getLocation(),
																									   b.getType(),
																									   b.getData() ),
																			  new Random().nextInt( 15 ) + 20 );
									}

									if ( j > 0 ) loc.subtract( x, 0, z );
									j++;
								}
							}

						}

						// ticks is raised after the check above, so when it reaches 11 the pot
						// detonates on the following run.
						if ( item.isOnGround() ) ticks++;
					}
				}.runTaskTimer( Core.getPlugin(),
								0L,
								1L );
			}
		}.runTaskTimer( Core.getPlugin(),
						0L,
						10L );
	}

	@Override
	public int getDelay() {
		return 130;
	}
}
