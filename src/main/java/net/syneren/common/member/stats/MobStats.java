/*
 * Creates and memoizes one SynerenStat per MobType for kills and another for heads collected. The
 * anonymous stats do not override equals or hashCode, so they compare by identity. The caches make
 * every call for a type return the same instance, so all callers hit the same entry in a stats
 * map.
 */
package net.syneren.common.member.stats;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.utils.mob.MobType;

public class MobStats {

    /**
     * Each map holds at most one stat per MobType; entries are created on first request and kept
     * for the life of the class.
     */
    private static final Map<MobType, SynerenStat> mobsKilledMap = new HashMap<>();
    private static final Map<MobType, SynerenStat> mobHeadsCollectedMap = new HashMap<>();

    public static SynerenStat getMobsKilled(MobType type) {
        return mobsKilledMap.computeIfAbsent(type, (t) -> new SynerenStat() {
            @Override
            public String getName() {
                return t.getName() + " Kills";
            }

            @Override
            public String getIdentifier() {
                // For a type whose name() is ZOMBIE this gives "mobs.kills.zombie", which cannot
                // collide with CommonStats' "mobs.killed.total".
                return "mobs.kills." + t.name().toLowerCase();
            }
        });
    }

    public static SynerenStat getMobHeadsCollected(MobType type) {
        return mobHeadsCollectedMap.computeIfAbsent(type, (t) -> new SynerenStat() {
            @Override
            public String getName() {
                return t.getName() + " Heads Collected";
            }

            @Override
            public String getIdentifier() {
                return "mobs.heads.collected." + t.name().toLowerCase();
            }
        });
    }

}
