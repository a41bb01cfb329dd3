/*
 * Santa's healing attack: the boss holds a head item and "eats" it over several timed steps with
 * heart particles and eating sounds, then burps, heals if it is below half health and gains speed.
 * The attack starts one repeating task, which ends itself after the last step or when the boss
 * dies. The min and max fields set the heal range.
 */
package net.syneren.common.modules.modules.bosses.boss.type.santa;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BossSantaCookieSnack implements BossAttack {

	/**
	 * Heal bounds: the amount drawn in the heal step falls between min + 1 and max.
	 */
	IntValue max = new IntValue(20);
	IntValue min = new IntValue(5);

	@Override
	public int getDelay() {
		return 300;
	}

	@Override
	public void run(Player player, ActiveBoss boss) {
		// The snack is shown in the boss's hand. It is cleared only on the normal finish, not when
		// the task stops because the boss died.
		boss.getEntity().getEquipment().setItemInHand(new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTFmZDk4MWNlMTVhMjk4MGE5NjExNWM4ZDY3MDk5ZjRiY2I0OTFmMmU2Yzc5MDg0N2E3OWMzNjBlNWZjIn19fQ==").toItemStack());
		new BukkitRunnable() {

			// Counts runs. The task first runs after 10 ticks and then every 10 ticks, so the runs
			// with i at 0, 1 and 2 play eating effects and the fourth run, 40 ticks in, finishes.
			int i = 0;

			@Override
			public void run() {
				if (boss.isDead()) {
					cancel();
					return;
				}
				if (i++ >= 3) {
					boss.getWorld().playSound(boss.getEyeLocation(), Sound.BURP, 1F, 1F);
					ParticleEffect.HEART.display(1, 1, 1, 0, 6, boss.getEyeLocation());
					// Heals only below half of the boss's max health. With max 20 and min 5,
					// nextInt(15) gives 0 to 14, plus 6, so 6 to 20 health; the same amount goes
					// into the added-health total and into current health.
					if (boss.getHealth() < boss.getBoss().getMaxHealth() / 2) {
						double addedHealth = random.nextInt(max.getValue() - min.getValue()) + min.getValue() + 1;
						boss.setAddedHealth(boss.getAddedHealth() + addedHealth);
						boss.setHealth(boss.getHealth() + addedHealth);
					}
					// Speed at amplifier 2 (level III) for 100 ticks, applied even when no heal
					// happened.
					boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 2, true, false), true);
					cancel();
					boss.getEntity().getEquipment().setItemInHand(null);
					return;
				}
				ParticleEffect.HEART.display(0.5F, 0.5F, 0.5F, 0, 3, boss.getEyeLocation());
				boss.getWorld().playSound(boss.getEyeLocation(), Sound.EAT, 1F, 1F);
			}
		}.runTaskTimer(Core.getPlugin(), 10, 10);
	}

}
