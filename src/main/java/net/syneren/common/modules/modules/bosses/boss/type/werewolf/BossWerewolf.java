/*
 * Defines the werewolf boss as a zombie-based Boss, built the same way as the vampire. Max health
 * comes from the configuration for its BossType, and a grey dust ring shows while it is evolved.
 * The constructor registers three attacks and one ultimate. spawnEntity loads the chunks at the
 * location, spawns a custom entity through the dungeon spawner, sets zombie sounds and gives it
 * melee damage 6. The armour is a textured helmet with dark grey leather on chest, legs and feet,
 * each built anew on every call.
 */
package net.syneren.common.modules.modules.bosses.boss.type.werewolf;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BossWerewolf extends Boss<Zombie> {

  public BossWerewolf() {
    super(Zombie.class, BossType.WEREWOLF);
    this.setMaxHealth(
        BossHandler.getInstance().getConfiguration().get(this.getBossType()).getHealth());
    // The evolve task repeats every 4 ticks and cancels itself once the boss is dead.
    this.setOnEvolve((boss, bukkitPlayer) -> new BukkitRunnable() {
      final double maxRadial = 21;
      double radial = 0;
      double t = 0;

      @Override
      public void run() {
        if (boss.isDead()) {
          this.cancel();
          return;
        }
        // Height swings from 0 to 1.8 blocks: sin gives -1..1, scaled by 0.9 and shifted by 0.9. t
        // advances once per run.
        final double height = Math.sin(this.t++ / 10.0) * .9 + .9;
        // Each run moves the ring point by 360 / 21, about 17.14 degrees, so one lap takes 21 runs
        // or 84 ticks.
        final double angle = Math.toRadians(360 / this.maxRadial * this.radial);

        ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(70, 70, 70),
            boss.getLocation().add(Math.cos(angle), height, Math.sin(angle)), 32D);

        radial++;
      }
    }.runTaskTimer(Core.getPlugin(), 0L, 4L));
    // Three attacks are registered, and the ultimate is added separately with the activation
    // threshold defined in BossWerewolfAngry.
    this.addAttack(new BossWerewolfBloodTrail());
    this.addAttack(new BossWerewolfMinions());
    this.addAttack(new BossWerewolfRandomAttack());
    this.addUltimate(new BossWerewolfAngry());
  }

  @Override
  public Zombie spawnEntity(Location location) {
    this.loadChunks(location);
    SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner()
        .spawn(location);
    // Idle, hurt and death map to the zombie's own sound types, all with 0F as the third value.
    customZombie.getSounds()
        .put(SoundType.IDLE, new CustomSound(XSound.ENTITY_ZOMBIE_AMBIENT, 1F, 0F));
    customZombie.getSounds()
        .put(SoundType.HURT, new CustomSound(XSound.ENTITY_ZOMBIE_HURT, 1F, 0F));
    customZombie.getSounds()
        .put(SoundType.DEATH, new CustomSound(XSound.ENTITY_ZOMBIE_DEATH, 1F, 0F));

    // Melee damage is 6, higher than the vampire's 4, and the built entity is cast to Zombie.
    return (Zombie) this.getEntityBuilder(customZombie)
        .setBossMeleeDamage(6D)
        .getEntity();
  }

  @Override
  public ItemStack getHelmet() {
    // The helmet comes from an encoded texture string rather than a Material.
    return new ItemBuilder(
        "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTFjOTkzNGNkZDU1YTllNjMzNTk2MmE4Nzc2MjYwZDc5MTYxNTA4MTM0ODNlOTU2YzI4NjFiMTFhOGEyNjdmNyJ9fX0=")
        .toItemStack();
  }

  @Override
  public ItemStack getChestplate() {
    // All three leather pieces share RGB 40, 40, 40.
    return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(40, 40, 40))
        .toItemStack();
  }

  @Override
  public ItemStack getLeggings() {
    return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(40, 40, 40))
        .toItemStack();
  }

  @Override
  public ItemStack getBoots() {
    return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(40, 40, 40))
        .toItemStack();
  }
}
