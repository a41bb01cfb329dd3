/*
 * This is the bear's healing attack. When the boss is at or below half its max health, it holds
 * the honey pot and eats on a 10-tick timer three times, with hearts and eating sounds. It then
 * heals by a random amount and empties its hand. Above half health, the call does nothing.
 */
package net.syneren.common.modules.modules.bosses.boss.type.bear;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossBearHoneyDrink implements BossAttack
{
	IntValue max;
	IntValue min;

	public BossBearHoneyDrink()
	{
		max = new IntValue( 20 );
		min = new IntValue( 5 );
	}
	
	@Override
	public void run( Player player, ActiveBoss boss )
	{
		// The threshold is half of the boss definition's max health.
		if ( boss.getHealth() <= ( boss.getBoss()
												  .getMaxHealth() / 2 ) )
		{
			boss.getEntity()
				.getEquipment()
				.setItemInHand( BossBear.HONEY_POT );

			new BukkitRunnable() {

				int i = 0;

				@Override
				public void run()
				{
					if ( boss.isDead() )
					{
						cancel();
						return;
					}

					// The runs at ticks 10, 20 and 30 eat. The run at tick 40 sees i at 3 and
					// heals.
					if ( i++ >= 3 )
					{
						boss.getWorld()
							.playSound( boss.getEyeLocation(),
										Sound.BURP,
										1F,
										1F );

						ParticleEffect.HEART.display( 1f,
													  1f,
													  1f,
													  0f,
													  6,
													  boss.getEyeLocation() );

						// nextInt(20 - 5) gives 0 to 14, and adding 6 makes heals range from 6 to
						// 20. max must be greater than min, or nextInt throws.
						double addedHealth = random.nextInt( max.getValue() - min.getValue() ) +
								( min.getValue() + 1 );
						// The heal is added both to the tracked added health and to the boss's
						// current health.
						boss.setAddedHealth( boss.getAddedHealth() + addedHealth );
						boss.setHealth( boss.getHealth() + addedHealth );

						cancel();
						boss.getEntity()
							.getEquipment()
							.setItemInHand( null );
						return;
					}

					ParticleEffect.HEART.display( 0.5f,
												  0.5f,
												  0.5f,
												  0f,
												  3,
												  boss.getEyeLocation() );

					boss.getWorld()
						.playSound( boss.getEyeLocation(),
									Sound.EAT,
									1F,
									1F );
				}
			}.runTaskTimer( Core.getPlugin(),
							10L,
							10L );
		}
	}

	@Override
	public int getDelay()
	{
		return 300;
	}
}
