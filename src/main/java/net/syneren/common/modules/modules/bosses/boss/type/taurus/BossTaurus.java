/*
 * Defines a zombie-based TAURUS boss. The constructor takes max health from this type's
 * configuration entry, registers an evolve callback that starts a repeating particle ring around
 * the boss, and registers three attacks and one ultimate. spawnEntity creates the entity through
 * the dungeon spawner, gives it cow sounds, and sets its melee damage through the entity builder.
 * The armor getters supply a head item and leather pieces dyed in three successively darker
 * browns.
 */
package net.syneren.common.modules.modules.bosses.boss.type.taurus;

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

public class BossTaurus extends Boss<Zombie> {

    public BossTaurus() {
        super(Zombie.class, BossType.TAURUS);

        // Max health comes from this boss type's entry in the handler configuration.
        this.setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // The callback's task starts at once and repeats every 4 ticks. On the first run after the
        // boss is dead it cancels itself. Each run places one dust particle on a unit circle
        // around the boss's feet.
        this.setOnEvolve((boss, summoner) -> new BukkitRunnable() {
            double t = 0;
            final double maxRadial = 21;
            double radial = 0;

            @Override
            public void run() {
                if (boss.isDead()) {
                    cancel();
                    return;
                }

                // t is read before the increment, so the height v = 0.9·sin(t/10) + 0.9 swings
                // between 0 and 1.8 blocks, completing one cycle about every 63 runs.
                double v = (Math.sin(t++ / 10d) * 0.9) + 0.9;
                // Each step advances 360/21 ≈ 17.1 degrees, so 21 runs complete a loop; for
                // example, radial 7 gives 120 degrees. radial is never reset, and the periodic cos
                // and sin absorb its growth.
                double degrees = 360 / maxRadial * radial;
                double radian = Math.toRadians(degrees);
                // Same RGB as the chestplate dye.
                ParticleEffect.OrdinaryColor node = new ParticleEffect.OrdinaryColor(71, 42, 12);
                ParticleEffect.REDSTONE.display(node, boss.getLocation().add(Math.cos(radian), v, Math.sin(radian)), 32);
                radial += 1;
            }
        }.runTaskTimer(Core.getPlugin(), 0, 4));

        addAttack(new BossTaurusStampede());
        addAttack(new BossTaurusGraze());
        addAttack(new BossTaurusTenderize());

        addUltimate(new BossTaurusRampage());
    }

    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_COW_AMBIENT, 1, 0.7f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_COW_HURT, 1, 0.7f));
        // DEATH reuses the cow hurt sound.
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_COW_HURT, 1, 0.7f));

        // The cast requires the builder's entity to be a Zombie, matching Boss<Zombie>; any other
        // type throws ClassCastException here.
        return (Zombie) this.getEntityBuilder(customZombie)
                .setBossMeleeDamage(4)
                .getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODEwOTYzODRmYTcxOWQxYTk0YjNiMmE1MDIyODllZDM4NWFhNTRlNDVmY2I1OGI4Mzg3ODU1MmFkNTA2NmVlIn19fQ==").toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(71, 42, 12)).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(58, 34, 10)).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(45, 27, 8)).toItemStack();
    }

}
