/*
 * Builds a zombie-based boss whose maximum health comes from the boss configuration entry for its
 * type. The constructor registers an evolve effect, three attacks and one ultimate. spawnEntity
 * spawns the entity through the dungeon spawner and gives it idle, hurt and death sounds. It then
 * stores two event callbacks in the entity's metadata, one for when the boss is hit and one for
 * when it hits, before setting melee damage through the entity builder. The armor getters supply a
 * textured head item and three tinted leather pieces.
 */
package net.syneren.common.modules.modules.bosses.boss.type.atrophius;

import com.cryptomorin.xseries.XSound;

import java.util.Random;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BossAtrophius extends Boss<Zombie> {

    public BossAtrophius() {
        super(Zombie.class, BossType.ATROPHIUS);

        // getBossType is usable here because the super call has already stored BossType.ATROPHIUS.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // The evolve callback starts a task that runs every 4 ticks and cancels itself once the
        // boss is dead, so the particle ring lasts only as long as the boss.
        setOnEvolve((boss, summoner) -> new BukkitRunnable() {
            final double maxRadial = 21;
            double radial = 0, t = 0;

            @Override
            public void run() {
                if (boss.isDead()) {
                    cancel();
                    return;
                }

                // t is a double, so t++ / 10 is floating division. Height swings between 0 and 1.8
                // blocks, and one full sine period takes about 63 runs (2π × 10), roughly 250
                // ticks.
                double height = Math.sin(t++ / 10) * 0.9 + 0.9;
                // Each step advances 360 / 21 ≈ 17.14 degrees, so the particle circles the boss
                // once every 21 runs. For example, radial 7 gives 120 degrees, x = -0.5 and z ≈
                // 0.87. radial is never wrapped, which is harmless because cos and sin are
                // periodic.
                double radians = Math.toRadians((360 / maxRadial) * radial);
                double x = Math.cos(radians);
                double z = Math.sin(radians);

                // The particle sits on a one-block circle around the boss, in the same color as
                // the chestplate.
                ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(210, 194, 181), boss.getLocation().add(x, height, z), 32);

                radial++;
            }
        }.runTaskTimer(Core.getPlugin(), 0, 4));

        addAttack(new BossAtrophiusFreezingSnow());

        addAttack(new BossAtrophiusSnowball());
        addAttack(new BossAtrophiusSnowgen());

        addUltimate(new BossAtrophiusSnowsplosion());
    }

    /**
     * Damage reflected onto any player who hits the boss, applied in the ON_HITTED callback below.
     */
    private DamageValue thornDamage = new DamageValue(2);

    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);

        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_IRON_GOLEM_STEP, .5f, .7f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_IRON_GOLEM_HURT, .5f, .7f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_IRON_GOLEM_DEATH, .5f, .7f));

        Zombie zombie = (Zombie) customZombie.getEntity();
        Metadata.provideForEntity(zombie).put(BossMetadata.ON_HITTED, (Consumer<EntityDamageByEntityEvent>) event -> {
            Player damager = (Player) event.getDamager();

            if(new Random().nextDouble() < 0.3) {
                damager.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 80, 0, true, false));
                damager.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 80, 0, true, false));
            }
            // The entity may not map to an active boss. In that case the lookup returns null and
            // no thorn damage is dealt, although the slowing above may still have applied.
            ActiveBoss boss = BossHandler.getInstance().getFromEntity(event.getEntity());
            if (boss != null)
                boss.damage(damager, thornDamage);
        });

        // When the boss hits something, that entity's vertical velocity is set to 1 and its
        // horizontal velocity is kept, so it is launched upward.
        Metadata.provideForEntity(zombie).put(BossMetadata.ON_HIT, (Consumer<EntityDamageByEntityEvent>) event -> event.getEntity().setVelocity(event.getEntity().getVelocity().setY(1)));

        // Melee damage is set to 4 through the entity builder, and the builder's entity is cast
        // back to Zombie.
        return (Zombie) getEntityBuilder(zombie).setBossMeleeDamage(4).getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODkwOTFkNzllYTBmNTllZjdlZjk0ZDdiYmE2ZTVmMTdmMmY3ZDQ1NzJjNDRmOTBmNzZjNDgxOWE3MTQifX19")
                .toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        // The chestplate uses the same color as the evolve particles, and the leggings and boots
        // use progressively darker shades of it.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE)
                .setLeatherArmorColor(Color.fromRGB(210, 194, 181)).
                        toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS)
                .setLeatherArmorColor(Color.fromRGB(198, 184, 173)).
                        toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS)
                .setLeatherArmorColor(Color.fromRGB(188, 174, 164))
                .toItemStack();
    }
}
