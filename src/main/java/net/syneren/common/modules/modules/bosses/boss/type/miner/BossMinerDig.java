/*
 * Sends the boss underground to tunnel toward a target player, then teleports it onto that player
 * for damage. While tunnelling, the boss is invincible and the "dig" metadata flag is true.
 * Boulder and Earthquake both wait on that flag. A per-tick task adjusts the boss's height to stay
 * just under the surface, steps toward the player and sprays ground particles. It surfaces when it
 * sits directly below the player or after a tick limit, and then clears both flags.
 */
package net.syneren.common.modules.modules.bosses.boss.type.miner;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossMinerDig implements BossAttack {

    /**
     * Damage dealt once, on surfacing.
     */
    DamageValue damage = new DamageValue(4, true, 0);

    @Override
    public void run(Player target, ActiveBoss boss) {

        // A second Dig started while one is running returns here, so only one tunnel task exists
        // at a time.
        if ((boolean) boss.getMetaData().getOrDefault("dig", false))
            return;

        boss.setInvincible(true);
        boss.getMetaData().put("dig", true);

        new BukkitRunnable() {

            Player player = target;
            double y = 0.14;
            double inGround = 0;

            int ticks = 0;

            @Override
            public void run() {

                if (!boss.getEntity().isValid()) {
                    cancel();
                    return;
                }

                // If the tracked player is gone, another player near the boss is chosen. If no
                // player is within 30 blocks, the dig ends with the boss left where it is and the
                // flags restored.
                if (player == null || !player.isValid() || player.isDead() || !player.isOnline()) {

                    if (boss.getNearbyEntities(boss.getEntity().getLocation(), 30).isEmpty()) {
                        cancel();
                        boss.setInvincible(false);
                        boss.getMetaData().put("dig", false);
                        return;
                    }

                    List<Player> list = boss.getNearbyEntities(boss.getEntity().getLocation());
                    player = list.get(0);
                    list.clear();

                }

                // surface once directly below the player, or after 100 ticks
                if (player.getLocation().getBlockX() == boss.getEntity().getLocation().getBlockX() && player.getLocation().getBlockZ() == boss.getEntity().getLocation().getBlockZ() && player.getLocation().getBlockY() == boss.getEntity().getLocation().getBlockY() + 3 || ticks++ >= 100) {

                    // Surfacing happens when the player stands in the same x and z block as the
                    // boss, three blocks higher. Otherwise it happens once ticks reaches 100.
                    // Because of short-circuiting, ticks only advances on ticks when the boss is
                    // not aligned, so that is the 101st such tick.
                    cancel();

                    Location loc = boss.getEntity().getLocation();

                    // inGround is the net distance the boss has sunk, so this point is 0.2 above
                    // the height where the dig began.
                    loc.setY(loc.getY() + inGround + 0.2);

                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.DIRT, (byte) 0), 0f, 0f, 0f, 0f, 2, loc, 32);
                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.DIRT, (byte) 1), 0f, 0f, 0f, 0f, 2, loc, 32);
                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.GRASS, (byte) 0), 0f, 0f, 0f, 0f, 2, loc, 32);
                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.COBBLESTONE, (byte) 0), 0f, 0f, 0f, 0f, 2, loc, 32);
                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.STONE, (byte) 0), 0f, 0f, 0f, 0f, 2, loc, 32);

                    // The boss is placed exactly at the player's location before the damage call,
                    // so the hit comes from there.
                    boss.getEntity().teleport(player);

                    boss.damage(player, damage, boss.getLocation());

                    boss.setInvincible(false);
                    boss.getMetaData().put("dig", false);

                    return;
                }

                // The boss steers by two probe blocks. If the block 3.6 above is solid, the boss
                // is too deep, so it rises 1.14 blocks. If the block 2.6 above is air, it is too
                // shallow, so it sinks 0.14 blocks. Otherwise it is at digging depth and moves 0.7
                // blocks horizontally toward the player.
                if (!boss.getEntity().getLocation().add(0, 3.6, 0).getBlock().getType().equals(Material.AIR)) {
                    boss.getEntity().teleport(boss.getEntity().getLocation().add(0, y + 1, 0));
                    // Velocity is zeroed after each vertical teleport so that leftover motion does
                    // not carry the boss out of position.
                    boss.setVelocity(new Vector());
                    inGround -= y + 1;
                } else if (boss.getEntity().getLocation().add(0, 2.6, 0).getBlock().getType().equals(Material.AIR)) {
                    boss.getEntity().teleport(boss.getEntity().getLocation().subtract(0, y, 0));
                    boss.setVelocity(new Vector());
                    inGround += y;
                } else if (!boss.getEntity().getLocation().add(0, 2.6, 0).getBlock().getType().equals(Material.AIR)) {
                    boss.getEntity().teleport(boss.getEntity().getLocation().add(player.getLocation().toVector().subtract(boss.getEntity().getLocation().toVector()).setY(0).normalize().multiply(0.7)));
                }

                // The same surface-height calculation as on surfacing, so the per-tick dirt spray
                // marks the tunnel's path at ground level.
                Location loc = boss.getEntity().getLocation();
                loc.setY(loc.getY() + inGround + 0.2);

                ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.DIRT, (byte) 0), 0f, 0f, 0f, 0f, 1, loc, 257);
                ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.DIRT, (byte) 1), 0f, 0f, 0f, 0f, 1, loc, 257);
                ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.GRASS, (byte) 0), 0f, 0f, 0f, 0f, 1, loc, 257);
                ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.COBBLESTONE, (byte) 0), 0f, 0f, 0f, 0f, 1, loc, 257);
                ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.STONE, (byte) 0), 0f, 0f, 0f, 0f, 1, loc, 257);

            }
        }.runTaskTimer(Core.getPlugin(), 0, 0);
    }

    @Override
    public int getDelay() {
        // The delay before this attack can be used again, in whatever units BossAttack uses.
        return 160;
    }

}
