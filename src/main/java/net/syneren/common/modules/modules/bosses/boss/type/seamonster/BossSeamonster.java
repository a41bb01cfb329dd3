/*
 * Defines a sea-monster boss that spawns as a zombie-typed dungeon entity with elder guardian
 * sounds, tinted leather armour and a textured player head. The constructor reads its health from
 * configuration, attaches a particle effect that starts when the boss evolves, and registers three
 * regular attacks and one ultimate with the base class. spawnEntity loads the chunks, spawns the
 * entity through the dungeon spawner, picks a sound set that fits the running server version, and
 * then hands the entity to the base class's entity builder.
 */
package net.syneren.common.modules.modules.bosses.boss.type.seamonster;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BossSeamonster extends Boss<Zombie> {

    public BossSeamonster(){
        super(Zombie.class, BossType.SEAMONSTER);

        // Max health comes from this boss type's configuration entry, so that entry must exist
        // for SEAMONSTER or construction fails.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // Bobbing particle circle around the evolved boss
        setOnEvolve((boss, summoner) ->
            new BukkitRunnable() {
                // t drives the vertical sine wave, and radial counts steps around a circle split
                // into maxRadial positions; 360 / 21 is about 17.14 degrees per run, so at one run
                // every 4 ticks a full lap takes 21 runs, or 84 ticks.
                double t = 0, maxRadial = 21, radial = 0;
                @Override
                public void run() {
                    if(boss.isDead()){
                        cancel();
                        return;
                    }
                    // Because t is a double, t++ / 10 is not integer division; the sine's range of
                    // -1 to 1 is scaled and shifted to a height of 0 to 1.8 above the boss's feet,
                    // and one full bob takes about 63 runs.
                    double yValue = (Math.sin(t++ / 10) * 0.9) + 0.9;
                    double angle = Math.toRadians((360 / maxRadial) * radial);
                    // One particle is drawn per run, 1 block out from the boss at the current
                    // angle, so radial only needs to increase and can grow without bound, because
                    // cos and sin repeat.
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(66, 170, 255), boss.getLocation().add(Math.cos(angle), yValue, Math.sin(angle)), 32);
                    radial++;
                }
            }.runTaskTimer(Core.getPlugin(), 0, 4)
        );

        addAttack(new BossSeamonsterSplashquake());
        addAttack(new BossSeamonsterFish());
        addAttack(new BossSeamonsterLightning());
        addUltimate(new BossSeamonsterPoseidon());
    }


    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);

        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // The 1.8 R3 server takes the old dotted sound names as strings, while other versions go
        // through XSound constants; all three sounds share a volume of 1 and a lowered pitch of
        // 0.6.
        if(NMSVersion.getCurrent() == NMSVersion.v1_8_R3){
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8("mob.guardian.elder.idle", 1f, 0.6f));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8("mob.guardian.elder.hit", 1f, 0.6f));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8("mob.guardian.elder.death", 1f, 0.6f));
        }else {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_ELDER_GUARDIAN_AMBIENT, 1f, 0.6f));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_ELDER_GUARDIAN_HURT, 1f, 0.6f));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_ELDER_GUARDIAN_DEATH, 1f, 0.6f));

        }

        // The result is cast back to Zombie, the same entity class passed to the superclass
        // constructor, after a melee damage of 3.0 is set on the builder.
        return (Zombie) getEntityBuilder(customZombie).setBossMeleeDamage(3.0d).getEntity();
    }


    @Override
    public ItemStack getHelmet(){
        // The head's skin comes from the encoded texture value passed to setSkullOwnerNMS.
        return new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmYxYmE4NjRhY2Q5MTdmMDJhZGRkNTlmNjdmYTFkZTk4MGE0ZjAzZTRmYWRmMTEwMTFmZGQ4ZjdmODU0NDE1In19fQ==").toItemStack();
    }
    @Override
    public ItemStack getChestplate(){
        // The chestplate, leggings and boots use three related RGB tints that get darker from
        // chest to feet.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(104,184,190)).toItemStack();
    }
    @Override
    public ItemStack getLeggings(){
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(91,160,138)).toItemStack();
    }
    @Override
    public ItemStack getBoots(){
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(78,137,103)).toItemStack();
    }

}
