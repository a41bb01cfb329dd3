/*
 * Launches exploding bats at players near the boss. run picks targets from the boss's nearby
 * players and calls attack once per bat. attack spawns a bat at the boss's eyes and throws it
 * toward its target. It then starts a repeating task that damages players the bat touches and
 * blows the bat up once it has lived more than 15 ticks.
 */
package net.syneren.common.modules.modules.bosses.boss.type.vampire;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Sound;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossVampireBatLauncher implements BossAttack {

  /**
   * Base contact damage; the contact hit adds 2.5 to it when the boss entity is a Bat.
   */
  DamageValue damage = new DamageValue(6.5, false, 0);
  /**
   * Explosion damage is applied to every player within 3.5 blocks of the bat when it bursts.
   */
  DamageValue explosionDamage = new DamageValue(12.5, false, 1.2);

  @Override
  public void run(Player player, ActiveBoss boss) {
    List<Player> otherPlayers = boss.getNearbyEntities(boss.getLocation());

    // With no nearby players, not even the chosen target gets a bat.
    if (otherPlayers.isEmpty()) {
      return;
    }

    // j steps through 1, 3, 5 while it stays below the list size, which gives size / 2 rounded
    // down extra bats. With 5 nearby players that is 2 extra bats plus the one for the target.
    if (otherPlayers.size() > 2) {
      // one extra bat for every two nearby players, aimed at the first one that isn't the target
      for (int i = 0, j = 1; j < otherPlayers.size(); j += 2) {
        while (otherPlayers.get(i).equals(player)) {
          i++;
        }
        this.attack(boss, otherPlayers.get(i));
      }
    }

    this.attack(boss, player);
    // Clears the list returned by getNearbyEntities once the targets have been chosen.
    otherPlayers.clear();
  }

  @Override
  public int getDelay() {
    return 100;
  }

  private void attack(ActiveBoss boss, Player player) {
    Bat bat = boss.spawn(boss.getEntity().getEyeLocation(), Bat.class, true);
    bat.getWorld().playSound(bat.getLocation(), Sound.ENDERDRAGON_WINGS, 1.0F, 2.0F);

    Vector dir = player.getEyeLocation().toVector()
        .subtract(bat.getLocation().toVector());
    // Each pass scales the vector to the square root of its length, so two passes leave the fourth
    // root. A target 16 blocks away gives 16, then 4, then 2, and times 1.5 a launch speed of 3.
    for (int i = 0; i < 2; i++) {
      dir.multiply(Math.sqrt(dir.length()) / dir.length());
    }
    dir.multiply(1.5);
    boss.setVelocity(bat, dir);

    new BukkitRunnable() {
      // Holds the players this bat has already hit, so each player takes contact damage at most
      // once per bat.
      List<Player> hitted = new ArrayList<>();

      @Override
      public void run() {
        if (bat.isDead()) {
          this.cancel();
          return;
        }

        // After 15 ticks of life the bat is removed with smoke and a large explosion, and every
        // player within 3.5 blocks takes explosion damage.
        if (bat.getTicksLived() > 15) {
          ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.1F, 10, bat.getLocation());
          this.cancel();
          bat.remove();
          ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 1, bat.getLocation());
          bat.getWorld().playSound(bat.getLocation(), Sound.EXPLODE, 0.8F, 1.5F);

          for (Player nearbyEntity : boss.getNearbyEntities(bat.getLocation(), 3.5D)) {
            boss.damage(nearbyEntity, BossVampireBatLauncher.this.explosionDamage);
          }
        }

        for (Player player : boss.getNearbyEntities(bat.getLocation(), 1.65)) {
          if (this.hitted.contains(player)) {
            continue;
          }
          this.hitted.add(player);

          // Contact damage is passed as a plain number plus the true-damage flag: 6.5, or 9.0 when
          // the boss entity itself is a Bat.
          boss.damage(player,
              BossVampireBatLauncher.this.damage.getDamage() + (boss.getEntity() instanceof Bat
                  ? 2.5
                  : 0), BossVampireBatLauncher.this.damage.isTrueDamage());
        }
      }
    }.runTaskTimer(Core.getPlugin(), 0L, 0L);
  }
}
