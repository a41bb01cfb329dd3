/*
 * Defines the Pyroclast boss: a zombie entity with blaze sounds, orange leather armour and a
 * textured head. The constructor reads max health from the boss configuration for this type and
 * registers three attacks and one ultimate. It also sets an evolve callback that starts a particle
 * task orbiting the boss. spawnEntity builds the entity through the dungeon spawner and the boss
 * entity builder, and each armour getter builds a new item on every call.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pyroclast;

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

public class BossPyroclast extends Boss<Zombie> {

    public BossPyroclast() {
        super(Zombie.class, BossType.PYROCLAST);

        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // Particles
        setOnEvolve((boss, summoner) -> new BukkitRunnable() {

            // t drives the vertical bob, maxRadial is the number of steps in one full circle, and
            // radial counts the steps taken.
            double t = 0;
            final double maxRadial = 21.0D;
            double radial = 0;

            @Override
            public void run() {
                // Stops the orbit once the boss is dead.
                if(boss.isDead()) {
                    this.cancel();
                    return;
                }

                // height swings between 0 and 1.8 blocks; with t / 10, one full bob takes about 63
                // runs, roughly 250 ticks at one run every 4 ticks.
                double height = Math.sin(t++ / 10) * 0.9D + 0.9D;
                // Because maxRadial is a double, the step is 360 / 21, about 17.1 degrees, so the
                // particle circles once every 21 runs (84 ticks) at radius 1.
                double angle = Math.toRadians(radial * (360 / maxRadial));

                ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(255, 186, 53), boss.getLocation().add(Math.cos(angle), height, Math.sin(angle)), 32.0D);

                radial++;
            }
        }.runTaskTimer(Core.getPlugin(), 0, 4));

        addAttack(new BossPyroclastSear());
        addAttack(new BossPyroclastBrand());
        addAttack(new BossPyroclastInferno());
        addUltimate(new BossPyroclastRevelation());
    }

    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Blaze idle, hurt and death sounds are mapped onto the custom entity in place of its own.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_BLAZE_AMBIENT, 1F, 0.7F));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_BLAZE_HURT, 1F, 0.7F));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_BLAZE_DEATH, 1F, 0.7F));

        // The result is cast to Zombie, so the spawner has to produce a zombie for this boss.
        return (Zombie) getEntityBuilder(customZombie)
                .setBossMeleeDamage(4D)
                .getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjc4ZWYyZTRjZjJjNDFhMmQxNGJmZGU5Y2FmZjEwMjE5ZjViMWJmNWIzNWE0OWViNTFjNjQ2Nzg4MmNiNWYwIn19fQ==")
                .toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        return new ItemBuilder(Material.LEATHER_CHESTPLATE)
                .setLeatherArmorColor(Color.fromRGB(255, 186, 53))
                .toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS)
                .setLeatherArmorColor(Color.fromRGB(255 - 18, 186 - 15, 53 - 4))
                .toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS)
                .setLeatherArmorColor(Color.fromRGB(219, 158, 46))
                .toItemStack();
    }
}
