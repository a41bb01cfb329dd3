/*
 * Spawns extra arrows at a shot arrow's location, one per power level. Each gets the member's
 * player as shooter, the original velocity plus a small random sideways offset, and the critical
 * flag if the original had it.
 */
package net.syneren.common.customenchant.handling;

import net.syneren.common.customenchant.EnchantMember;

import org.bukkit.entity.Arrow;
import org.bukkit.util.Vector;

public class MultiArrowEffect {
    public static void effect(EnchantMember member, Arrow arrow, int power) {
        for (int i = 1; i <= power; i++) {
            Arrow mewArrow = member.getWorld().spawn(arrow.getLocation(), Arrow.class);
            mewArrow.setShooter(member.getPlayer());
            mewArrow.setBounce(false);
            Vector v = new Vector(randomVector(), 0, randomVector());
            mewArrow.setVelocity(arrow.getVelocity().add(v));

            if (arrow.isCritical()) {
                mewArrow.setCritical(true);
            }
        }
    }
    public static float randomVector() { //Random vector component between -spread and spread
        float spread = 0.2F;
        // Returns a value in [-0.2, 0.2). For example, a Math.random() result of 0.75 gives -0.2 +
        // 0.75 * 0.4 = 0.1.
        return -spread + (float) (Math.random() * ((spread - -spread)));
    }
}
