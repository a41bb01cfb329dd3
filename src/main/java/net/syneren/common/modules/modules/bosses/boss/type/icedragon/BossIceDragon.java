/*
 * Defines the ice dragon boss on top of the generic Boss type. The constructor fixes the Zombie
 * entity class, reads health from the per-boss configuration, sets an evolve effect, and registers
 * two regular attacks and one ultimate. The overrides supply how the entity is spawned and which
 * armor it wears. The evolve effect is a repeating particle task that stops itself once the boss
 * entity is dead.
 */
package net.syneren.common.modules.modules.bosses.boss.type.icedragon;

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

public class BossIceDragon extends Boss<Zombie> {

    public BossIceDragon() {

        super(Zombie.class, BossType.ICE_DRAGON);

        this.setMaxHealth(BossHandler.getInstance().getConfiguration().get(this.getBossType()).getHealth());

        this.setOnEvolve((boss, summoner) -> {

            // Each run places one dust particle on a ring of radius 1 around the boss. The radial
            // steps are 360/21, about 17.1 degrees, so the dot goes round once every 21 runs,
            // which is 84 ticks at the 4-tick period.
            new BukkitRunnable() {
                double t = 0;
                final double maxRadial = 21;
                double radial = 0;

                @Override
                public void run() {

                    // This check is the task's only exit; without it the particles would keep
                    // spawning after the boss dies.
                    if (boss.isDead()) {
                        this.cancel();
                        return;
                    }

                    // sin(t/10)*0.9+0.9 keeps the height between 0 and 1.8 blocks. Since t rises
                    // by 1 per run, one full bob takes about 63 runs.
                    double height = Math.sin(this.t++ / 10) * 0.9 + 0.9;

                    double radians = Math.toRadians(360 / this.maxRadial * this.radial);

                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(127, 235, 255),boss.getLocation().add(Math.cos(radians),height,Math.sin(radians)),32);

                    this.radial++;
                }

            }.runTaskTimer(Core.getPlugin(),0,4);

        });

        this.addAttack(new BossIceDragonIceBreath());
        this.addAttack(new BossIceDragonSnowAngel());

        this.addUltimate(new BossIceDragonIcequake());
    }

    @Override
    public Zombie spawnEntity(Location location) {

        this.loadChunks(location);

        // The entity comes from the dungeon spawner rather than a plain world spawn, which is why
        // it carries the sound map that is filled below.
        SynerenLivingEntity zombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        zombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_ENDER_DRAGON_FLAP, 2, 1.3f));
        zombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_ENDER_DRAGON_HURT, 2, 1.4f));
        zombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_ENDER_DRAGON_DEATH, 2, 1.2f));

        // The cast assumes the builder hands back the Zombie spawned above. Melee damage is fixed
        // at 4 here instead of coming from configuration.
        return (Zombie) getEntityBuilder(zombie)
                .setBossMeleeDamage(4)
                .getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        // The head's look is set entirely by the encoded texture value passed to setSkullOwnerNMS.
        return new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGJhOTExMzMzZTlkZWQ5Mjg1MjdmODZlMDMwZTYwZDAwZWY0YzA0ZjBjN2ZkNzAxNTI4NWRjMWNiMWQ4MWNhIn19fQ==")
                .toItemStack();
    }

    @Override
    public ItemStack getChestplate() {

        // The chestplate, leggings and boots use three close pale blue tints, so changing one of
        // them alone makes the set visibly uneven.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE)
                .setLeatherArmorColor(Color.fromRGB(191 , 245, 255))
                .toItemStack();
    }

    @Override
    public ItemStack getLeggings() {

        return new ItemBuilder(Material.LEATHER_LEGGINGS)
                .setLeatherArmorColor(Color.fromRGB(178 , 236, 247))
                .toItemStack();
    }

    @Override
    public ItemStack getBoots() {

        return new ItemBuilder(Material.LEATHER_BOOTS)
                .setLeatherArmorColor(Color.fromRGB(179 , 230, 239))
                .toItemStack();
    }
}
