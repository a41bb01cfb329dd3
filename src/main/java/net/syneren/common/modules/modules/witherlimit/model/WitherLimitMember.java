package net.syneren.common.modules.modules.witherlimit.model;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.witherlimit.WitherLimitModule;

/**
 * Adds per-player wither cooldown tracking to a Member, storing the last spawn time in epoch
 * milliseconds.
 */
public interface WitherLimitMember extends Member {

    long getLastWitherSpawnTime();

    void setLastWitherSpawnTime(long lastWitherSpawnTime);

    default boolean canSpawnWither(WitherLimitModule module) {
        long time = getLastWitherSpawnTime();

        // A time of zero or less means the player has never spawned one.
        if (time <= 0) {
            return true;
        }

        // For example, a last spawn at 1,000 with a cooldown of 60,000 allows the next one from
        // 61,000.
        return System.currentTimeMillis() >= time + module.getCooldown();
    }
}
