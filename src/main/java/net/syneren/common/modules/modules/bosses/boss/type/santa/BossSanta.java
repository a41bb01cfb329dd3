/*
 * Defines the Santa boss on a Zombie body. The constructor reads its health from the boss
 * configuration for its type, registers a spinning red particle ring that plays when it evolves,
 * and registers three attacks plus the Christmas Storm ultimate. spawnEntity builds the body
 * through the dungeon spawner, gives it villager sounds and a melee damage of 4, and the armour
 * getters dress it in a textured head, red leather top and leggings, and dark boots. PRESENTS
 * holds seven skull items that the storm ultimate clones as falling gifts.
 */
package net.syneren.common.modules.modules.bosses.boss.type.santa;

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

public class BossSanta extends Boss<Zombie> {

    /**
     * Each present is a player head with a skin texture string and BossHandler.REMOVE_NAME as its
     * name. The array is package-visible so BossSantaChristmasStorm can pick a random entry and
     * clone it instead of changing the shared stack.
     */
    static final ItemStack[] PRESENTS = {
            new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTliZTJlOTFjNWQ2MmY2NzhhNmIyZDRiYmNhMmM1MjgzZTEzMTgyYzQzMjhkMGU4NzA2NGUxN2NlNmZmZmIifX19").toItemStack(),
            new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODRlMWM0MmYxMTM4M2I5ZGM4ZTY3ZjI4NDZmYTMxMWIxNjMyMGYyYzJlYzdlMTc1NTM4ZGJmZjFkZDk0YmI3In19fQ==").toItemStack(),
            new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTBjNzVhMDViMzQ0ZWEwNDM4NjM5NzRjMTgwYmE4MTdhZWE2ODY3OGNiZWE1ZTRiYTM5NWY3NGQ0ODAzZDFkIn19fQ==").toItemStack(),
            new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjU3YjJlZTY1NmQ3Yjg2NWMzZmFkZDViMTQyOGMzNThkNDc2M2Y0MTc4YWM1OTlkNjA0ODY5YTE5ZDcifX19").toItemStack(),
            new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWMzODIxZDRmNjFiMTdmODJmMGQ3YThlNTMxMjYwOGZmNTBlZGUyOWIxYjRkYzg5ODQ3YmU5NDI3ZDM2In19fQ==").toItemStack(),
            new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTNlNThlYTdmMzExM2NhZWNkMmIzYTZmMjdhZjUzYjljYzljZmVkN2IwNDNiYTMzNGI1MTY4ZjEzOTFkOSJ9fX0=").toItemStack(),
            new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWM3MTJiMTk3MWM1ZjQyZWVmZjgwNTUxMTc5MjIwYzA4YjgyMTNlYWNiZTZiYzE5ZDIzOGMxM2Y4NmUyYzAifX19").toItemStack()

    };

    public BossSanta() {
        super(Zombie.class, BossType.SANTA);
        // Health comes from the configuration entry for this boss's type, so getBossType must
        // already be set by the super call above.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());
        // The evolve callback starts a particle loop tied to the boss's life. It stops only once
        // the boss is dead.
        setOnEvolve((boss,player) -> {
            new BukkitRunnable() {
                double t = 0;
                // Sets the steps per full circle. 360/21 is about 17.1 degrees per run, so one lap
                // takes 21 runs, or 84 ticks at the 4-tick period.
                final double maxRadial = 21;
                double radial = 0;
                @Override
                public void run() {
                    if(boss.isDead()) {
                        cancel();
                        return;
                    }

                    // Height bobs between 0 and 1.8 blocks above the boss's feet. Dividing t by 10
                    // gives a period of about 63 runs (2π times 10).
                    double y = Math.sin(t++ / 10.0) * 0.9 + 0.9;
                    double rad = Math.toRadians((360 / maxRadial) * radial);
                    // Each run draws one red particle effect, count 32, on a one-block circle
                    // around the boss. radial keeps counting past 21, which only adds whole laps
                    // to the angle.
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(255,53,53),boss.getLocation().add(Math.cos(rad),y,Math.sin(rad)),32);

                    radial++;

                }
            }.runTaskTimer(Core.getPlugin(),0,4);
        });
        addAttack(new BossSantaGiftBomb());
        addAttack(new BossSantaCookieSnack());
        addAttack(new BossSantaBellySlam());
        addUltimate(new BossSantaChristmasStorm());
    }



    @Override
    public Zombie spawnEntity(Location location) {
        // Chunks around the spawn point are loaded before the spawner places the entity there.
        loadChunks(location);
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Villager sounds replace the custom entity's idle, hurt and death sounds, each at volume
        // and pitch 1.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_VILLAGER_AMBIENT,1,1));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_VILLAGER_HURT,1,1));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_VILLAGER_DEATH,1,1));
        // The cast needs the builder's entity to be a Zombie, matching Boss<Zombie>. Any other
        // type throws ClassCastException.
        return (Zombie) getEntityBuilder(customZombie).setBossMeleeDamage(4d).getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        // The helmet is a head built directly from a texture string.
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGExNTkyMzZkNzUxMmJkYjQzMjZhMjRlMTQ1MDIxNjdiNzZiY2Q4NWMwNDE5MzFjMjE5NDIwMWIxN2Y1ZTcifX19").toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        // Each getter builds a new stack. Chestplate and leggings share the deep red (155,1,1),
        // and the boots are near-black (15,15,15).
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(155,1,1)).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(155,1,1)).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(15,15,15)).toItemStack();
    }
}
