/*
 * Defines the Pumpking boss, a zombie whose maximum health comes from the boss configuration and
 * whose evolve step starts a red particle ring around it. The boss carries three attacks plus an
 * ultimate. spawnEntity builds the zombie through the dungeon spawner, and the armor getters dress
 * it in a skull head and brown leather. The static skull items are shared with
 * BossPumpkingPumplosion, which picks the pumpkin variant by the boss's strength.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pumpking;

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

public class BossPumpking extends Boss<Zombie> {

    /**
     * The skull items are built once from encoded texture strings and shared by every boss
     * instance, and getHelmet returns HEAD_NORMAL whether or not the boss is strong.
     */
    public static ItemStack HEAD_NORMAL = new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2Y5ZGRmMjAyMzJjMmEzOTk3Zjc2OTQxN2UyZmI1OTM1Y2JkZWY2YzA1ZDkyYmRiNmEzYmU1ODYzNTE3NTg0OSJ9fX0=").toItemStack();
    public static ItemStack HEAD_STRONG = new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDE0NGFhYzJhMmE0NTkyNzdiMjBkMGY0MmM1ZThiNWY2NjVjZGRiZWVkNmFiNmViMThmMGQ5MjJhNDZkZTM5MiJ9fX0=").toItemStack();
    public static ItemStack PUMPKINS_NORMAL = new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODJhMGY4NzBmMDhjNmY3ODVjNDJlOTAyNTRhNzVjMWE1YjUyZDI2ZGM5YTNkZDY5YjMyYjdlYzljN2QzODEifX19").toItemStack();
    public static ItemStack PUMPKINS_STRONG = new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmY2MTE4NGU3MjMzNzdkMzcyZTczYTM1MWZmNDFkZmRjYjQ5YjgxM2IzZWQwMmJkYjYyNWU0MzZkYTYwNzFmNSJ9fX0=").toItemStack();

    public BossPumpking() {
        super(Zombie.class, BossType.PUMPKING);
        // Maximum health is read once, in the constructor, from the configuration entry for this
        // boss type.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        setOnEvolve((boss, summoner) -> {
            new BukkitRunnable() {

                // t drives the bobbing and radial drives the position on the circle. Neither is
                // ever reset, since sine and cosine repeat.
                double t = 0D;
                final double maxRadial = 21D;
                double radial = 0D;

                @Override
                public void run() {
                    if (boss.isDead()) {
                        cancel();
                        return;
                    }

                    // This local copy shadows the field and keeps the pre-increment value, so the
                    // first run uses t = 0.
                    double t = this.t;
                    this.t++;

                    // Particles circle the boss while bobbing up and down
                    double height = Math.sin((t / 10D)) * 0.9D + 0.9D;
                    // maxRadial splits the circle into 21 steps of about 17.1 degrees. At one run
                    // every 4 ticks a lap takes 84 ticks, while the height, between 0 and 1.8
                    // above the boss's feet, repeats about every 63 runs.
                    double radians = Math.toRadians((360D / maxRadial) * radial);

                    // The cosine and sine of the same angle put each particle on a circle of
                    // radius 1 around the boss.
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(255, 53, 53), boss.getLocation().add(Math.cos(radians), height, Math.sin(radians)), 32D);

                    radial++;
                }
            }.runTaskTimer(Core.getPlugin(), 0L, 4L);
        });

        addAttack(new BossPumpkingPumplosion());
        addAttack(new BossPumpkingSlicer());
        addAttack(new BossPumpkingPie());

        addUltimate(new BossPumpkingUltimate());
    }

    @Override
    public Zombie spawnEntity(Location location) {
        // Chunks at the spawn point are loaded before the custom zombie is spawned there.
        loadChunks(location);
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Idle, hurt and death sounds are replaced with vanilla zombie sounds.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_ZOMBIE_AMBIENT, 1F, 0F));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_ZOMBIE_HURT, 1F, 0F));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_ZOMBIE_DEATH, 1F, 0F));

        return (Zombie) getEntityBuilder(customZombie).setBossMeleeDamage(4D).getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return HEAD_NORMAL;
    }

    @Override
    public ItemStack getChestplate() {
        // Each call builds a new leather piece, and the three browns darken from chestplate to
        // boots.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(151, 93, 28)).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(137, 82, 26)).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(124, 76, 23)).toItemStack();
    }
}
