/*
 * Attack that spawns an angry wolf as a sub-entity of the boss, with health and melee damage
 * passed through the boss's baseValue. A task repeating each tick keeps the wolf aimed at a nearby
 * player and removes it when the boss stops being valid. The task also drops the wolf from the
 * boss's sub-entity list once the wolf is no longer valid.
 */
package net.syneren.common.modules.modules.bosses.boss.type.werewolf;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.helper.metadata.Metadata;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BossWerewolfMinions implements BossAttack {

  DamageValue damage = new DamageValue(8.5, false, 0);
  IntValue health = new IntValue(20);

  @Override
  public void run(Player player, ActiveBoss boss) {
    // The check is > 10, so a spawn still happens at 10 sub-entities, allowing up to 11.
    if (boss.getSubEntities().size() > 10) {
      return;
    }

    Wolf wolf = boss.spawn(boss.getEntity().getLocation(), Wolf.class, true);
    wolf.setCustomName(null);
    wolf.getWorld().playSound(wolf.getLocation(), Sound.WOLF_HOWL, 0.4F, 1.0F);
    wolf.setAngry(true);
    wolf.setTamed(false);
    // The 20 health and 8.5 melee damage go through boss.baseValue rather than being set directly.
    wolf.setMaxHealth(boss.baseValue(this.health.getValue()));
    wolf.setHealth(wolf.getMaxHealth());
    // Speed at amplifier 0 lasts Integer.MAX_VALUE ticks, ambient and without particles.
    wolf.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0, true, false));
    Metadata.provideForEntity(wolf).put(BossMetadata.MELEE_DAMAGE, boss.baseValue(this.damage.getDamage()));

    // Registering the wolf here is what the size check above counts.
    boss.addSubEntity(wolf);

    new BukkitRunnable() {

      @Override
      public void run() {
        // If the boss entity is gone, the wolf is removed with it.
        if (!boss.getEntity().isValid()) {
          wolf.remove();
          this.cancel();
          return;
        }
        // A dead wolf is removed; the isValid check below then ends the task and frees its slot in
        // the sub-entity list.
        if (wolf.isDead()) {
          wolf.remove();
        }
        if (!wolf.isValid()) {
          this.cancel();
          boss.getSubEntities().remove(wolf);
          return;
        }

        // A wolf without a target takes the first nearby player; if none is near, it waits for a
        // later run.
        if (wolf.getTarget() == null) {
          final List<Player> target = boss.getNearbyEntities(wolf.getLocation());
          if (!target.isEmpty()) {
            wolf.setTarget(target.get(0));
          }
          target.clear();
        }
      }
    }.runTaskTimer(Core.getPlugin(), 0L, 0L);
  }

  @Override
  public int getDelay() {
    return 180;
  }
}
