/*
 * Defines a zombie-based boss whose maximum health comes from the boss configuration for its type.
 * The constructor registers two attacks (a thrown exploding nugget and a minion summon) and one
 * ultimate (a chain of splitting nuggets). On evolve, a repeating task draws an orbiting, bobbing
 * particle ring around the boss until it dies. spawnEntity builds the body through the dungeon
 * spawner, gives it lower-pitched zombie sounds and sets boss melee damage. The armor getters
 * supply the textured helmet and green leather pieces.
 */
package net.syneren.common.modules.modules.bosses.boss.type.goblin;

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

public class BossGoblin extends Boss<Zombie> {

    public BossGoblin() {
        super(Zombie.class, BossType.GOBLIN);

        // Health is looked up by this boss's type in the handler's configuration rather than fixed
        // here, so tuning happens in configuration.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        setOnEvolve((boss, summoner) -> {

            // Runs immediately and then every 2 ticks, each run placing one particle of the ring.
            new BukkitRunnable() {

                // t drives the vertical bobbing and radial counts steps around the circle, with
                // maxRadial steps making one full turn.
                double t = 0;
                final double maxRadial = 21;
                double radial = 0;

                @Override
                public void run() {
                    // Without this check the timer would keep drawing at a dead boss's location
                    // forever.
                    if(boss.isDead()) {
                        cancel();
                        return;
                    }

                    // t is a double, so t / 10 is not integer division. y swings between 0 and 1.8
                    // blocks above the boss's feet, since sin ranges from -1 to 1, times 0.9, plus
                    // 0.9. One full bob takes about 63 runs.
                    double y = Math.sin(t++ / 10) * 0.9 + 0.9;

                    // Each step advances 360 / 21, about 17.14 degrees, so radial 21 is back at
                    // the start. radial keeps growing, but sin and cos wrap the angle.
                    double radians = Math.toRadians( 360.0 / maxRadial * radial);
                    double cos = Math.cos( radians);
                    double sin = Math.sin( radians);

                    // cos and sin trace a circle of radius 1 block around the boss.
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(255, 179, 81), boss.getLocation().add(cos, y, sin), 32);
                    ++ radial;
                }
            }.runTaskTimer(Core.getPlugin(), 0L, 2L);
        });

        addAttack(new BossGoblinCoinflip());
        addUltimate(new BossGoblinBigFlip());
        addAttack(new BossGoblinMinion());
    }

    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);

        // The body comes from the dungeon spawner, so it carries that system's sound map, which is
        // filled below.
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Pitches below 1 deepen the vanilla zombie sounds, and death is the deepest at 0.5. The
        // minion uses higher pitches.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_ZOMBIE_AMBIENT, 1f, 0.7f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_ZOMBIE_HURT, 1f, 0.7f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_ZOMBIE_DEATH, 1f, 0.5f));

        // The cast back to Zombie relies on the spawner producing a zombie entity.
        return (Zombie) getEntityBuilder((LivingEntity) customZombie.getEntity())
                .setBossMeleeDamage(4)
                .getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGJmNTZjNjU0MWMxMjY2ZmZjNDYzNTEwYmRiNTVhZWY5MzE1YWY1NDg4OThjZjVkM2NiYTFiNWI0YzAxIn19fQ==").toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        // The same RGB(42, 107, 23) green is used for all three leather pieces here and for the
        // minion's armor.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(42, 107, 23)).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(42, 107, 23)).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(42, 107, 23)).toItemStack();
    }
}
