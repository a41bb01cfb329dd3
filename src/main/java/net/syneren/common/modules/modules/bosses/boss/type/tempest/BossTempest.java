/*
 * Defines the Tempest boss, a zombie-based boss whose maximum health comes from the boss
 * configuration entry for its type. The constructor registers an evolve effect, three regular
 * attacks and one ultimate with the base boss class. spawnEntity builds the living entity through
 * the dungeon spawner and gives it villager sounds at a raised pitch. The equipment getters supply
 * a textured head plus leather armour dyed one shared blue.
 */
package net.syneren.common.modules.modules.bosses.boss.type.tempest;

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

public class BossTempest extends Boss<Zombie> {

    public BossTempest() {
        super(Zombie.class, BossType.TEMPEST);
        // Health is looked up by getBossType(), so this line must follow the super call that sets
        // the type to TEMPEST.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());
        // The evolve handler starts a repeating task every 4 ticks with no initial delay that
        // traces a purple particle spiral around the boss. It cancels itself once the boss is
        // dead, so it lasts for the boss's lifetime.
        this.setOnEvolve((boss, summoner) -> new BukkitRunnable() {

            double t = 0;
            final double maxRadial = 21;
            double radial = 0;

            public void run() {
                if (boss.isDead()) {
                    this.cancel();
                    return;
                }

                // h swings between 0 and 1.8 above the boss's feet, since sin ranges over -1..1,
                // times 0.9 plus 0.9. A full up-and-down cycle takes 2π·10 ≈ 63 steps, about 251
                // ticks at one step every 4 ticks.
                double h = Math.sin(t / 10) * 0.9 + 0.9;
                t++;
                // Each step advances the angle by 360/21 ≈ 17.1 degrees, so one lap takes 21 steps
                // (84 ticks). radial keeps growing, which cos and sin absorb by wrapping. The
                // point sits 1 block from the boss horizontally.
                double angle = Math.toRadians((360d / maxRadial) * radial);

                ParticleEffect.REDSTONE.display(
                        new ParticleEffect.OrdinaryColor(127, 0, 110),
                        boss.getLocation().add(Math.cos(angle), h, Math.sin(angle)),
                        32
                );
                radial++;
            }
        }.runTaskTimer(Core.getPlugin(), 0, 4));

        this.addAttack(new BossTempestChainLightning());
        this.addAttack(new BossTempestCumulonimbus());
        this.addAttack(new BossTempestGalewind());

        this.addUltimate(new BossTempestCyclone());
    }

    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);

        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Sounds are keyed by SoundType, so a second put for a type replaces the first; a pitch of
        // 1.3 raises the villager sounds above normal.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_VILLAGER_AMBIENT, 1f, 1.3f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_VILLAGER_HURT, 1f, 1.3f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_VILLAGER_DEATH, 1f, 1.3f));

        // Melee damage is fixed at 4 here, unlike health, which comes from configuration.
        return (Zombie) this.getEntityBuilder(customZombie)
                .setBossMeleeDamage(4)
                .getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        // The head is built from an encoded texture string handed to ItemBuilder.
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWNhNmFjODM5NmJhMmZhNjRiMGYyNzExZGNhMjAyMzJjN2E1MjkxMjZiOTZkYjZlZmFhOGQ3ZjJlMTg0MGQxIn19fQ==")
                .toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        // The chestplate, leggings and boots all use RGB (36, 90, 152), so changing the colour
        // means editing each getter.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE)
                .setLeatherArmorColor(Color.fromRGB(36, 90, 152))
                .toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS)
                .setLeatherArmorColor(Color.fromRGB(36, 90, 152))
                .toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS)
                .setLeatherArmorColor(Color.fromRGB(36, 90, 152))
                .toItemStack();
    }
}
