/*
 * Bite attack that teleports the boss just behind the target player, deals true damage and poisons
 * the player for longer the more players stand near the boss.
 */
package net.syneren.common.modules.modules.bosses.boss.type.vampire;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.entity.Bat;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BossVampireBite implements BossAttack {

  DamageValue damage = new DamageValue(5, true, 0);


  @Override
  public void run(Player player, ActiveBoss boss) {
    // A boss whose entity is a Bat never bites.
    if (boss.getEntity() instanceof Bat) {
      return;
    }
    // getDirection is the player's facing unit vector, so subtracting half of it places the boss
    // 0.5 blocks behind the way they look.
    boss.getEntity().teleport(player.getLocation()
        .subtract(player.getLocation().getDirection().multiply(0.5)));
    ParticleEffect.SMOKE_NORMAL
        .display(0.4F, 1.0F, 0.4F, 0.1F, 25, boss.getLocation().add(0, 1, 0));
    ParticleEffect.SMOKE_LARGE
        .display(0.2F, 0.7F, 0.2F, 0.06F, 5, boss.getLocation().add(0, 1, 0));

    boss.damage(player, this.damage);

    // Poison at amplifier 2 lasts 80 ticks plus 20 per nearby player, counted after the teleport.
    // Three players give 140 ticks.
    player.addPotionEffect(new PotionEffect(PotionEffectType.POISON,
        80 + (boss.getNearbyEntities(boss.getLocation()).size()) * 20, 2, true, false));
  }

  @Override
  public int getDelay() {
    return 200;
  }
}
