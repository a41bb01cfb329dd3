/*
 * Implements an ultimate whose task runs every 2 ticks. The first 15 runs only show a cloud sheet
 * 10 blocks above the boss. The next 66 runs each drop three snow skull items from that height,
 * and the task ends after 81 runs in total. Each item gets its own per-tick task that explodes it
 * when it lands or after 200 ticks, damaging players within 3.5 blocks and knocking them in random
 * directions. getActivationHealthPercentage returns 0.2.
 */
package net.syneren.common.modules.modules.bosses.boss.type.atrophius;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BossAtrophiusSnowsplosion implements BossUltimate {

    /**
     * Four player-skull items that share the remove name but have different texture values. One is
     * picked at random for each drop.
     */
    static final ItemStack[] SNOW = new ItemStack[] {
            new ItemBuilder(Material.SKULL_ITEM, 1, (byte) SkullType.PLAYER.ordinal())
                    .setName(BossHandler.REMOVE_NAME)
                    .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmNlNzBiMWI4ZTMwZTkwYTVhZDk1MWY0MmZmNDY5YzE5ZGQ0MTZjZWRmOThkNWFhNDE3OGVjOTUzYzU4NDc5NiJ9fX0=")
                    .toItemStack(),
            new ItemBuilder(Material.SKULL_ITEM, 1, (byte) SkullType.PLAYER.ordinal())
                    .setName(BossHandler.REMOVE_NAME)
                    .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjJjNDk4YjMzMzI1Y2NlNTY2OGEzMzk1YTI2MjA0NjQxMmNmZDQ4NDRiOGQ4NmRkYWViOWM4NGU5NDBlMmFmIn19fQ==")
                    .toItemStack(),
            new ItemBuilder(Material.SKULL_ITEM, 1, (byte) SkullType.PLAYER.ordinal())
                    .setName(BossHandler.REMOVE_NAME)
                    .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2FhMzcwYmVlYmU3N2NlZDViYTRkMTA2NTkxZDUyMzY0MGY1N2U3YzQ2YTRjZWNlYzYwYTRmZTBlYmFjNGE0YyJ9fX0=")
                    .toItemStack(),
            new ItemBuilder(Material.SKULL_ITEM, 1, (byte) SkullType.PLAYER.ordinal())
                    .setName(BossHandler.REMOVE_NAME)
                    .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWY1MzIyMWIxYjJlNDBhOTdhN2ExMGZiNDc3MTBlNjFiZGQ4NGUxNTA1MmRkODE3ZGEyZjg5NzgzMjQ4Mzc1ZSJ9fX0=")
                    .toItemStack(),
    };

    DamageValue damage = new DamageValue(12, false, 1);

    @Override
    public void run(final ActiveBoss boss) {
        new BukkitRunnable() {
            // The counter starts at -15. A run with old value v stops if v > 65, and it drops
            // items if v + 1 > 0. Drops therefore begin on run 15 and continue through run 80.
            int spawned = -15;

            @Override
            public void run() {
                if(!boss.getEntity().isValid()) {
                    cancel();
                    return;
                }

                if(spawned++ > 65) {
                    cancel();
                    return;
                }
                if(spawned > 0) {
                    for (int i = 0; i < 3; i++) {
                        ItemBuilder builder = new ItemBuilder(SNOW[random.nextInt(SNOW.length)].clone());
                        // A random suffix from 0 to 999 is added to the name, so nearby drops
                        // usually differ and are not identical stacks.
                        builder.setName(BossHandler.REMOVE_NAME + random.nextInt(1000));
                        // Drops start up to 7 blocks out horizontally, through a scaled random
                        // vector, and 10 blocks above the boss, under the cloud sheet.
                        Item item = boss.getWorld().dropItem(boss.getLocation().add(VectorUtils.randomVector().multiply(7).setY(10)), builder.toItemStack());
                        // The maximum pickup delay stops players from collecting the falling
                        // skulls.
                        item.setPickupDelay(Integer.MAX_VALUE);

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // If the boss or the item is no longer valid, the task ends and
                                // the item is removed without an explosion.
                                if (!(boss.getEntity().isValid() && item.isValid())) {
                                    cancel();
                                    item.remove();
                                    return;
                                }

                                // The explosion branch removes the item but does not cancel the
                                // task. On the next run the item is invalid, so the check above
                                // ends the task.
                                if (!item.isValid() || item.isOnGround() || item.getTicksLived() > 200) {
                                    item.remove();
                                    ParticleEffect.EXPLOSION_LARGE.display(0, 0, 0, 0, 2, item.getLocation());
                                    ParticleEffect.CLOUD.display(0,0,0, 0.3f, 5, item.getLocation());
                                    item.getWorld().playSound(item.getLocation(), Sound.EXPLODE, 0.5f, 0f);
                                    item.remove();
                                    // Each player within 3.5 blocks is damaged and given a random
                                    // horizontal push of 0.4 with an upward boost of 0.3 to 0.45.
                                    for (Player player : boss.getNearbyEntities(item.getLocation(), 3.5)) {
                                        boss.damage(player, damage, item.getLocation());
                                        boss.setVelocity(player, VectorUtils.randomVector().multiply(.4).setY(.3 + random.nextDouble() * 0.15));
                                    }
                                }

                                // Trail particles follow the item each tick, including once at the
                                // explosion point on the run where it explodes.
                                ParticleEffect.SNOW_SHOVEL.display(0, 0, 0, .075f, 8, item.getLocation());
                                ParticleEffect.CLOUD.display(0,0,0, .025f, 2, item.getLocation());
                            }
                        }.runTaskTimer(Core.getPlugin(), 0, 0);
                    }
                }

                // The cloud sheet spreads 7 blocks across, 10 blocks above the boss, matching the
                // area where the skulls drop.
                Location loc = boss.getLocation().add(0, 10, 0);

                ParticleEffect.CLOUD.display(7,.2f,7, .15f, 200, loc);
                ParticleEffect.SNOW_SHOVEL.display(6.5f,.2f,6.5f, .15f, 50, loc);
            }
        }.runTaskTimer(Core.getPlugin(), 0, 2);
    }

    @Override
    public float getActivationHealthPercentage() {
        return 0.2f;
    }
}
