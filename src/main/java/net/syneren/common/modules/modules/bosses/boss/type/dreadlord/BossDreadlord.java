/*
 * Defines the Dreadlord as a zombie boss. The constructor reads its max health from the boss
 * configuration, registers a smoke effect that runs once the boss evolves, and adds three attacks
 * and one ultimate. spawnEntity creates the body through the dungeon spawner, gives it wither
 * sounds and permanent buffs, and returns it as a Zombie. The four armor getters dress it in a
 * textured head and leather armor that darkens from chest to boots.
 */
package net.syneren.common.modules.modules.bosses.boss.type.dreadlord;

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
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossDreadlord extends Boss<Zombie> {
    public BossDreadlord() {
        super(Zombie.class, BossType.DREADLORD);
        // Max health comes from this boss type's entry in the boss configuration, which must exist.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // Each evolve starts a task that repeats every 4 ticks and draws an inward-drifting smoke
        // ring at the boss's feet. The task cancels itself on the first run after the boss entity
        // stops being valid.
        setOnEvolve((boss, summoner) -> {

            new BukkitRunnable() {

                @Override
                public void run() {
                    if (!boss.getEntity().isValid()) {
                        cancel();
                        return;
                    }

                    // Sixteen points 22.5 degrees apart cover a full circle of radius 0.1. For
                    // example, i = 4 gives 90 degrees, so x is about 0 and z is 0.1.
                    for (int i = 0; i < 16; i++) {
                        double x = Math.cos(Math.toRadians(22.5 * i)) * 0.1;
                        double z = Math.sin(Math.toRadians(22.5 * i)) * 0.1;
                        Location loc = boss.getLocation();

                        loc.add(x, 0, z);

                        // Subtracting the ring point from the centre gives (-x, 0, -z). After
                        // normalizing and scaling to 0.1, each particle moves toward the boss.
                        Vector dir = boss.getLocation().toVector().subtract(loc.toVector()).normalize().multiply(0.1);

                        ParticleEffect.SMOKE_NORMAL.display(dir, 1f, loc, 256);
                        // Large smoke is added only at even indices, so 8 of the 16 points get it.
                        if (i % 2 == 0)
                            ParticleEffect.SMOKE_LARGE.display(dir, 1f, loc, 256);
                    }
                }

            }.runTaskTimer(Core.getPlugin(), 0, 4);
        });

        // The flag is the skull's left value. false offsets the spawn by -1.7 along the sideways
        // direction and true by +1.7, so one instance fires from each side of the head.
        addAttack(new BossDreadlordHomingSkull(false));
        addAttack(new BossDreadlordHomingSkull(true));
        addAttack(new BossDreadlordDeathRay());

        addUltimate(new BossDreadlordCloudOfFear());
    }

    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);

        // The cast in the return assumes the spawner's entity is a Zombie. Any other type would
        // throw ClassCastException.
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Each put replaces any sound already stored for that SoundType on the wrapper.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_WITHER_AMBIENT, 0.8f, 0.8f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_WITHER_HURT, 0.8f, 0.7f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_WITHER_DEATH, 0.6f, 0.8f));

        // Amplifiers are zero-based, so 1 is Speed II and 3 is Strength IV. A duration of
        // Integer.MAX_VALUE ticks keeps both effectively permanent. The last two flags mark them
        // ambient and hide their particles.
        return (Zombie) getEntityBuilder((LivingEntity) customZombie.getEntity())
                .addPotionEffect(new PotionEffect(
                        PotionEffectType.SPEED,
                        Integer.MAX_VALUE,
                        1,
                        true,
                        false)
                ).addPotionEffect(new PotionEffect(
                        PotionEffectType.INCREASE_DAMAGE,
                        Integer.MAX_VALUE,
                        3,
                        true,
                        false)
                ).setBossMeleeDamage((7.5))
                .getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWVhMDM0MDc2Y2ExMDk1OWRlOWQ1NDFjODE3Y2QyOGQyYThiMGFhZDdkOGE4YWZjMmI1NDI1M2Y2ZjBmZWQzIn19fQ==")
                .toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        // Each armor piece is a darker grey than the one above it: 69, then 45, then 28 per
        // channel.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE)
                .setLeatherArmorColor(Color.fromRGB(69, 69, 69))
                .toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS)
                .setLeatherArmorColor(Color.fromRGB(45, 45, 45))
                .toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS)
                .setLeatherArmorColor(Color.fromRGB(28, 28, 28))
                .toItemStack();
    }
}
