/*
 * Spawns a ring of fish items around a member once per tick and gives the member a small upward
 * velocity on each of those ticks. The repeating task drops one fish that cannot be picked up at
 * the next angle on a unit circle. It tracks that fish in a shared set and schedules a separate
 * task to remove it three ticks later. If the member is null or offline, the task removes every
 * tracked fish and stops.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class FishMania implements KillStreakEffect {

    /**
     * Set through setIcon and returned by getIcon; it stays null until setIcon is called.
     */
    private ConfigItem icon;

    @Override
    public void run(Member member) {

        new BukkitRunnable() {

            // Synchronized set of the fish currently dropped; entries are removed by the delayed
            // removal tasks.
            final Set<Item> itemSet = Collections.synchronizedSet(new HashSet<>());
            // Angle steps per circle, so the fish return to the same bearing every 21 ticks; for
            // example, radial 7 gives 7 * 360 / 21 = 120 degrees.
            final double maxRadial = 21;
            double radial = 0;
            double t = 0;

            @Override
            public void run() {
                if(member == null || !member.isOnline()) {
                    // Cancel here
                    for(Item item : itemSet) {
                        item.remove();
                    }

                    itemSet.clear();
                    cancel();
                    return;
                }

                // Full circle in degrees, split into maxRadial steps
                double cir = 360;
                double adder = (cir / maxRadial);

                // Height swings between 0 and 1.8 blocks above the member; t rises by one per
                // tick, so one full wave takes about 63 ticks.
                double plusY = ((Math.sin(t / 10)) * 0.9) + 0.9;

                double radians = Math.toRadians(adder * radial);

                double x = Math.cos(radians);
                double z = Math.sin(radians);
                t++;

                Location location = member.getLocation().add(x, plusY, z);
                // The data value is 0, 1 or 2, because the upper bound of nextInt is exclusive.
                Item item = location.getWorld().dropItem(location, new ItemStack(Material.RAW_FISH, 1, (byte) ThreadLocalRandom.current().nextInt(0, 3)));
                item.setPickupDelay(Integer.MAX_VALUE);
                member.setVelocity(new Vector(0, 0.2, 0));

                itemSet.add(item);

                // Removal runs three ticks later as its own task, so fish dropped just before this
                // timer cancels are still removed.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        item.remove();
                        itemSet.remove(item);
                    }
                }.runTaskLater(Core.getPlugin(), 3L);

                radial++;

                // radial is incremented after the drop, so a member who stays online gets exactly
                // 100 fish, at radial 0 through 99.
                if(radial >= 100) {
                    cancel();
                }
            }

        }.runTaskTimer(this.getInstance(), 0, 1);

    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.KILLSTREAK_EFFECTS;
    }

    @Override
    public String getName() {
        return "Fish Mania";
    }

    @Override
    public net.syneren.common.utils.config.ConfigItem getIcon() {
        return this.icon;
    }

    @Override
    public void setIcon(ConfigItem icon) {
        this.icon = icon;
    }

}
