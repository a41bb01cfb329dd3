/*
 * Drops a phantom sword onto a fake pumpkin placed near the boss and explodes it on impact. run
 * picks a column, climbs to the first air block, and shows that block as a pumpkin to players
 * within 50 blocks, or as a jack-o'-lantern when the boss is strong. It then spawns an invisible
 * armor stand holding a gold sword five blocks above. A repeating task lowers the stand until its
 * Y matches the block, then removes it and hands the block to onFinish. onFinish damages and
 * knocks back nearby players and resends the real block to clear the fake one.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pumpking;

import com.cryptomorin.xseries.XMaterial;

import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

public class BossPumpkingSlicer implements BossAttack {

    /**
     * Passed to boss.damage for every player caught in the blast.
     */
    DamageValue damage = new DamageValue(13.2D, false, 1.5D);
    
    @Override
    public int getDelay() {
        return 80;
    }

    @Override
    public void run(Player target, ActiveBoss boss) {
        // Find land
        Block itemBlock = boss.getWorld().getHighestBlockAt(boss.getLocation().add(VectorUtils.randomVector().multiply(6)));

        // Not able to get land high enough
        while(itemBlock.getType() != Material.AIR) {
            // Gives up without spawning anything if no air is found at or below Y 255, so a column
            // filled to the top skips the attack.
            if(itemBlock.getY() > 255) {
                return;
            }
            itemBlock = itemBlock.getRelative(BlockFace.UP);
        }

        for(Player nearby : boss.getNearbyEntities(50.0D)) {
            // Only a client-side block change; the world block stays air, which is why onFinish
            // later resends the real type.
            nearby.sendBlockChange(itemBlock.getLocation(), boss.isStrong() ? XMaterial.JACK_O_LANTERN.parseMaterial() : XMaterial.PUMPKIN.parseMaterial(), (byte)0);
        }

        // Runs once, when the sword reaches the block; the block passed in is the fake pumpkin's
        // position.
        Consumer<Block> onFinish = block -> {
            Location center = block.getLocation().add(0.5D, 0.5D, 0.5D);
            ParticleEffect.EXPLOSION_HUGE.display(0.0F, 0.0F, 0.0F, 0.0F, 1, center);
            center.getWorld().playSound(center, Sound.EXPLODE, 0.4F, 2F);

            // Nearby entities
            for (Player nearby : boss.getNearbyEntities(center, 5.5D)) {
                boss.damage(nearby, damage, center);
                // Pushes each player away from the blast centre: the unit direction is scaled to
                // 0.5 and its Y replaced with 0.75, so every hit player is lifted by the same
                // amount whatever their distance.
                boss.setVelocity(nearby, nearby.getLocation().toVector().subtract(center.toVector()).normalize().multiply(0.5).setY(0.75));
            }

            Block b = center.getBlock();
            // Sends the block's real type and data to players within 50 blocks, undoing the fake
            // pumpkin for them.
            for(Player nearby : boss.getNearbyEntities(50.0D)) {
                nearby.sendBlockChange(center, b.getType(), b.getData());
            }
        };

        Block finalItemBlock = itemBlock;
        // Starts at exactly the block's Y plus five, with small X and Z offsets inside the column.
        ArmorStand stand = boss.spawn(finalItemBlock.getLocation().add(0.9D, 5, 1.1D), ArmorStand.class);
        stand.setVisible(false);
        stand.setGravity(false);
        stand.setItemInHand(new ItemStack(Material.GOLD_SWORD));
        stand.setRightArmPose(new EulerAngle(Math.toRadians(80), 0, 0));

        Metadata.provideForEntity(stand).put(BossMetadata.BOSS_NO_EDIT, true);

        new BukkitRunnable() {
            @Override
            public void run() {
                // After 60 ticks lived the stand is removed and onFinish does not run.
                if(stand.getTicksLived() > 60) {
                    cancel();
                    stand.remove();
                    return;
                }

                if(stand.getLocation().getY() == finalItemBlock.getY()) {
                    // The speed effect works as a one-time marker: if it is already present, the
                    // run returns instead of striking twice.
                    if(stand.hasPotionEffect(PotionEffectType.SPEED)) return;
                    stand.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0, true, false));
                    stand.getWorld().playSound(stand.getLocation(), Sound.DIG_WOOD, 2, 1);
                    Location particles = stand.getLocation().add(-0.3, 1, -0.6);
                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.MELON_BLOCK), 0.3F, 0.05F, 0.3F, 0.3F, 12, particles, 128D);

                    // Remove the sword stand
                    cancel();
                    stand.remove();
                    onFinish.accept(finalItemBlock);
                    return;
                }

                Location location = stand.getLocation();

                // Teleport to position
                if(stand.getLocation().getY() < finalItemBlock.getY()) {
                    // Steps of 0.4 from five above overshoot. After 12 drops the stand is 0.2
                    // above, and the 13th puts it 0.2 below. This snap then sets Y exactly to the
                    // block, so the equality test matches on the next run.
                    location.setY(finalItemBlock.getY());
                    stand.teleport(location);
                    return;
                }

                // Otherwise the stand is still above the block and drops 0.4 per run.
                location.subtract(0, 0.4, 0);
                stand.teleport(location);
            }
        }.runTaskTimer(Core.getPlugin(), 10, 0);
    }
}
