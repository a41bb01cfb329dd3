/*
 * Defines the ectoplasm boss as a zombie-based Boss. The constructor reads its health from the
 * boss configuration. It also registers a particle halo that runs after the boss evolves, plus
 * three attacks and one ultimate. spawnEntity creates the mob through the dungeon spawner and
 * gives it slime sounds and melee damage. The armour getters supply a helmet and leather armour
 * dyed the same green (117, 183, 77) that the halo and the shockwaves in this package use.
 */
package net.syneren.common.modules.modules.bosses.boss.type.ectoplasm;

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

public class BossEctoplasm extends Boss<Zombie> {

    public BossEctoplasm(){
        super(Zombie.class, BossType.ECTOPLASM);
        // Health comes from the boss configuration entry for this boss type.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // On evolve, starts a task every 2 ticks that draws one green particle on a unit circle
        // around the boss; it stops only when the boss is dead.
        setOnEvolve((boss, summoner) -> {
            new BukkitRunnable() {

                double t = 0;
                final double maxRadial = 21.0;
                double radial = 0;

                public void run(){
                    if (boss.isDead()) {
                        cancel();
                        return;
                    }
                    // Height bobs between 0 and 1.8 blocks. Because t is a double, t/10 is not
                    // truncated: t=0 gives 0.9, and t near 15.7 gives sin 1 and so 1.8.
                    double l = Math.sin(t++ / 10) * 0.9 + 0.9;
                    // Each run advances 360/21, about 17.1 degrees, so the particle goes round
                    // once every 21 runs, which is 42 ticks at this period.
                    double r = Math.toRadians((360.0 / maxRadial) * radial);
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(117, 183, 77), boss.getLocation().add(Math.cos(r), l, Math.sin(r)), 32D);

                    radial++;
                }

            }.runTaskTimer(Core.getPlugin(), 0, 2);
        });
        addAttack(new BossEctoplasmRicochet());
        addAttack(new BossEctoplasmToxicology());
        addAttack(new BossEctoplasmMitosis());
        addUltimate(new BossEctoplasmMetastasis());
    }

    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);
        final SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Sounds are keyed by SoundType on the spawned wrapper. Death reuses the hurt sound, with
        // 0.5 instead of 0.7 as its last argument.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.BLOCK_SLIME_BLOCK_STEP, 1, 0.7f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_SLIME_ATTACK, 1, 0.7f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_SLIME_ATTACK, 1, 0.5f));
        // The wrapper's entity goes through the boss entity builder, which sets melee damage 4.
        // The result is cast to Zombie to match the Boss<Zombie> type.
        return (Zombie) getEntityBuilder((LivingEntity) customZombie.getEntity())
                .setBossMeleeDamage(4)
                .getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODk1YWVlYzZiODQyYWRhODY2OWY4NDZkNjViYzQ5NzYyNTk3ODI0YWI5NDRmMjJmNDViZjNiYmI5NDFhYmU2YyJ9fX0=").toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        // Chestplate, leggings and boots all share the RGB 117, 183, 77 dye, the same colour as
        // the particles.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(117, 183, 77)).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(117, 183, 77)).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(117, 183, 77)).toItemStack();
    }
}
