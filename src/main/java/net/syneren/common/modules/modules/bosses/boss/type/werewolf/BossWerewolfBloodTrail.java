/*
 * Attack that, only for a strong boss, records a trail of points where the boss walks and damages
 * players standing on them. A task repeating every 2 ticks adds a point when the boss is on the
 * ground and no recorded point lies within 0.7 blocks. It then draws particles on, and deals
 * damage around, every point recorded so far.
 */
package net.syneren.common.modules.modules.bosses.boss.type.werewolf;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossWerewolfBloodTrail implements BossAttack {

  DamageValue damage = new DamageValue(3.5, false, 1.3);

  @Override
  public void run(Player player, ActiveBoss boss) {
    if (!boss.isStrong()) {
      return;
    }

    new BukkitRunnable() {
      List<Location> locations = new ArrayList<>();
      int i = 0;

      @Override
      public void run() {
        // i is tested before it is incremented, so runs with i from 0 to 60 pass and the cancel
        // comes on the 62nd run, around 124 ticks in.
        if (this.i++ > 60 || boss.isDead()) {
          this.cancel();
        }
        if (!boss.getEntity().isOnGround()) {
          return;
        }

        // Points stay at least 0.7 blocks apart, so standing still adds nothing new.
        if (this.locations.stream()
            .noneMatch(location1 -> location1.distance(boss.getLocation()) < 0.7)) {
          this.locations.add(boss.getLocation());
        }

        for (Location location : this.locations) {
          Location display = location.clone().add(0.5, 0.025, 0.5);
          ParticleEffect.REDSTONE.display(0.5F, 0.025F, 0.5F, 0, 3, display);
          ParticleEffect.BLOCK_CRACK
              .display(new ParticleEffect.BlockData(Material.REDSTONE_BLOCK, (byte) 0),
                  0.2F, 0.005F, 0.2F, 0.2F, 5, location, 256);

          // A player within 1.25 blocks of several points takes damage once per point on each run,
          // with the point as the damage location.
          for (Player nearbyEntity : boss.getNearbyEntities(location, 1.25D)) {
            boss.damage(nearbyEntity, BossWerewolfBloodTrail.this.damage, location);
          }
        }
      }
    }.runTaskTimer(Core.getPlugin(), 0L, 2L);
  }

  @Override
  public int getDelay() {
    return 200;
  }
}
