/*
 * Defines the golden knight boss: a zombie whose max health comes from the boss configuration for
 * its type. It is spawned through the dungeon spawner with custom sounds, a sharpened golden
 * spade, permanent speed and a fixed melee damage, and dressed by the armour getters. The
 * constructor registers a particle effect for evolution, the archer summon (only on the v1_8_R3
 * server version), the charge attack and the godmode ultimate.
 */
package net.syneren.common.modules.modules.bosses.boss.type.goldenknight;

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
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossGoldenKnight extends Boss<Zombie> {

    public BossGoldenKnight() {
        super(Zombie.class, BossType.GOLDEN_KNIGHT);

        this.setMaxHealth(BossHandler.getInstance().getConfiguration().get(this.getBossType()).getHealth());

        // Evolution starts a task every 4 ticks that draws a ring of clouds on each run until the
        // boss entity is no longer valid.
        this.setOnEvolve((boss, summoner) -> new BukkitRunnable() {
            public void run() {
                if (!boss.getEntity().isValid()) {
                    this.cancel();
                } else {
                    // 16 steps of 22.5 degrees cover the full 360. Each point sits 0.1 blocks from
                    // the boss, and its direction points back to the centre at length 0.1.
                    for (int i = 0; i < 16; ++i) {
                        double x = Math.cos(Math.toRadians(22.5D * (double) i)) * 0.1D;
                        double z = Math.sin(Math.toRadians(22.5D * (double) i)) * 0.1D;
                        Location loc = boss.getLocation();
                        loc.add(x, 0.0D, z);
                        Vector dir = boss.getLocation().toVector().subtract(loc.toVector()).normalize().multiply(0.1D);
                        ParticleEffect.CLOUD.display(dir, 1.0F, loc, 256.0D);
                        // Even steps add a second cloud; multiply changes dir in place, so this
                        // one moves at 0.15.
                        if (i % 2 == 0) {
                            ParticleEffect.CLOUD.display(dir.multiply(1.5D), 1.0F, loc, 255.0D);
                        }
                    }
                }

            }
        }.runTaskTimer(Core.getPlugin(), 0L, 4L));

        // ArcherZombie casts to v1_8_R3 CraftBukkit classes, so the archer attack is registered
        // only on that version.
        if (NMSVersion.getCurrent() == NMSVersion.v1_8_R3) {
            addAttack(new BossGoldenKnightArchers());
        }

        addAttack(new BossGoldenKnightCharge());

        addUltimate(new BossGoldenKnightGodmode());
    }

    @Override
    public Zombie spawnEntity(Location location) {
        // Chunks at the spawn point are loaded before the dungeon spawner places the entity.
        loadChunks(location);

        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Sounds are stored by type, replacing any idle, hurt or death entry the spawner set;
        // pitches below 1 make them deeper.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_VILLAGER_AMBIENT, 1f, 0.6f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_IRON_GOLEM_HURT, 1f, 0.65f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_IRON_GOLEM_DEATH, 1f, 0.6f));

        // Speed amplifier 2 is level III and lasts Integer.MAX_VALUE ticks. The cast assumes the
        // builder's entity is a Zombie.
        return (Zombie) getEntityBuilder(customZombie)
                .setItemInHand(
                        new ItemBuilder(Material.GOLD_SPADE)
                                .addEnchant(Enchantment.DAMAGE_ALL, 6)
                                .toItemStack())
                .addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 2, true, false))
                .setBossMeleeDamage(13).getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        // The head item is built by ItemBuilder from this encoded texture string.
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmE5MTUxYTYyMzIxZWIzNGFlNGIzOWRmMzhjODE5MmVhNTliNGFkZDQ4OGNjYmQyMjI4ZTVjN2JhY2U5YzZhNCJ9fX0=")
                .toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        return new ItemBuilder(Material.GOLD_CHESTPLATE).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.GOLD_LEGGINGS).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.GOLD_BOOTS).toItemStack();
    }

}
