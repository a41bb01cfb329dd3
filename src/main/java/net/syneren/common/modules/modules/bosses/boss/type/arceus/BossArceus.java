/*
 * Defines the Arceus boss, a zombie-based boss that keeps a "plate" for each live boss and uses it
 * to colour its particle effects. The constructor wires the lifecycle hooks, three attacks and an
 * ultimate. The spawn hook stores the first plate for the boss in the shared BOSS_PLATES map and
 * the death hook removes it. The evolve hook's repeating particle task reads that map on every
 * run, so it needs the spawn hook to have run first. PLATES is a fixed list of ArceusPlate values,
 * each pairing a coloured display name, a particle effect and a colour.
 */
package net.syneren.common.modules.modules.bosses.boss.type.arceus;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Boss whose entity is a Zombie; the Zombie type passed to super must match what spawnEntity
 * returns.
 */
public class BossArceus extends Boss<Zombie> {

    public BossArceus() {
        super(Zombie.class, BossType.ARCEUS);

        // The configuration map must hold an entry for this boss type.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());

        // Every new boss starts on index 0, the "No Plate" entry, so the evolve task always finds
        // a plate for a spawned boss.
        setOnSpawn(boss -> {
            // Set new plate.
            BOSS_PLATES.put(boss, PLATES.get(0));
        });
        // Removing the entry keeps the static map from holding on to dead bosses, since it is
        // shared by all Arceus instances.
        setOnDeath(boss -> {
            // Remove plate.
            BOSS_PLATES.remove(boss);
        });

        // Starts a task that repeats every 2 ticks from the moment the boss evolves and draws
        // rotating particle rings around it until the entity is no longer valid.
        setOnEvolve((boss, summoner) -> new BukkitRunnable() {
            final double radius = 1.25D;
            final double orbitals = 4;
            final double rotation = 0.0D;
            // Angle added per step; each run advances step by 3, so the rings turn by three of
            // these increments every 2 ticks.
            final double angularVelocity = 0.039269908169872414D;
            double step = 0.0D;

            @Override
            public void run() {
                // The validity check ends the task when the entity dies or is removed, so it does
                // not draw at a stale location forever.
                if (!boss.getEntity().isValid()) {
                    cancel();
                    return;
                }

                // Orbiting rings of particles around the boss's middle.
                Location location = boss.getLocation().add(0, boss.getEntity().getEyeHeight() / 2, 0);

                // Looks up the plate on every run, so a plate swapped into BOSS_PLATES while the
                // task runs changes the ring colour right away.
                ParticleEffect.OrdinaryColor color = new ParticleEffect.OrdinaryColor(BOSS_PLATES.get(boss).getFireworkColor());

                // The type string has colour codes in front of "No Plate", so an equals test
                // against the bare text would fail; contains matches it. The plain plate is drawn
                // in the same gold used for the boots.
                if (BOSS_PLATES.get(boss).getType().contains("No Plate")) {
                    color = new ParticleEffect.OrdinaryColor(255, 204, 51);
                }

                // Three sub-steps per run make the ring motion smoother than one point per 2-tick
                // period.
                for (int i = 0; i < 3; i++) {
                    double angle = step * angularVelocity;
                    for (int j = 1; j < 4; j++) {
                        // orbitals is 4, so j = 1, 2, 3 tilts the three rings by π/4, π/2 and 3π/4
                        // around the X axis, spreading them evenly around the boss.
                        double xRotation = rotation + Math.PI / orbitals * j;

                        // A point on a circle of radius 1.25 in the XY plane; the X rotation then
                        // tips that circle into the ring's own plane.
                        Vector v = new Vector(Math.cos(angle), Math.sin(angle), 0.0D).multiply(radius);
                        VectorUtils.rotateAroundAxisX(v, xRotation);
                        VectorUtils.rotateAroundAxisY(v, 0.0D);

                        // Flattens each ring slightly in height, to 90 percent.
                        v.setY(v.getY() * 0.9D);
                        // Location.add moves location in place; the next steps draw the point at
                        // +v, then at -v, and return to the centre so the next ring starts from
                        // the same origin.
                        location.add(v);
                        ParticleEffect.REDSTONE.display(color, location, 64.0D);
                        // step only holds whole numbers, so ceil leaves it unchanged and a cloud
                        // puff is added on every fifth step (0, 5, 10, …).
                        if (Math.ceil(step) % 5 == 0) {
                            ParticleEffect.CLOUD.display(0, 0, 0, 0.0f, 1, location);
                        }
                        // Subtracting v twice goes from centre+v to centre-v, which draws the
                        // opposite point of the same ring.
                        location.subtract(v).subtract(v);
                        ParticleEffect.REDSTONE.display(color, location, 64.0D);
                        if (Math.ceil(step) % 5 == 0) {
                            ParticleEffect.CLOUD.display(0, 0, 0, 0.0f, 1, location);
                        }
                        // Puts location back at the centre; without it the offsets would build up
                        // across rings and runs.
                        location.add(v);
                    }
                    step += 1.0D;
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0, 2));

        addAttack(new BossArceusJudgement());
        addAttack(new BossArceusSpark());
        addAttack(new BossArceusRecovery());

        // The ultimate fires once health reaches 30 percent. It sets the boss's strong flag, which
        // other attacks read to change how they behave.
        addUltimate(new BossUltimate() {
            @Override
            public void run(ActiveBoss boss) {
                boss.setStrong(true);
            }

            @Override
            public float getActivationHealthPercentage() {
                return 0.30f;
            }
        });
    }

    @Override
    public Zombie spawnEntity(Location location) {
        // Loads the chunks around the spawn point before spawning, so the entity is placed into
        // loaded terrain.
        loadChunks(location);

        // The dungeon spawner creates the entity; the dragon sounds below replace its idle, hurt
        // and death sounds on that wrapper.
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_ENDER_DRAGON_GROWL, 1, 0));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_ENDER_DRAGON_HURT, 1, 0.8f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_ENDER_DRAGON_DEATH, 0.5f, 0.9f));

        // The cast assumes the spawner's entity is a Zombie; any other type throws
        // ClassCastException. The builder sets melee damage to 9.5 before the entity is returned.
        return (Zombie) getEntityBuilder((LivingEntity) customZombie.getEntity())
                .setBossMeleeDamage(9.5)
                .getEntity();
    }

    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2M3ZWFkZTcyNmIzOTFmN2YzYWI1ZDhiNWNmYzczNzY1NThiYWE4ODVkZTIyOWQ2ZGNiZDZiNjRlYzg5YWE3MCJ9fX0=").toItemStack();
    }

    @Override
    public ItemStack getChestplate() {
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(255, 255, 255)).toItemStack();
    }

    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(255, 255, 255)).toItemStack();
    }

    @Override
    public ItemStack getBoots() {
        // The boots use the same gold (255, 204, 51) that the evolve rings use for the "No Plate"
        // state.
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(255, 204, 51)).toItemStack();
    }

    /**
     * The effect gets the plate it belongs to as owner. A lambda written inside the ArceusPlate
     * constructor call cannot refer to that plate, so this is how it reads its own colour.
     */
    interface PlateEffect {
        void run(Location loc, ArceusPlate owner);
    }

    /**
     * Maps each live boss to its current plate. It is static, so every Arceus boss shares one map,
     * keyed by ActiveBoss identity and equality.
     */
    static transient Map<ActiveBoss, ArceusPlate> BOSS_PLATES = new HashMap<>();


    /**
     * ImmutableList fixes the order and contents; index 0 must stay the "No Plate" entry because
     * the spawn hook picks PLATES.get(0).
     */
    static transient List<ArceusPlate> PLATES = ImmutableList.of(
            new ArceusPlate(ChatColor.GRAY.toString() + ChatColor.ITALIC + "No Plate", new PlateEffect() {
                @Override
                public void run(Location loc, ArceusPlate owner) {

                }
            },
                    Color.fromRGB(175, 175, 175)),
            new ArceusPlate(ChatColor.DARK_RED + "Flame Plate",
                    (loc, owner) -> {
                        ParticleEffect.FLAME.display(0.5f, 0.5f, 0.5f, 0.1f, 1, loc, 64);
                        int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                        for (int i = 0; i < 3; i++) {
                            // Location.add moves loc itself, so each of the three particles lands
                            // half a random vector away from the previous one, not from the
                            // starting point, and the caller's Location is left shifted.
                            ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                        }
                    },
                    Color.fromRGB(255, 0, 0)),
            new ArceusPlate(ChatColor.DARK_AQUA + "Splash Plate", (loc, owner) -> {
                ParticleEffect.WATER_WAKE.display(0.5f, 0.5f, 0.5f, 0.8f, 1, loc, 64);
                ParticleEffect.WATER_DROP.display(0.5f, 0.5f, 0.5f, 1.5f, 1, loc, 64);
                ParticleEffect.DRIP_WATER.display(0.5f, 0.5f, 0.5f, 0.0f, 1, loc, 64);
                ParticleEffect.WATER_SPLASH.display(0.5f, 0.5f, 0.5f, 2.0f, 2, loc, 64);
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 255);
                }
            }, Color.fromRGB(0, 148, 255)),
            new ArceusPlate(ChatColor.GOLD + "Zap Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                // Zap draws sixteen of these chained points instead of three, giving a longer
                // scatter in its colour.
                for (int i = 0; i < 16; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(255, 216, 0)),
            new ArceusPlate(ChatColor.GREEN + "Meadow Plate", (loc, owner) -> {
                ParticleEffect.VILLAGER_HAPPY.display(0.5f, 0.5f, 0.5f, 0.1f, 2, loc, 64);
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(74, 205, 0)),
            new ArceusPlate(ChatColor.AQUA + "Icicle Plate", (loc, owner) -> {
                ParticleEffect.SNOW_SHOVEL.display(0.5f, 0.5f, 0.5f, 0.2f, 1, loc, 64);
                ParticleEffect.SNOWBALL.display(0.5f, 0.5f, 0.5f, 0.0f, 1, loc, 64);
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(0, 255, 255)),
            new ArceusPlate(ChatColor.RED + "Fist Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(200, 84, 0)),
            new ArceusPlate(ChatColor.DARK_PURPLE + "Toxic Plate", (loc, owner) -> {
                // Toxic is the only coloured plate that draws no REDSTONE dust in its colour.
                ParticleEffect.SPELL_WITCH.display(0.5f, 0.5f, 0.5f, 0.2f, 4, loc, 64);
            }, Color.fromRGB(178, 0, 255)),
            new ArceusPlate(ChatColor.YELLOW + "Earth Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(240, 209, 129)),
            new ArceusPlate(ChatColor.DARK_AQUA + "Sky Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(101, 148, 255)),
            new ArceusPlate(ChatColor.LIGHT_PURPLE + "Mind Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(255, 109, 205)),
            new ArceusPlate(ChatColor.DARK_GREEN + "Insect Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(186, 229, 105)),
            new ArceusPlate(ChatColor.YELLOW + "Stone Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(206, 206, 161)),
            new ArceusPlate(ChatColor.DARK_GRAY + "Spooky Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(70, 78, 119)),
            new ArceusPlate(ChatColor.DARK_PURPLE + "Draco Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(113, 108, 204)),
            new ArceusPlate(ChatColor.DARK_GRAY + "Dread Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    // Dread draws two particles per loop, and each one moves loc again, so its
                    // chain of six points reaches further than the three-point plates.
                    ParticleEffect.SPELL_MOB.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(122, 46, 24)),
            new ArceusPlate(ChatColor.GRAY + "Iron Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(193, 193, 240)),
            new ArceusPlate(ChatColor.LIGHT_PURPLE + "Pixie Plate", (loc, owner) -> {
                int[] rgb = {owner.getFireworkColor().getRed(), owner.getFireworkColor().getGreen(), owner.getFireworkColor().getBlue()};
                for (int i = 0; i < 3; i++) {
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(rgb[0], rgb[1], rgb[2]), loc.add(VectorUtils.randomVector().multiply(0.5)), 64);
                }
            }, Color.fromRGB(255, 127, 237))
    );

    /**
     * Immutable value pairing a display name (with colour codes), a particle effect and a colour;
     * the evolve task uses the colour and tests the name for "No Plate".
     */
    static class ArceusPlate {
        private final String type;
        private final PlateEffect effect;

        private final Color fireworkColor;

        public ArceusPlate(String type, PlateEffect effect, Color fireworkColor) {
            this.type = type;
            this.effect = effect;

            this.fireworkColor = fireworkColor;
        }

        public String getType() {
            return type;
        }

        public PlateEffect getEffect() {
            return effect;
        }

        public Color getFireworkColor() {
            return fireworkColor;
        }
    }
}
