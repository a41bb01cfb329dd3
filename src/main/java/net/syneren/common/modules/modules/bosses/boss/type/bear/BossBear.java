/*
 * Builds the bear boss on a zombie. The constructor reads the boss's max health from the
 * configuration entry for its type. It also registers a particle ring that is shown when the boss
 * evolves, and adds three attacks and one ultimate. spawnEntity turns a dungeon-spawned entity
 * into the boss, with wolf sounds and a melee damage value. The armor getters dress it in a
 * textured head and brown leather. HONEY_POT is a shared item that the honey bomb attack throws
 * and the honey drink attack puts in the boss's hand.
 */
package net.syneren.common.modules.modules.bosses.boss.type.bear;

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

public class BossBear extends Boss<Zombie> {

    /**
     * Set once in the static block at the end of the class, when the class loads. It is read by
     * the honey bomb and honey drink attacks.
     */
    static final ItemStack HONEY_POT;

    public BossBear() {
        super(Zombie.class, BossType.BEAR);
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // On evolve, a task runs every 2 ticks and draws one dust particle per run on a circle of
        // radius 1 around the entity. The task stops once the entity is dead.
        setOnEvolve((entity, summoner) -> {
            new BukkitRunnable() {

                double t = 0;
                // The circle is split into 21 steps of 360/21 ≈ 17.14 degrees, so one lap takes 21
                // runs, or 42 ticks at the 2-tick period.
                final double maxRadial = 21f;
                double radial = 0;

                @Override
                public void run() {
                    if (entity.isDead()) {
                        cancel();
                        return;
                    }
                    double x, y, z;

                    // t only drives the height. sin((t-1)/10)·0.9+0.9 stays between 0 and 1.8
                    // blocks above the entity's location and repeats about every 63 runs (2π·10).
                    t++;

                    // height follows the value of t before this tick's increment
                    y = Math.sin((t - 1) / 10f) * 0.9 + 0.9;

                    x = Math.cos(Math.toRadians((360f / maxRadial) * radial));
                    z = Math.sin(Math.toRadians((360f / maxRadial) * radial));

                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(120, 62, 0), entity.getLocation().add(x, y, z), 32D);
                    // radial is never wrapped, because cos and sin repeat every 360 degrees
                    // anyway.
                    radial++;
                }
            }.runTaskTimer(Core.getPlugin(), 0L, 2L);
        });

        addAttack(new BossBearCharge());
        addAttack(new BossBearHoneyBomb());
        addAttack(new BossBearHoneyDrink());

        addUltimate(new BossBearAngry());
    }

    @Override
    public Zombie spawnEntity(Location location) {
        loadChunks(location);

        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // The three sound slots get wolf sounds at volume 1 and pitch 0.7, the same pitch the
        // charge and honey bomb attacks use for their wolf sounds.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_WOLF_AMBIENT, 1F, 0.7F));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_WOLF_HURT, 1F, 0.7F));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_WOLF_DEATH, 1F, 0.7F));

        // The builder's entity is cast to Zombie, the type the boss is declared with. Melee damage
        // is fixed at 3.0 here and is not read from the configuration.
        return (Zombie) getEntityBuilder(customZombie)
                .setBossMeleeDamage(3.0D)
                .getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        // The head's look comes from the encoded skin texture value passed to setSkullOwnerNMS.
        return new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmRmZTcwOWRhMmNmMzJlMWUyNzNmNWQ3MmM2NmZjMzZkYzY0MzY2ZmVjZDk4MGFhNmIxNDgwZDc5YmM2NGNkNyJ9fX0=").toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        // The three leather pieces share the RGB colour 120, 62, 0 that the evolve ring also uses.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(120, 62, 0)).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(120, 62, 0)).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(120, 62, 0)).toItemStack();
    }

    static {
        HONEY_POT = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(BossHandler.REMOVE_NAME).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTRjYjc5MjIyODkzYmI0ZmRkODk2OGNjM2UyOTQyODVkZGM2ZmNhZDA1NDM3ZWVmZWFiMzIzYjI5ZmUzOCJ9fX0=").toItemStack();
    }
}
