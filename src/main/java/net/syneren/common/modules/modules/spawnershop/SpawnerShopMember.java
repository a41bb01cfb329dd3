/*
 * Keeps a member's spawner level and a count of unlocked spawners for each mob type. All the
 * default helpers read and write the one map returned by getKeepTrackOfUnlockedSpawners.
 */
package net.syneren.common.modules.modules.spawnershop;

import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorageMember;
import net.syneren.common.utils.mob.MobType;

public interface SpawnerShopMember extends Member, MobHeadsStorageMember {

    int getSpawnerLevel();
    void setSpawnerLevel(int level);

    Map<MobType, Integer> getKeepTrackOfUnlockedSpawners();

    /**
     * Mob types that were never recorded count as 0.
     */
    default int getTracked(MobType type) {
       return getKeepTrackOfUnlockedSpawners().getOrDefault(type, 0);
    }

    default void addTracked(MobType type, int amount) {
        Integer currentTracked = getKeepTrackOfUnlockedSpawners().get(type);
        if (currentTracked == null) {
            setTracked(type, amount);
        } else {
            setTracked(type, amount + currentTracked);
        }
    }

    /**
     * The result is clamped at zero: with 3 tracked and 5 removed, the stored count becomes 0
     * rather than -2.
     */
    default void removeTracked(MobType type, int amount) {
        int newAmount = getTracked(type) - amount;
        if (newAmount < 0) newAmount = 0;

        setTracked(type, newAmount);
    }

    default void setTracked(MobType type, int amount) {
        getKeepTrackOfUnlockedSpawners().put(type, amount);
    }
}
