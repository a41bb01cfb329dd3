/*
 * Santa's ultimate drops a storm of presents. A 2-tick task first shows a cloud layer ten blocks
 * above the boss for 15 runs, then on each of its next 66 runs drops three random presents from
 * that height. Each present gets its own per-tick task that trails snow. When a present lands or
 * has lived over 200 ticks, it explodes and flings players within 3.5 blocks. Every task stops as
 * soon as the boss entity is no longer valid.
 */
package net.syneren.common.modules.modules.bosses.boss.type.santa;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossSantaChristmasStorm implements BossUltimate {
    DamageValue damage = new DamageValue(12,false,1);
    @Override
    public void run(ActiveBoss boss) {

        new BukkitRunnable() {
            // Starts negative to give a warm-up. The check below post-increments, so runs leave
            // spawned at -14 through 66. Values 1 to 66 drop presents (198 in total), and the 82nd
            // run cancels.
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
                    for(int i = 0;i < 3;i++) {

                        // Clones a random shared present so the renaming below does not alter
                        // BossSanta.PRESENTS.
                        ItemBuilder builder = new ItemBuilder(BossSanta.PRESENTS[random.nextInt(BossSanta.PRESENTS.length)].clone());
                        // Appends a number from 0 to 999, so most drops carry different names.
                        builder.setName(BossHandler.REMOVE_NAME + random.nextInt(1000));

                        // Spawns ten blocks above the boss, offset by the x and z of a random
                        // vector scaled by 7.
                        Item item = boss.getWorld().dropItem(boss.getLocation().add(VectorUtils.randomVector().multiply(7).setY(10)), builder.toItemStack());
                        // A pickup delay of Integer.MAX_VALUE keeps players from collecting the
                        // falling presents.
                        item.setPickupDelay(Integer.MAX_VALUE);

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // After the explosion branch removes the item, the next run lands
                                // here with an invalid item and stops the task. That is what
                                // limits each present to one explosion.
                                if(!boss.getEntity().isValid() || !item.isValid()) {
                                    cancel();
                                    item.remove();
                                    return;
                                }

                                if(!item.isValid() || item.isOnGround() || item.getTicksLived() > 200) {
                                    item.remove();
                                    ParticleEffect.EXPLOSION_LARGE.display(0,0,0,0,2,item.getLocation());
                                    ParticleEffect.CLOUD.display(0,0,0,0.3f,5,item.getLocation());
                                    item.getWorld().playSound(item.getLocation(),Sound.EXPLODE,0.5f,0f);
                                    item.remove();

                                    // Each player within 3.5 blocks takes damage from the blast
                                    // point. They are flung by a random vector scaled to 0.4, with
                                    // an upward part between 0.30 and 0.45.
                                    for(Player player : boss.getNearbyEntities(item.getLocation(),3.5)) {
                                        boss.damage(player,damage,item.getLocation());
                                        boss.setVelocity(player,VectorUtils.randomVector().multiply(0.4).setY(0.3 + random.nextDouble() * 0.15));
                                    }


                                }
                                // Trail particles show every tick, including the explosion tick,
                                // at the item's last location.
                                ParticleEffect.SNOW_SHOVEL.display(0,0,0,0.075f,8,item.getLocation());
                                ParticleEffect.CLOUD.display(0,0,0,0.025f,2,item.getLocation());

                            }
                        }.runTaskTimer(Core.getPlugin(),0,0);

                    }
                }

                // The cloud is drawn every run, warm-up included, centred 10 blocks above the boss
                // with a 7-block horizontal spread.
                Location loc = boss.getLocation().add(0,10,0);
                ParticleEffect.CLOUD.display(7f,0.2f,7f,0.15f,200,loc);
                ParticleEffect.SNOW_SHOVEL.display(6.5f,0.2f,6.5f,0.15f,50,loc);

            }
        }.runTaskTimer(Core.getPlugin(),0,2);

    }

    @Override
    public float getActivationHealthPercentage() {
        return 0.2f;
    }
}
