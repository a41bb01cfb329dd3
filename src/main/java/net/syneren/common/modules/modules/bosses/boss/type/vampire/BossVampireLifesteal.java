/*
 * Ultimate that starts a task repeating every 2 ticks until the boss entity is no longer valid.
 * Each run draws a red dust cloud. The task damages players within 3 blocks every third second and
 * heals the boss by 1 every second second.
 */
package net.syneren.common.modules.modules.bosses.boss.type.vampire;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossVampireLifesteal implements BossUltimate {

  DamageValue damage = new DamageValue(5.5, false, 0);

  @Override
  public void run(ActiveBoss boss) {
    new BukkitRunnable() {

      // Counts 2-tick runs; 10 runs make one 20-tick second, after which both flags reset and both
      // second counters advance.
      int secondTicks = 0;

      int damageTicks = 0;
      int healTicks = 0;
      // Each flag lets its action fire at most once per second. Without it the action would repeat
      // on all 10 runs that share the same counter value.
      boolean canDamage = true;
      boolean canHeal = true;

      @Override
      public void run() {
        if (!boss.getEntity().isValid()) {
          this.cancel();
        }

        if (++this.secondTicks >= 10) {
          this.secondTicks = 0;
          this.canDamage = true;
          this.canHeal = true;
          this.damageTicks++;
          this.healTicks++;
        }

        ParticleEffect.REDSTONE.display(2, 0.1F, 2, 0, 150, boss.getLocation());

        // damageTicks starts at 0, so damage fires on the first run and then in seconds 3, 6, 9
        // and so on.
        if (this.canDamage && this.damageTicks % 3 == 0) {
          this.canDamage = false;
          for (Player player : boss.getNearbyEntities(boss.getLocation(), 3)) {
            boss.damage(player, BossVampireLifesteal.this.damage, boss.getLocation());
          }
        }

        if (this.canHeal && this.healTicks % 2 == 0) {
          this.canHeal = false;
          // Heals on seconds 0, 2, 4 and so on, and records the same point in the boss's added
          // health.
          boss.setHealth(boss.getHealth() + 1);
          boss.setAddedHealth(boss.getAddedHealth() + 1);
        }
      }
    }.runTaskTimer(Core.getPlugin(), 0L, 2L);
  }

  @Override
  public float getActivationHealthPercentage() {
    return 0.22F;
  }
}
