/*
 * Defines the vampire boss as a zombie-based Boss. The constructor reads max health from the
 * configuration entry for its BossType, then registers an evolve effect, two attacks and one
 * ultimate. spawnEntity loads the chunks at the target location and spawns a custom living entity
 * through the dungeon spawner. It then swaps in silverfish sounds and finishes the entity with the
 * boss entity builder. The four armour getters build a new item stack on each call.
 */
package net.syneren.common.modules.modules.bosses.boss.type.vampire;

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

public class BossVampire extends Boss<Zombie> {

  public BossVampire() {
    super(Zombie.class, BossType.VAMPIRE);
    // Max health is taken from the configuration entry for this boss type rather than fixed in
    // code.
    this.setMaxHealth(
        BossHandler.getInstance().getConfiguration().get(this.getBossType()).getHealth());

    // The evolve hook starts a task that repeats every 4 ticks and draws a grey dust particle
    // orbiting the boss at radius 1; the task cancels itself once the boss is dead.
    this.setOnEvolve((boss, member) -> new BukkitRunnable() {
      final double maxRadial = 21;
      double radial = 0;
      double t = 0;

      @Override
      public void run() {
        if (boss.isDead()) {
          this.cancel();
          return;
        }

        // Height bobs between 0 and 1.8 blocks: sin gives -1..1, scaled by 0.9 and shifted by 0.9.
        // t rises by one per run, so one full bob takes about 63 runs.
        final double height = Math.sin(this.t++ / 10.0) * .9 + .9;
        // 360 / 21 is about 17.14 degrees per step, so the particle completes one lap every 21
        // runs, which is 84 ticks at the 4-tick period.
        final double angle = Math.toRadians(360 / this.maxRadial * this.radial);

        ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(70, 70, 70),
            boss.getLocation().add(Math.cos(angle), height, Math.sin(angle)), 32D);
        this.radial++;
      }
    }.runTaskTimer(Core.getPlugin(), 0L, 4L));

    this.addAttack(new BossVampireBatLauncher());
    this.addAttack(new BossVampireBite());

    this.addUltimate(new BossVampireLifesteal());
  }

  @Override
  public Zombie spawnEntity(Location location) {
    // Loads the chunks for this location before the dungeon spawner is asked to place the entity
    // there.
    this.loadChunks(location);
    SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner()
        .spawn(location);
    // Replaces the entries for the idle, hurt and death sound types with silverfish sounds, each
    // with its own pitch-like third value.
    customZombie.getSounds()
        .put(SoundType.IDLE, new CustomSound(XSound.ENTITY_SILVERFISH_AMBIENT, 1F, .6F));
    customZombie.getSounds()
        .put(SoundType.HURT, new CustomSound(XSound.ENTITY_SILVERFISH_HURT, 1F, .8F));
    customZombie.getSounds()
        .put(SoundType.DEATH, new CustomSound(XSound.ENTITY_SILVERFISH_DEATH, 1F, 0F));

    // The builder sets the boss melee damage to 4 (the werewolf uses 6), and the built entity is
    // cast back to Zombie.
    return (Zombie) this.getEntityBuilder(customZombie)
        .setBossMeleeDamage(4D)
        .getEntity();
  }

  @Override
  public ItemStack getHelmet() {
    // The helmet is built from an encoded texture string instead of a Material.
    return new ItemBuilder(
        "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGQ0NDc1NmUwYjRlY2U4ZDc0NjI5NmEzZDVlMjk3ZTE0MTVmNGJhMTc2NDdmZmUyMjgzODUzODNkMTYxYTkifX19")
        .toItemStack();
  }

  @Override
  public ItemStack getChestplate() {
    // Dark red leather chestplate; the leggings and boots below use dark grey RGB 35, 35, 35.
    return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(
            Color.fromRGB(119, 9, 0))
        .toItemStack();
  }

  @Override
  public ItemStack getLeggings() {
    return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(35, 35, 35))
        .toItemStack();
  }

  @Override
  public ItemStack getBoots() {
    return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(35, 35, 35))
        .toItemStack();
  }
}
