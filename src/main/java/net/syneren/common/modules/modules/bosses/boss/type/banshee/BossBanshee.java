/*
 * Defines a zombie-based boss whose maximum health comes from the per-type configuration in
 * BossHandler, and which has three regular attacks and one ultimate. Its evolve callback starts a
 * particle orbit around the boss that lasts until the boss dies. spawnEntity loads chunks, spawns
 * a custom living entity through the dungeon spawner, attaches ghast sounds and sets melee damage
 * through the entity builder. The armour getters return a helmet built from an encoded texture
 * string and three leather pieces dyed the same dark red (121, 16, 13).
 */
package net.syneren.common.modules.modules.bosses.boss.type.banshee;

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
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BossBanshee extends Boss<Zombie> {

    public BossBanshee() {
        super(Zombie.class, BossType.BANSHEE);

        // getBossType() already returns BANSHEE here because the super call above set it, so the
        // health lookup uses this boss's own configuration entry.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // The evolve callback starts a repeating task with no start delay and a 4-tick period, and
        // the task cancels itself only once the boss is dead.
        setOnEvolve((boss, summoner) -> {
            new BukkitRunnable() {
                double radial = 0.0;
                double t = 0.0;

                final double maxRadial = 21.0;

                @Override
                public void run() {
                    if (boss.isDead()) {
                        cancel();
                        return;
                    }

                    // The height oscillates between 0 and 1.8 blocks above the boss's feet. For
                    // example, t=0 gives 0.9, and the peak of 1.8 comes near t=16. With t rising
                    // by 1 per run, one full bob takes about 63 runs, which is roughly 251 ticks.
                    double height = Math.sin(t++ / 10.0) * 0.9 + 0.9;

                    // The particle moves 360/21 ≈ 17.1 degrees per run on a 1-block circle, so one
                    // lap takes 21 runs. radial keeps growing, but cos and sin wrap it back onto
                    // the circle.
                    double radialPos = Math.toRadians(360.0 / maxRadial * radial++);
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(190, 190, 190),
                            boss.getLocation().add(Math.cos(radialPos), height, Math.sin(radialPos)), 32.0);
                }
            }.runTaskTimer(Core.getPlugin(), 0,4);

        });


        addAttack(new BossBansheeVengefulCurse());
        addAttack(new BossBansheeChillingWail());
        addAttack(new BossBansheeCrescendo());
        addUltimate(new BossBansheeSwanSong());

    }

    @Override
    public Zombie spawnEntity(Location location) {
        // Chunk loading happens before the spawner call so that the spawn location can be used.
        loadChunks(location);

        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // The IDLE, HURT and DEATH sounds all use the same two float arguments, 0.5f and 0.7f.
        // Only the ghast sound differs between them.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_GHAST_AMBIENT, 0.5f, 0.7f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_GHAST_SCREAM, 0.5f, 0.7f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_GHAST_DEATH, 0.5f, 0.7f));

        // The final cast to Zombie requires the dungeon spawner's entity to be a Zombie; any other
        // type throws ClassCastException here.
        return (Zombie) getEntityBuilder((LivingEntity) customZombie.getEntity()).setBossMeleeDamage(4).getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTAwZDk3YTFmYTI4YzI3ZDVhZTBmZTBiMGM2OGI3ZjNlZWYxMzg0OGI0MzZkYzg2MTBiYTBmZmY3MWY5ZTM1MyJ9fX0=").toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(121, 16, 13)).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(121, 16, 13)).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(121, 16, 13)).toItemStack();
    }
}
