/*
 * While the boss is in its strong state, sets up one watcher task that waits until any player is
 * within 5 blocks of the boss, and then strikes them with a visual lightning effect and damage.
 * The shared active flag stops further calls from starting a second watcher while one is waiting.
 */
package net.syneren.common.modules.modules.bosses.boss.type.seamonster;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossSeamonsterLightning implements BossAttack {

    DamageValue damage = new DamageValue(4, false, 0);

    boolean active = false;

    @Override
    public void run(Player player, ActiveBoss boss) {
        // Returns at once when the boss is not strong or when a watcher is already pending.
        if(!boss.isStrong() || active) return;
        active = true;

        new BukkitRunnable() {
            @Override
            public void run() {
                if(!boss.getEntity().isValid()){
                    cancel();
                    return;
                }
                for(Player player : boss.getNearbyEntities(boss.getLocation(), 5)){
                    // cancel only stops later runs, so the loop still finishes and every player
                    // within 5 blocks in this tick is struck.
                    cancel();
                    player.getWorld().strikeLightningEffect(player.getLocation());
                    boss.damage(player, damage, boss.getLocation());

                    // Clearing active lets the next call set up a new watcher.
                    active = false;
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0,0);

    }

    @Override
    public int getDelay() {
        return 120;
    }
}
