/*
 * Inferno ignites the target and spreads the fire from player to player. setOnFire damages and
 * burns one player, shows flame and smoke, and recurses into every player within 2 blocks of them.
 * The shared hit list ensures each player is hit only once per cast.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pyroclast;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class BossPyroclastInferno implements BossAttack {

    DamageValue damage = new DamageValue(13D, false, 0D);
    IntValue fireTicks = new IntValue(100);

    @Override
    public int getDelay() {
        return 200;
    }

    @Override
    public void run(Player target, ActiveBoss boss) {
        List<Player> hit = new ArrayList<>();

        setOnFire(target, hit, boss);

        hit.clear();
    }

    private void setOnFire(Player target, List<Player> hit, ActiveBoss boss) {
        // Added before recursing, so a neighbour that finds this player nearby skips it; without
        // this, two adjacent players would recurse into each other endlessly.
        hit.add(target);

        boss.damage(target, damage);
        target.setFireTicks(fireTicks.getValue());
        ParticleEffect.FLAME.display(0.1F, 0.1F, 0.1F, 0.25F, 7, target.getLocation());
        ParticleEffect.SMOKE_NORMAL.display(0.1F, 0.1F, 0.1F, 0.25F, 4, target.getLocation());
        ParticleEffect.SMOKE_LARGE.display(0.1F, 0.1F, 0.1F, 0.25F, 2, target.getLocation());
        target.getWorld().playSound(target.getLocation(), Sound.FIRE_IGNITE, 1, 1.5F);

        for(Player nearby : boss.getNearbyEntities(target.getLocation(), 2)) {
            if(hit.contains(nearby)) continue;

            setOnFire(nearby, hit, boss);
        }
    }
}
