/*
 * Ultimate that, from activation until the boss entity is no longer valid, draws red dust and
 * redstone-block crack particles at the boss's mid-height on each run of its repeating task. The
 * shown code changes no stats and deals no damage.
 */
package net.syneren.common.modules.modules.bosses.boss.type.werewolf;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

public class BossWerewolfAngry implements BossUltimate {

  @Override
  public void run(ActiveBoss boss) {
    new BukkitRunnable() {

      @Override
      public void run() {
        if (!boss.getEntity().isValid()) {
          this.cancel();
          return;
        }

        // Half the eye height puts the particles near the middle of the body rather than at the
        // feet.
        Location location = boss.getLocation().add(0, boss.getEntity().getEyeHeight() / 2, 0);
        ParticleEffect.REDSTONE.display(0.4F, 0.6F, 0.4F, 0, 3, location);
        ParticleEffect.BLOCK_CRACK
            .display(new ParticleEffect.BlockData(Material.REDSTONE_BLOCK, (byte) 0),
                0.1F, 0.4F, 0.1F, 0, 1, location, 64);
      }
    }.runTaskTimer(Core.getPlugin(), 0L, 0L);
  }

  @Override
  public float getActivationHealthPercentage() {
    // The threshold value is 0.3F, above the vampire ultimate's 0.22F.
    return 0.3F;
  }
}
