/*
 * Pumpking ultimate: players within 5 blocks of the boss are thrown outward and damaged, and a
 * lightning effect that deals no damage strikes the boss. The boss's helmet then switches to
 * BossPumpking.HEAD_STRONG.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pumpking;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;

import org.bukkit.entity.Player;

public class BossPumpkingUltimate implements BossUltimate {

    DamageValue damage = new DamageValue(8, false);

    @Override
    public void run(ActiveBoss boss) {
        // Do damage
        for(Player nearby : boss.getNearbyEntities(5.0D)) {
            // Velocity is set before damage; the outward direction is scaled to 0.8 with Y fixed
            // at 0.25.
            boss.setVelocity(nearby, nearby.getLocation().toVector().subtract(boss.getLocation().toVector()).normalize().multiply(0.8).setY(0.25));
            boss.damage(nearby, damage, boss.getLocation());
        }

        // Lightning effect
        boss.getWorld().strikeLightningEffect(boss.getLocation());

        boss.getEntity().getEquipment().setHelmet(BossPumpking.HEAD_STRONG);
    }

    @Override
    public float getActivationHealthPercentage() {
        return 0.33F;
    }
}
