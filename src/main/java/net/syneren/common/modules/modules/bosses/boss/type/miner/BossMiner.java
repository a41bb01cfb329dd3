/*
 * Defines a boss that wears a zombie body, with its maximum health taken from the boss
 * configuration entry for its type. The constructor wires in an evolve effect, three regular
 * attacks and one ultimate, all of which act on the live boss through the ActiveBoss they are
 * given. spawnEntity creates the body through the dungeon spawner, swaps in villager sounds and
 * sets its melee damage. The armour getters supply a textured head and three tinted leather
 * pieces.
 */
package net.syneren.common.modules.modules.bosses.boss.type.miner;

import com.cryptomorin.xseries.XMaterial;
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

public class BossMiner extends Boss<Zombie> {

    public BossMiner() {
        super(Zombie.class, BossType.MINER);

        // Health is read once, when the boss object is built, so later changes to the
        // configuration do not reach an existing instance.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // The evolve handler starts a repeating task that runs every 4 ticks. Each run draws one
        // grey particle on a ring of radius 1 around the boss, then steps to the next of 21
        // angles. One full turn therefore takes 84 ticks.
        setOnEvolve((boss, summoner) -> new BukkitRunnable() {
            double t = 0, maxRadial = 21, radial = 0;

            public void run() {

                // The task has no other end condition, so the death check is what stops it.
                if (boss.isDead()) {
                    cancel();
                    return;
                }

                // The height swings between 0 and 1.8 above the boss's feet. Because t advances by
                // 1 per run, one full swing takes about 63 runs.
                double y = Math.sin(t / 10) * .9 + .9;

                t++;

                // Each step is 360 / 21 degrees, about 17.1. For example, radial 7 gives 120
                // degrees. radial is never reset, which is harmless because cos and sin repeat.
                double radians = Math.toRadians((360.0 / maxRadial) * radial);

                ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(160, 160, 160),
                        boss.getLocation().add(Math.cos(radians), y, Math.sin(radians)), 32);

                radial++;
            }
        }.runTaskTimer(Core.getPlugin(), 0, 4));

        // Dig, Boulder and Earthquake share a "dig" metadata flag. Dig sets it while the boss is
        // underground, and the other two check it.
        addAttack(new BossMinerDig());
        addAttack(new BossMinerBoulder());
        addAttack(new BossMinerLamp());

        addUltimate(new BossMinerEarthquake());

    }

    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);

        // The entity comes from the dungeon spawner instead of a plain world spawn, so the sound
        // map set below applies to that custom entity.
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_VILLAGER_AMBIENT, 1, 0.9f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_VILLAGER_HURT, 1, 0.9f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_VILLAGER_DEATH, 1, 0.9f));

        // The builder result is cast back to Zombie to match the Boss type parameter.
        return (Zombie) getEntityBuilder(customZombie).setBossMeleeDamage(4).getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWU3N2FlNGYzNjUyZjY3MTIwM2NmNDVmZjNjN2Y3ZTYzMjhlOTIxYzM3NGE3YTMxMWIzZTQ4NDQ0ZmQ4OTIifX19").toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(101, 88, 57)).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(120, 120, 120)).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(76, 76, 76)).toItemStack();
    }

}
