/*
 * Summons baby zombie archers beside the boss. An "archerAmount" counter in the boss metadata caps
 * how many are alive: each spawn raises it, and a watcher task lowers it when that archer dies.
 * Each archer is an ArcherZombie whose onShoot re-aims the arrow in a softened arc at its target,
 * and its melee damage, shot delay, gear and 30 health are set after it spawns. The boss's strong
 * flag is read once at summon time; strong archers get diamond armour, a flame bow and an extra
 * task that periodically rains arrows above a nearby player.
 */
package net.syneren.common.modules.modules.bosses.boss.type.goldenknight;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.EntityBuilder;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossGoldenKnightArchers implements BossAttack {

    /**
     * Defaults: 7 melee damage per archer, 45 ticks between shots after the first, and at most 3
     * archers at once.
     */
    DamageValue archerDamage = new DamageValue(7, false, 0);
    IntValue archerDelay = new IntValue(45);
    IntValue archerMax = new IntValue(3);

    public void run(Player player, ActiveBoss boss) {
        // putIfAbsent seeds the counter at 0 on first use, so the Integer casts below never see
        // null.
        boss.getMetaData().putIfAbsent("archerAmount", 0);
        if (((Integer) boss.getMetaData().get("archerAmount")) < archerMax.getValue()) {

            // The counter is raised before spawning; with archerMax 3, a call made while three
            // archers live spawns nothing.
            boss.getMetaData().put("archerAmount", (((Integer) boss.getMetaData().get("archerAmount")) + 1));

            // Because the flag is read once here, archers summoned before the ultimate keep their
            // normal gear and never rain arrows.
            boolean godmode = boss.isStrong();
            ArcherZombie finalArcherZombie = new ArcherZombie(boss.getLocation()) {

                @Override
                public boolean onShoot(Zombie zombie, Arrow arrow, LivingEntity target) {

                    // The aim point is the target's eyes, raised by an eighth of the distance from
                    // the arrow, so a target 16 blocks away is aimed 2 blocks high.
                    Vector vector = target.getEyeLocation().add(0, target.getEyeLocation().distance(arrow.getLocation()) / 8, 0).toVector()
                            .subtract(arrow.getLocation().toVector());

                    // Each pass rescales the vector to the square root of its length without
                    // turning it. Two passes take length L to its fourth root, so 16 becomes 4 and
                    // then 2.
                    for (int i = 0; i < 2; i++) {
                        vector.multiply(Math.sqrt(vector.length()) / vector.length());
                    }

                    boss.setVelocity(arrow, vector);

                    // Returning true asks ArcherZombie to delete the arrow once it lands.
                    return true;
                }
            };

            // The stored damage is boss.baseValue of the configured damage, written into the
            // archer's metadata under the melee damage key.
            Metadata.provideForEntity(finalArcherZombie.getEntity()).put(BossMetadata.MELEE_DAMAGE, Double.valueOf(boss.baseValue(archerDamage.getDamage())));
            // This replaces the default of 30, so after the first shot the archer fires every 46
            // counted runs.
            finalArcherZombie.setDefaultTicks(archerDelay.getValue());

            String texture = !godmode
                    ? "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2M1YTkwODg4MTgzZTVmYTczZmVhOTk0MjU3MmY4YzVmNDZlNzVmY2VkYWEyZDQ5NGQ0ZDkzYzRkMTEwZGNmOCJ9fX0="
                    : "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTY2NzdmMmU0Yzc2MDJhNjNjNDRlYmRhZTUzNzBlMjQ4MWM1NWY2MzQ1NDY5ODllODA1M2VkZTU4NTIwODg0NiJ9fX0=";

            new EntityBuilder<>(finalArcherZombie.getEntity()).setBaby(true).setVillager(false)
                    .setItemInHand(
                            !godmode
                                    ? new ItemBuilder(Material.BOW).toItemStack()
                                    : new ItemBuilder(Material.BOW).addEnchant(Enchantment.ARROW_FIRE, 1).toItemStack())
                    .setHelmet(new ItemBuilder(texture).toItemStack())
                    .setChestplate(new ItemStack(!godmode ? Material.IRON_CHESTPLATE : Material.DIAMOND_CHESTPLATE))
                    .setLeggings(new ItemStack(!godmode ? Material.IRON_LEGGINGS : Material.DIAMOND_LEGGINGS))
                    .setBoots(new ItemStack(!godmode ? Material.IRON_BOOTS : Material.DIAMOND_BOOTS))
                    .setHealth(30);

            boss.addSubEntity(finalArcherZombie.getEntity());

            // Every 5 ticks this checks whether the archer is still valid. Once it is not, it
            // gives back the archer's slot and cancels, so the counter is lowered only once.
            new BukkitRunnable() {
                public void run() {
                    if (!finalArcherZombie.getEntity().isValid()) {
                        this.cancel();

                        boss.getMetaData().put("archerAmount", ((Integer) boss.getMetaData().get("archerAmount")) - 1);

                    }
                }
            }.runTaskTimer(Core.getPlugin(), 0L, 5L);

            if (godmode) {
                new BukkitRunnable() {
                    // The counter drops once per 20-tick run: the first rain comes on the tenth
                    // run, and after each rain the counter resets to 20.
                    int ability = 10;

                    public void run() {
                        if (!boss.getEntity().isValid() || !finalArcherZombie.getEntity().isValid()) {
                            this.cancel();
                            return;
                        }

                        if (--this.ability > 0) return;

                        // With no player in attack range the counter is not reset and keeps
                        // falling, so the rain fires on the first later run that finds one.
                        if (boss.getNearbyEntities(finalArcherZombie.getEntity().getLocation(), boss.getBoss().getAttackRange())
                                .isEmpty()) return;

                        this.ability = 20;

                        // Only the first player in the list is targeted.
                        Player target = boss.getNearbyEntities(finalArcherZombie.getEntity().getLocation(), boss.getBoss().getAttackRange())
                                .get(0);

                        new BukkitRunnable() {
                            int ticks = 0;

                            // ticks grows by one per run; the rain ends once it passes 80, or
                            // earlier if the target dies, goes offline or is no longer valid.
                            public void run() {
                                if (target.isDead()
                                        || !target.isOnline()
                                        || !target.isValid()
                                        || this.ticks > 80) {
                                    this.cancel();
                                    return;
                                }

                                ParticleEffect.CLOUD.display(BossAttack.random.nextFloat() * 2.5F, 0.2F, BossAttack.random.nextFloat() * 2.5F, 0.05F, 10,
                                        target.getLocation().add(0, 6.5, 0));
                                // Arrows fire when ticks is 0, 5 and so on up to 80, so a full
                                // rain drops 17 arrows.
                                if (this.ticks++ % 5 == 0) {
                                    Arrow a = finalArcherZombie.getEntity().launchProjectile(Arrow.class);
                                    // The archer launches each arrow, which is then moved 6.5
                                    // blocks above the target and given a small random sideways
                                    // drift and a fall speed of 0.6 to 0.9.
                                    a.teleport(target.getLocation().add(0, 6.5, 0));
                                    boss.setVelocity(a,
                                            VectorUtils.randomVector().multiply(0.1).setY(-(0.6 + BossAttack.random.nextDouble() * 0.3)));
                                }

                            }
                        }.runTaskTimer(Core.getInstance(), 0L, 0L);

                    }
                }.runTaskTimer(Core.getPlugin(), 0L, 20L);
            }
        }
    }

    public int getDelay() {
        return 260;
    }

    /**
     * run never reads its player argument, which matches this returning false.
     */
    public boolean requiresTarget(ActiveBoss boss) {
        return false;
    }
}
